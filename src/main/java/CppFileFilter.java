import java.io.File;

//  Dateityp-Klasse für C++ Source Files
public class CppFileFilter extends ExtensionFileFilter 
{
  // C++ Source Code or Header
  public boolean accept (File f)
  {
    // Im Überordner weitersuchen
    boolean result = super.accept(f);

    if (!result) {
      String extension = getExtension (f);
      if (extension!=null) {
        // Diese Endungen sind C++ Source-Dateien
        result = super.accept(f) || extension.equals ("c") || extension.equals ("cc") || extension.equals ("cpp") || extension.equals ("h");
      }
    }
    return result;
  }
  
  public String getDescription()
  {
    return "C++ Source-Files (*.c;*.cc;*.cpp;*.h)";
  }
}
