import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Datastructure to hold data of one opened tab.
 * Also holds a DocumentListener for line counting
 */
public class EditorTab
{
	// full path of open file
	public String path;

	// extension of open file in uppercase
	public String extension;

	// line-ending for this file: Unix, Mac or Windows
	public String lineEnding;

	// only the filename part of the path (filepath w/o dir)
	public String fileName;

	// final title of the tab
	public String tabTitle;

	// is content of document modified after save?
	public boolean modified;

	// tab file extension is .rtf
	public boolean rtf;

	// flag to show, if tab has error highlightings
	public boolean highlighted;

	// flag to show, if file has been loaded into doc
	public boolean loaded;

	// true, if it's not possible to write to file
	public boolean readOnly;

	// the panel containing textPane
	public StyledJTextPanel textPanel;

	// the text pane of textPanel
	public DrawJTextPane textPane;

	// document of the textPanel
	public StyledDocument document;

	// DocumentListener to count lines
	public DocumentChangeListener lineCounter;

	// CaretListener to update statusbar
	public CaretPositionListener statusBar;

	// EditorKit for textPanel
	public RTFEditorKit editorKit;

	// Undo/Redo support for this document
	public EditBlock undoSupport;


	/**
	 * Constructor
	 */
	public EditorTab(Editor editor, String path)
	{
		modified   = false;
		rtf        = false;
		highlighted = false;
		loaded     = false;
		readOnly   = false;

		editorKit   = new RTFEditorKit();

		// check extension and set RTF flag
		if(path.toLowerCase().endsWith(".rtf"))
			rtf = true;
		else
			rtf = false;

		undoSupport = new EditBlock(editor);

		textPanel   = new StyledJTextPanel(editorKit);
		textPanel.setWrap(rtf);// Set word-wrap for rich text
		textPane   = textPanel.getTextPane();
		textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		document   = textPanel.getDocument();

		setFile(path);      // extension detection
		setLineEnding("Unix");

		lineCounter = new DocumentChangeListener(editor);
		lineCounter.setTextPane(textPane);
		statusBar   = new CaretPositionListener(editor);
		statusBar.setTextPane(textPane);
	}


	/**
	 * Register the statusbar to tab, so that it is updated from
	 * statusBar-listener of this tab.
	 * Parameter: statuslabel to register
	 */
	public void setStatusLabel(JLabel sl)
	{
		statusBar.setStatusLabel(sl);
	}


	/**
	 * Set new filename for this EditorTab. Mainly necessary after
	 * open and save of file.
	 * @param s new filename (path)
	 */
	public void setFile(String s)
	{
		path = s.replace('\\','/');
  		// get extension in uppercase
		int i = path.lastIndexOf(".");
  		extension = path.substring(i+1).toUpperCase();

  		// replace extension to satisfy syntax-highlighting
  		if(extension.equals("CPP") || extension.equals("CC") || extension.equals("H"))
  			extension = "C";
  		if(extension.equals("HTM"))
			extension = "HTML";

		// extract filename from path
		i = path.lastIndexOf("/");
		fileName = path.substring(i+1);

		// set textcolor
		if(extension != null && extension.equals("RTF"))
			textPane.setForeground(new Color(0, 0, 0));
		else
			textPane.setForeground(new Color(1, 0, 0));

		File f = new File(path);
		readOnly = false;
		if(!f.canWrite() && f.exists())
			readOnly = true;
	}


	/**
	 * Set line-ending type of this tab.
	 * @param str type of line ending, one of: Unix, Mac, Windows
	 */
	public void setLineEnding(String str)
	{
		lineEnding = str;
	}


	/**
	 * Get temporary or real directory of open file.
	 * Gets parent directory of newly created tempfile, too.
	 */
	public String getDirectory()
	{
		int i = path.lastIndexOf("/");
		int k = path.lastIndexOf("\\");
		i = (k>i) ? k : i;
		// if no filename found something went wrong
		if(i==-1)
			return "";
		return path.substring(0,i);
	}
}
