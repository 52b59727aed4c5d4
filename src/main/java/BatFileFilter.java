/*
 * Accepts a file when the inherited filter does or its extension equals bat, and names that type
 * for choosers.
 */
import java.io.File;

/**
* File filter for Windows .bat files
*/
public class BatFileFilter extends ExtensionFileFilter
{
	public boolean accept(File f)
	{
		boolean ok;
		ok = super.accept(f);
		if (!ok)
		{
			String ext = getExtension(f);
			if (ext != null)
				ok = super.accept(f) || ext.equals("bat");
		}
		return ok;
	}
	public String getDescription()
	{
		return "Windows-Bat-Files (*.bat)";
	}
}
