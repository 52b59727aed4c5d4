/*
 * Accepts whatever the base extension filter accepts, plus files ending in js, htm, html or css,
 * and describes them as Internet source files.
 */
import java.io.File;

public class InternetSourceFilter extends ExtensionFileFilter
{

	public boolean accept(File file)
	{
		boolean accept=super.accept(file);

		if (!accept)
		{
			String extension=getExtension(file);
			if (extension!=null) accept=super.accept(file) || extension.equals("js") || extension.equals("htm") || extension.equals("html") || extension.equals("css");
		}

		return accept;
	}


	public String getDescription()
	{
		return "Internet Source-Files (*.js;*.htm;*.html;*.css)";
	}

}
