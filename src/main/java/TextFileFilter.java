import java.io.File;

//  Dateityp-Klasse für Text-Dateien
public class TextFileFilter extends ExtensionFileFilter 
{
  // Text-Dateien
  public boolean accept (File f)
  {
    // Im Überordner weitersuchen
    boolean result = super.accept(f);

    if (!result) {
      String extension = getExtension (f);
      if (extension!=null) {
        // Diese Endungen sind Text-Dateien
        result = super.accept(f) || extension.equals ("txt");
      }
    }
    return result;
  }
  
  public String getDescription()
  {
    return "Text-Files (*.txt)";
  }
}
