/*
 * Holds open documents as tabs in a JTabbedPane and keeps tabList in step with the pane, index for
 * index, so that currentIndex picks out both the visible tab and its EditorTab. Nearly every
 * accessor reads through currentTab(), so it needs currentIndex to be zero or more. stateChanged
 * keeps currentIndex and lastIndex current, then updateViews pushes the new state to the labels
 * and to whichever toolbar fields are set. A document is opened with addTab, filled, highlighted
 * and only then given its listeners through addListeners, as createFromText shows.
 */
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class Editor implements ChangeListener
{
	public JFrame frame=null;

	/**
	 * Optional toolbars; updateViews skips any that are null, but refreshAttributes calls
	 * fontButtonPanel, fontSizeButtons, colorButtons and styleButtonPanel without a check, so
	 * those four must be set before a tab is shown.
	 */
	public ToolbarController toolbarController=null;
	public UndoRedoButtons undoRedoButtons=null;
	public ClipboardButtons clipboardButtons=null;
	public SearchButtons searchButtons=null;
	public FontButtonPanel fontButtonPanel=null;
	public FontSizeButtons fontSizeButtons=null;
	public ColorButtons colorButtons=null;
	public StyleButtonPanel styleButtonPanel=null;
	public SyntaxHighlightButtons syntaxHighlightButtons=null;
	public ContentExpanderToolBar expandToolBar=null;

	/**
	 * Index of the tab selected before the current one, which closeTab uses to choose the next tab
	 * to show; -1 when there is none.
	 */
	int lastIndex=-1;
	/**
	 * Mnemonics by tab position: the first ten tabs get 1 to 9 and then 0, and the next ten get
	 * keypad 0 to 9. Tabs after the twentieth get no mnemonic.
	 */
	private final int [] mnemonicKeys={KeyEvent.VK_1,KeyEvent.VK_2,KeyEvent.VK_3,KeyEvent.VK_4,KeyEvent.VK_5,KeyEvent.VK_6,KeyEvent.VK_7,KeyEvent.VK_8,KeyEvent.VK_9,KeyEvent.VK_0,KeyEvent.VK_NUMPAD0,KeyEvent.VK_NUMPAD1,KeyEvent.VK_NUMPAD2,KeyEvent.VK_NUMPAD3,KeyEvent.VK_NUMPAD4,KeyEvent.VK_NUMPAD5,KeyEvent.VK_NUMPAD6,KeyEvent.VK_NUMPAD7,KeyEvent.VK_NUMPAD8,KeyEvent.VK_NUMPAD9};
	int currentIndex;

	JPanel panel=new JPanel();
	JLabel positionLabel=new JLabel();
	JLabel statusLabel=new JLabel();
	JTabbedPane tabs;
	Vector tabList;

	public UndoAction undoAction= new UndoAction(this);
	public RedoAction redoAction= new RedoAction(this);

	public SyntaxHighlighter highlighter;
	public SpeechExpand speechExpand;
	public LineEndingConverter converter=new LineEndingConverter();

	private AttributeSet caretAttributes=null;

	int maxExceptions=5;
	int exceptionCount=0;

	public Editor(JFrame parent)
	{
		frame=parent;

		panel.setLayout(new BorderLayout());

		tabs=new JTabbedPane();
		panel.add(tabs,BorderLayout.CENTER);

		positionLabel.setText("Zeile: 1 / Spalte: 1");
		positionLabel.setBorder(BorderFactory.createEtchedBorder());

		statusLabel.setBorder(BorderFactory.createEtchedBorder());

		JPanel statusPanel=new JPanel();
		statusPanel.setLayout(new BorderLayout());
		statusPanel.add(positionLabel,BorderLayout.NORTH);
		statusPanel.add(statusLabel,BorderLayout.SOUTH);

		panel.add(statusPanel,BorderLayout.SOUTH);

		tabs.addChangeListener(this);

		tabList=new Vector();
		currentIndex=-1;

		highlighter=new SyntaxHighlighter();
		speechExpand=new SpeechExpand();
	}


	public JPanel getPanel()
	{
		return panel;
	}


	/**
	 * Called by the tab pane whenever its selection changes, including changes made inside addTab,
	 * closeTab and closeAll; getSelectedIndex is -1 once the last tab is gone.
	 */
	public void stateChanged(ChangeEvent e)
	{
		lastIndex=currentIndex;
		currentIndex=tabs.getSelectedIndex();
		updateViews();

		if (currentIndex>=0)
		{
			getTextPane().getCaret().setSelectionVisible(true);
		}
	}


	/**
	 * The currentIndex checks matter because updateStatus, getTextPane and the other tab accessors
	 * fail when no tab is selected. Passing the selection bounds to the tab's caret listener
	 * refreshes its display for the newly shown tab.
	 */
	public void updateViews()
	{
		if (currentIndex>=0)
		{
			updateStatus();
			updateTitle();
		}
		else statusLabel.setText("No file loaded...");

		if (toolbarController!=null) toolbarController.updateButtons();
		if (undoRedoButtons!=null) undoRedoButtons.updateButtonStates();
		if (clipboardButtons!=null) clipboardButtons.updateButtons();
		if (searchButtons!=null) searchButtons.updateButtonStates();
		if (fontButtonPanel!=null) fontButtonPanel.updateEnabled();
		if (fontSizeButtons!=null) fontSizeButtons.refreshEnabled();
		if (colorButtons!=null) colorButtons.refreshEnabled();
		if (styleButtonPanel!=null) styleButtonPanel.updateEnabled();
		if (syntaxHighlightButtons!=null) syntaxHighlightButtons.updateButtonStates();
		if (expandToolBar!=null) expandToolBar.updateButtonStates();

		if (currentIndex>=0)
		{
			resetAttributes();
			JTextPane textPane=getTextPane();
			int start=textPane.getSelectionStart();
			int end=textPane.getSelectionEnd();
			getCaretListener().updateStatus(start,end);
		}
	}


	/**
	 * Cheap enough to call on every caret move, because the four style toolbars are updated only
	 * when the attributes under the selection start differ from those cached last time.
	 */
	public void refreshAttributes()
	{
		AttributeSet attr=this.getCurrentAttributes();
		if (caretAttributes!=null && attr.isEqual(caretAttributes)) return;

		caretAttributes=attr;
		fontButtonPanel.updateButtons();
		fontSizeButtons.updateSelection();
		colorButtons.updateSelection();
		styleButtonPanel.updateButtons();
	}


	public void resetAttributes()
	{
		caretAttributes=null;
		refreshAttributes();
	}


	/**
	 * Returns true only in twin mode, when the red component of the cached caret foreground is
	 * odd, the same mark that SyntaxHighlighter.applyStyle treats as restylable. It reads
	 * caretAttributes, so it depends on refreshAttributes having run.
	 */
	public boolean isRedOdd()	//for TwinMode !!!
	{
		SimpleAttributeSet attr;
		boolean result=false;

		if (!(this.getSyntaxName().equals("RTF") || !this.isTwinMode()))
		{
			attr=new SimpleAttributeSet(caretAttributes);
			if (StyleConstants.getForeground(attr).getRed()%2==1) result=true;
		}

		return result;
	}


	/**
	 * Returns false and adds nothing when an open tab already has this path. The tab must enter
	 * tabList before tabs.addTab, because adding to an empty pane selects the tab at once and
	 * stateChanged then reads it from tabList.
	 */
	public boolean addTab(String fileName)
	{
		boolean result=true;
		String filePath;
		EditorTab tab;
		int lastTab=currentIndex;

		for (Enumeration e=tabList.elements();e.hasMoreElements();)
		{
			filePath=((EditorTab)e.nextElement()).path;
			if (fileName.equals(filePath)) return false;
		}

		tab=new EditorTab(this,fileName);
		tab.setStatusLabel(positionLabel);
		tabList.add(tab);
		tabs.addTab(tab.fileName,tab.textPanel);
		currentIndex=tabList.size()-1;
		tabs.setSelectedIndex(currentIndex);
		updateTitle();
		// setSelectedIndex fired stateChanged, which set lastIndex to the new tab, so the earlier
		// selection is put back here.
		lastIndex=lastTab;

		setStatus("Information");
		updateMnemonics();
		focusPane();

		return result;
	}


	/**
	 * Removing the tab fires stateChanged, which overwrites lastIndex, hence the local copy.
	 * Indices above the removed tab shift down: with tabs 0 to 3, tab 1 closed and lastIndex 3,
	 * index 2 is selected afterwards, which is the same tab as before.
	 */
	public void closeTab()
	{
		int actIndex=currentIndex;
		int lastIndex=this.lastIndex;		//save, because it can change

		if (lastIndex>=actIndex) lastIndex--;
		tabList.remove(actIndex);
		tabs.removeTabAt(actIndex);
		updateMnemonics();
		this.lastIndex=lastIndex;

		if (lastIndex>=0 && lastIndex<tabList.size()) tabs.setSelectedIndex(lastIndex);
	}


	private void updateMnemonics()
	{
		int size=tabList.size();
		int mnems=mnemonicKeys.length;

		for (int i=0;i<size && i<mnems;i++)
		{
			tabs.setMnemonicAt(i,mnemonicKeys[i]);
		}
	}


	/**
	 * Calls updateViews directly because selecting an already selected tab fires no change event.
	 * The loop ends only when toolbarController.closeFile() removes a tab from tabList.
	 */
	public void closeAll()
	{
		while (tabList.size()>0)
		{
			tabs.setSelectedIndex(0);
			updateViews();
			toolbarController.closeFile();
		}
	}


	public EditorTab currentTab()
	{
		return (EditorTab)tabList.elementAt(currentIndex);
	}


	/**
	 * Text inserted before this call, such as the text placed by createFromText, reaches none of
	 * these undo, document or caret listeners.
	 */
	public void addListeners()
	{
		StyledDocument document=getDocument();
		JTextPane textPane=getTextPane();

		document.addUndoableEditListener(getEditBlock());
		document.addDocumentListener(getDocumentListener());
		textPane.setCaretPosition(0);
		textPane.addCaretListener(getCaretListener());
	}


	public void setFileName(String name)
	{
		currentTab().setFile(name);
		updateTitle();
	}


	public String getFileName()
	{
		return currentTab().path;
	}


	public String getDirectory()
	{
		return currentTab().getDirectory();
	}


	public String getDocumentDirectory()
	{
		return getDirectory()+"/";
	}


	public String getLineEnding()
	{
		return currentTab().lineEnding;
	}


	public void setLineEnding(String lineEnding)
	{
		currentTab().lineEnding=lineEnding;
	}


	public JTextPane getTextPane()
	{
		return currentTab().textPane;
	}


	public DrawJTextPane getDrawPane()
	{
		return currentTab().textPane;
	}


	public StyledJTextPanel getStyledPanel()
	{
		return currentTab().textPanel;
	}


	public StyledDocument getDocument()
	{
		return currentTab().document;
	}


	public RTFEditorKit getEditorKit()
	{
		return currentTab().editorKit;
	}


	public DocumentChangeListener getDocumentListener()
	{
		return currentTab().documentListener;
	}


	public CaretPositionListener getCaretListener()
	{
		return currentTab().caretListener;
	}


	public void focusPane()
	{
		if (currentIndex>=0)
		{
			JTextPane textPane=getTextPane();
			if (!textPane.hasFocus()) textPane.requestFocus();
		}
	}


	public SyntaxHighlighter getSyntaxHighlighter()
	{
		return highlighter;
	}


	public SpeechExpand getSpeechExpand()
	{
		return speechExpand;
	}


	/**
	 * In twin mode an extension X is reported as TWINMODE-X; the highlighter strips this
	 * nine-character prefix before it looks up rules.
	 */
	public String getSyntaxName()
	{
		String ext=currentTab().extension;

		if (isTwinMode()) return "TWINMODE-"+ext;
		else return ext;
	}


	public boolean isRtfMode()
	{
		String name=getSyntaxName();

		if (name.equals("RTF") || name.startsWith("TWINMODE-")) return true;
		else return false;
	}


	/**
	 * With no selection, the change covers the whole line element holding the caret, including its
	 * line end. The attribute change and the rehighlight both happen inside one undo group, and
	 * replace is passed on to setCharacterAttributes, where true drops the attributes that attr
	 * does not name.
	 */
	public void applyStyle(SimpleAttributeSet attr,boolean replace)
	{
		int begin,end,temp;
		SyntaxHighlighter hl;
		String name;

		JTextPane textPane=getTextPane();
		StyledDocument doc=getDocument();

		begin=textPane.getSelectionStart();
		end=textPane.getSelectionEnd();

		if (begin==end)		//Attribute gelten fuer die aktuelle Zeile
		{
			Element defRoot=doc.getDefaultRootElement();
			Element elem=defRoot.getElement(defRoot.getElementIndex(begin));
			begin=elem.getStartOffset();
			end=elem.getEndOffset();

		}

		if (begin>end)
		{
			temp=begin;
			begin=end;
			end=temp;
		}

		EditBlock undoGroup=getEditBlock();
		undoGroup.begin();

		getDocument().setCharacterAttributes(begin,end-begin,attr,replace);
		setDirty(true);

		hl=getSyntaxHighlighter();
		name=getSyntaxName();
		if (hl.hasLanguage(name)) hl.highlightLine(name,doc,begin,end-begin);

		undoGroup.end();
	}


	public AttributeSet getCurrentAttributes()
	{
		int caretPos=getTextPane().getSelectionStart();
		return (getDocument().getCharacterElement(caretPos).getAttributes());
	}


	public void setMarked(boolean marked)
	{
		boolean changed=isMarked();

		currentTab().highlighted=marked;
		if (changed!=marked) updateTitle();
	}


	public boolean isMarked()
	{
		return currentTab().highlighted;
	}


	public boolean isReadOnly()
	{
		return currentTab().readOnly;
	}


	/**
	 * For example, notes.txt with isReadOnly and isMarked both true gets the title "notes.txt [wp]
	 * !".
	 */
	private String buildTitle()
	{
		String result=currentTab().fileName;

		if (isReadOnly()) result=result+" [wp]";
		if (isMarked()) result=result+" !";

		return result;
	}


	public void updateTitle()
	{
		tabs.setTitleAt(currentIndex,buildTitle());
	}


	public void setDirty(boolean dirty)
	{
		currentTab().dirty=dirty;
	}


	public boolean isDirty()
	{
		return currentTab().dirty;
	}


	public void setTwinMode(boolean enabled)
	{
		currentTab().twinMode=enabled;
	}


	public boolean isTwinMode()
	{
		return currentTab().twinMode;
	}


	public void setWrapEnabled(boolean enabled)
	{
		currentTab().wrap=enabled;
		getStyledPanel().setWrap(enabled);
		if (!enabled) JOptionPane.showMessageDialog(null,"For Windows-Users:\n\nPlease resize window, to refresh it !!!\n\nSorry for this bug...");
	}


	public boolean isWrapEnabled()
	{
		return currentTab().wrap;
	}


	public EditBlock getEditBlock()
	{
		return currentTab().undoSupport;
	}


	public UndoAction getUndoAction()
	{
		return undoAction;
	}


	public RedoAction getRedoAction()
	{
		return redoAction;
	}


	public String getStatus()
	{
		return currentTab().status;
	}


	public void setStatus(String text)
	{
		currentTab().status=text;
		statusLabel.setText(text);
	}


	public Vector getTabs()
	{
		return tabList;
	}


	public void updateStatus()
	{
		statusLabel.setText(getStatus());
	}


	/**
	 * Each of the first five exceptions opens a new tab showing its stack trace. From the sixth
	 * on, the count keeps rising and the trace goes only to standard output.
	 */
	public void handleException(Exception e)
	{
		exceptionCount++;
		if (exceptionCount>maxExceptions)
		{
			e.printStackTrace();
			System.out.println("TOO MANY EXCEPTIONS !!! ("+exceptionCount+")");
			return;
		}

		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		PrintWriter writer=new PrintWriter(baos);
		e.printStackTrace(writer);
		writer.close();
		String trace=baos.toString();
		createFromText("Exception","Programm-internal Exception:\n\n"+trace);
	}


	/**
	 * The tab name comes from name plus a counter: "Exception" gives Exception_1, or Exception_2
	 * when that one is open, and "dir\log.txt" gives dir/log_1.txt. Twin mode is cleared for the
	 * new tab, and the text is inserted in a monospaced font and highlighted before addListeners
	 * is called.
	 */
	public void createFromText(String name, String text)
	{
		String fileName=name.replace('\\','/');
		String extension="";
		String header="";
		int pos;
		int i=0;

		pos=fileName.lastIndexOf(".");
		if (pos>=0)	//Endung vorhanden!
		{
			extension="."+fileName.substring(pos+1);
			fileName=fileName.substring(0,pos);
		}

		while (!addTab(fileName+"_"+(++i)+extension));

		header="[" + name + " file] [created: "+toolbarController.timestamp()+"]";
		setStatus(header);
		setTwinMode(false);

		StyledDocument doc=getDocument();

		try
		{
			SimpleAttributeSet attrset=new SimpleAttributeSet();
			StyleConstants.setFontFamily(attrset,"Monospaced");
			doc.insertString(0,text,attrset);
			getTextPane().setCaretPosition(0);
		}
		catch(BadLocationException ex) {}

		SyntaxHighlighter hl=getSyntaxHighlighter();
		if (hl.hasLanguage(getSyntaxName())) hl.highlightDocument(getSyntaxName(),doc);
		addListeners();
	}


}
