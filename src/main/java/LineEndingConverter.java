/**
 * Converts the line ends of a text between a document, which holds \n only, and a file or the
 * system clipboard, which hold the tab's line ending: Unix \n, Mac \r or Windows \r\n.
 */
public class LineEndingConverter
{
	public String encode(String text, String lineEnding)
	{
		if (lineEnding.equals("Windows")) return text.replace("\n","\r\n");
		if (lineEnding.equals("Mac")) return text.replace('\n','\r');
		return text;
	}


	/**
	 * Turns any of the three line endings back into \n, whichever lineEnding names.
	 */
	public String decode(String text, String lineEnding)
	{
		return text.replace("\r\n","\n").replace('\r','\n');
	}
}
