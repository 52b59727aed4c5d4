/*
 * Accepts whatever the base extension filter accepts, plus files whose extension is rtf.
 */
import java.io.File;

public class RtfFileFilter extends ExtensionFileFilter
{

	public boolean accept(File file)
	{
		boolean accept=super.accept(file);

		if (!accept)
		{
			String extension=getExtension(file);
			if (extension!=null) accept=super.accept(file) || extension.equals("rtf");
		}

		return accept;
	}


	public String getDescription()
	{
		return "Rich Text Format (*.rtf)";
	}

}
