import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Datastructure to hold data of one opened tab.
 * Also holds the DocumentListener for highlighting and expansion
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

	// text of the status line for this tab
	public String status;

	// twin mode: are styles set on the source code?
	public boolean twinMode;

	// word wrap, at first on for .rtf files only
	public boolean wrap;

	// flag to show, if tab has error highlightings
	public boolean highlighted;

	// is content of document modified after save?
	public boolean dirty;

	// true, if it's not possible to write to file
	public boolean readOnly;

	// the panel containing textPane
	public StyledJTextPanel textPanel;

	// the text pane of textPanel
	public DrawJTextPane textPane;

	// document of the textPanel
	public StyledDocument document;

	// DocumentListener for highlighting and expansion as you type
	public DocumentChangeListener documentListener;

	// CaretListener to update statusbar
	public CaretPositionListener caretListener;

	// EditorKit for textPanel
	public RTFEditorKit editorKit;

	// Undo/Redo support for this document
	public EditBlock undoSupport;


	/**
	 * Constructor
	 */
	public EditorTab(Editor editor, String path)
	{
		twinMode   = false;
		wrap       = false;
		highlighted = false;
		dirty      = false;
		readOnly   = false;

		editorKit   = new RTFEditorKit();

		// check extension and set word wrap for RTF
		if(path.toLowerCase().endsWith(".rtf"))
			wrap = true;
		else
			wrap = false;

		undoSupport = new EditBlock(editor);

		textPanel   = new StyledJTextPanel(editorKit);
		textPanel.setWrap(wrap);// Set word-wrap for rich text
		textPane   = textPanel.getTextPane();
		textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		document   = textPanel.getDocument();

		setFile(path);      // extension detection
		setLineEnding("Unix");

		documentListener = new DocumentChangeListener(editor);
		documentListener.setTextPane(textPane);
		caretListener = new CaretPositionListener(editor);
		caretListener.setTextPane(textPane);
	}


	/**
	 * Register the statusbar to tab, so that it is updated from
	 * caretListener of this tab.
	 * Parameter: statuslabel to register
	 */
	public void setStatusLabel(JLabel sl)
	{
		caretListener.setStatusLabel(sl);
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
