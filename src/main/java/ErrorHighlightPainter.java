import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * This is a simple extension to solve the problem of removing only
 * targeted Highlights from Highlighter. Identifying the type of Highlight
 * is possible here.
 */
class ErrorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
{
	public ErrorHighlightPainter(Color c)
	{
		super(c);
	}
}
