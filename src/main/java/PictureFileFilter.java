import java.io.File;

//  Dateityp-Klasse für Grafik-Dateien
public class PictureFileFilter extends ExtensionFileFilter 
{
  
  /** Gif-, jpg-, png- und bmp-Bilder. */
  public boolean accept (File f)
  {
    // Im Überordner weitersuchen
    boolean result = super.accept(f);

    if (!result) {
      String extension = getExtension (f);
      if (extension!=null) {
        // Diese Endungen sind Bilddateien
        result = super.accept(f) || extension.equals ("gif") || extension.equals ("jpg") || extension.equals ("png")
                 || extension.equals ("bmp");
      }
    }
    return result;
  }
  
  public String getDescription()
  {
    return "Picture-Files (*.gif;*.jpg;*.png;*.bmp)";
  }
}
