/*
 * Accepts a file when the inherited filter does or its extension equals ini, and names that type
 * for choosers.
 */
import java.io.File;

/**
* File filter for Windows .ini files
*/
public class IniFileFilter extends ExtensionFileFilter
{
	public boolean accept(File f)
	{
		boolean ok;
		ok = super.accept(f);
		if (!ok)
		{
			String ext = getExtension(f);
			if (ext != null)
				ok = super.accept(f) || ext.equals("ini");
		}
		return ok;
	}
	public String getDescription()
	{
		return "Windows-Ini-Files (*.ini)";
	}
}
