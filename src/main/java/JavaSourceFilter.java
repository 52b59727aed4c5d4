/*
 * File-chooser filter that accepts directories and files whose extension is "java" in any letter
 * case, because the base class lowercases the extension.
 */
import java.io.File;

public class JavaSourceFilter extends ExtensionFileFilter {
    public boolean accept(File f) {
        boolean result = super.accept(f);
        if (!result) {
            String ext = getExtension(f);
            if (ext != null) {
                result = super.accept(f) || ext.equals("java");
            }
        }
        return result;
    }
    
    public String getDescription() { return "Java Source-Files (*.java)"; }
}
