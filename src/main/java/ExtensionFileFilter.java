/*
 * Base filter for Swing file choosers that accepts directories and extracts a file path's
 * lowercase extension for subclasses to test.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class ExtensionFileFilter extends FileFilter {
    public String getExtension(File f) {
        String ext = null;
        String s = f.getPath();
        int i = s.lastIndexOf('.');

        // A dot at the start or end gives null; for example "A.JAVA" gives "java" and "x." gives
        // null.
        if (i>0 &&  i<s.length()-1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }

    public boolean accept(File f) {
        boolean result = f.isDirectory();
        return result;
    }
}
