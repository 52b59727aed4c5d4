/*
 * Drives the editor's editing jobs the way a user would, mostly by clicking toolbar buttons found
 * by their tool tips, and checks the text, styles, selection, undo history, clipboard and status
 * line afterwards. Each test starts from the fixture's editor, whose only tab holds the start
 * text, and opens further files in new tabs where it needs source or plain text. Work on the text
 * pane runs on the event thread through onEdt. A flush comes before checks on results that follow
 * a step later, such as highlighting or button colours.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

// The editing jobs of the two toolbars, through PIEdit as it starts
public class EditorJobsTest extends GuiFixture
{
	/**
	 * Background a style button takes when the caret stands in text carrying its style; the style
	 * test compares each button against it.
	 */
	Color active=new Color(255,220,220);

	/**
	 * The start tab opens clean, and an Undo right after start leaves the text unchanged and the
	 * tab clean, so loading the start text and its picture left no undo step that changes the
	 * text.
	 */
	@Test public void startShowsTheStartTextWithItsVersionPictureUnchanged() throws Exception
	{
		assertEquals(1,editor.getTabs().size());
		assertEquals("starttext.rtf",editor.tabs.getTitleAt(0));
		// A picture sits in the document as an icon attribute on one character, so it is found
		// through the attributes of a space rather than through the text.
		assertTrue(attributesAt(" ").getAttribute(StyleConstants.IconAttribute) instanceof SplashScreenIcon);
		assertTrue(text().contains("Welcome to PIEdit"));
		assertTrue(button("Open").isShowing() && button("Bold").isShowing());
		assertFalse(editor.isDirty());

		String start=text();
		click("Undo");
		assertEquals(start,text());
		assertFalse(editor.isDirty());
	}

	@Test public void typingIsUndoneWithItsHighlightingInOneStepAndRedone() throws Exception
	{
		open("A.java","class A { in x; }\n");
		// In "class A { in x; }" offset 12 lies right after "in" (i at 10, n at 11), so typing t
		// makes "int", which the highlighter then sets bold.
		onEdt(() -> editor.getTextPane().setCaretPosition(12));
		type("t");
		assertEquals("class A { int x; }\n",text());
		assertTrue(bold("int"));

		// One Undo takes back the character and its highlighting together, because the keystroke
		// and the highlighting it triggers share one EditBlock block; "class", bold since loading,
		// stays bold.
		click("Undo");
		assertEquals("class A { in x; }\n",text());
		assertFalse(bold("in x"));
		assertTrue(bold("class"));
		// A second Undo changes nothing: the load itself never entered the history, and
		// EditBlock.undo does nothing when canUndo is false.
		click("Undo");
		assertEquals("class A { in x; }\n",text());

		// Redo restores the character and its bold style as one step, since replay switches the
		// document listener off and the redone edits carry their own style.
		click("Redo");
		assertEquals("class A { int x; }\n",text());
		assertTrue(bold("int"));
	}

	@Test public void editBlocksNestEndLaterAndKeepTheirRedo() throws Exception
	{
		// From "x\n" the three inserts at the start build "if x\n", with "if" highlighted as a
		// keyword.
		open("N.java","x\n");
		EditBlock block=editor.getEditBlock();
		// the highlighting that each insert schedules ends later, inside the outer block
		onEdt(() -> {
			block.begin();
			editor.getTextPane().replaceSelection("i");
			block.begin();
			editor.getTextPane().replaceSelection("f");
			// This inner end only lowers the depth from two to one, so the block stays open for
			// the following insert.
			block.end();
			editor.getTextPane().replaceSelection(" ");
			block.end();
		});
		// Flushing lets the highlighting scheduled by the inserts run before the text and its bold
		// style are checked.
		flush();
		assertEquals("if x\n",text());
		assertTrue(bold("if"));

		// A single undo removes all three inserts and their highlighting, and nothing recorded
		// before them remains to undo.
		onEdt(block::undo);
		flush();
		assertEquals("x\n",text());
		assertFalse(block.canUndo());
		onEdt(block::redo);
		flush();
		assertEquals("if x\n",text());
		assertTrue(bold("if"));

		// reset inside an open block drops the history and marks that block as discarded, so the
		// end that follows, bringing the depth from one to zero, does not add it: neither undo nor
		// redo is left.
		onEdt(() -> { block.begin(); editor.getTextPane().replaceSelection("y"); block.reset(); block.end(); });
		flush();
		assertFalse(block.canUndo() || block.canRedo());
	}

	@Test public void clipboardKeepsStylesInsideAndTakesOtherTextPlain() throws Exception
	{
		Clipboard system=Toolkit.getDefaultToolkit().getSystemClipboard();
		int at=text().indexOf("highlighted");
		select(at,at+"highlighted".length());
		// Copy inside the editor keeps the styles: the pasted word stays bold, while the text it
		// was pasted in front of stays plain.
		click("Copy");
		onEdt(() -> editor.getTextPane().setCaretPosition(text().indexOf("PIEdit edits")));
		click("Paste");
		assertTrue(text().contains("highlightedPIEdit edits"));
		assertTrue(bold("highlightedPIEdit"));
		assertFalse(bold("PIEdit edits"));

		// Text put on the clipboard from outside arrives plain, and its Windows line end \r\n is
		// taken in as a single \n.
		system.setContents(new StringSelection("plain\r\ntext"),null);
		onEdt(() -> editor.getTextPane().setCaretPosition(text().indexOf("Select some")));
		click("Paste");
		assertTrue(text().contains("plain\ntextSelect some"));

		// Cutting eight characters, "Welcome ", removes them from the document and leaves them on
		// the system clipboard as plain text.
		at=text().indexOf("Welcome");
		select(at,at+8);
		click("Cut");
		assertFalse(text().contains("Welcome"));
		assertEquals("Welcome ",system.getData(DataFlavor.stringFlavor));

		// In a tab read with Windows line ends, offsets 0 to 7 cover "one\ntwo" in the document,
		// and Copy hands the clipboard "one\r\ntwo" with the tab's line ending restored.
		open("win.txt","one\r\ntwo\r\n");
		select(0,7);
		click("Copy");
		assertEquals("one\r\ntwo",system.getData(DataFlavor.stringFlavor));
	}

	@Test public void searchSelectsTheNextAndPreviousHitAndTellsAMissingOne() throws Exception
	{
		open("s.txt","one two one two end\n");
		// Offsets 4 to 7 select the first "two"; in "one two one two end\n" the hits of "two"
		// start at 4 and 12.
		select(4,7);
		click("Set Search-String from Highlighted Text");
		onEdt(() -> editor.getTextPane().setCaretPosition(0));
		click("Forward-Search");
		assertEquals("two",editor.getTextPane().getSelectedText());
		assertEquals(4,editor.getTextPane().getSelectionStart());
		click("Forward-Search");
		assertEquals(12,editor.getTextPane().getSelectionStart());

		// Backward search from offset 19 finds the hit at 12 first, then the one at 4.
		onEdt(() -> editor.getTextPane().setCaretPosition(19));
		click("Backward-Search");
		assertEquals(12,editor.getTextPane().getSelectionStart());
		click("Backward-Search");
		assertEquals(4,editor.getTextPane().getSelectionStart());
		assertEquals(7,editor.getTextPane().getSelectionEnd());

		// From offset 16 no "two" follows, so the search reports the miss in a message dialog that
		// must be answered before the test goes on.
		onEdt(() -> editor.getTextPane().setCaretPosition(16));
		JOptionPane message=clickToDialog("Forward-Search",JOptionPane.class);
		assertEquals("'two' not found.",message.getMessage());
		answer(message,JOptionPane.OK_OPTION);
	}

	@Test public void styleButtonsChangeTheSelectionLightUpAndStayOffInSourceTabs() throws Exception
	{
		int at=text().indexOf("Select some");
		select(at,at+6);
		// Each button applies its style to the six selected characters "Select" only; the
		// character after them keeps its plain style.
		for (String b : new String[] {"Italic","Bold","Underline","Font-Size 24","Serif","180 0 0"}) click(b);
		AttributeSet a=attributesAt("Select");
		assertTrue(StyleConstants.isItalic(a) && StyleConstants.isBold(a) && StyleConstants.isUnderline(a));
		assertEquals(24,StyleConstants.getFontSize(a));
		assertEquals("Serif",StyleConstants.getFontFamily(a));
		assertEquals(new Color(180,0,0),StyleConstants.getForeground(a));
		assertFalse(StyleConstants.isBold(attributesAt(" some")));

		// With the caret inside the styled word, each applied style lights up its button, while
		// SansSerif stays unlit because the font there is Serif.
		onEdt(() -> editor.getTextPane().setCaretPosition(at+2));
		flush();
		for (String b : new String[] {"Italic","Bold","Underline","Font-Size 24","Serif","180 0 0"})
			assertEquals(b,active,button(b).getBackground());
		assertFalse(active.equals(button("SansSerif").getBackground()));
		// Three characters into unstyled text the Bold button loses its highlight again.
		onEdt(() -> editor.getTextPane().setCaretPosition(text().indexOf("PIEdit edits")+3));
		flush();
		assertFalse(active.equals(button("Bold").getBackground()));

		// no selection: the caret's line
		click("Bold");
		assertTrue(bold("PIEdit edits") && bold("as you type"));
		assertFalse(bold("Abbreviations"));

		open("B.java","class B {}\n");
		// In a Java source tab these style buttons are disabled.
		for (String b : new String[] {"Italic","Bold","Font-Size 24","Serif","180 0 0"}) assertFalse(b,button(b).isEnabled());

		// panels whose first news is that no tab can be styled
		JToolBar bar=new JToolBar();
		// An Editor with no tab open: once updateViews runs, every button the four panels added
		// must be disabled.
		onEdt(() -> {
			Editor none=new Editor(app);
			none.fontButtonPanel=new FontButtonPanel(none);
			none.fontSizeButtons=new FontSizeButtons(none);
			none.colorButtons=new ColorButtons(none);
			none.styleButtonPanel=new StyleButtonPanel(none);
			none.fontButtonPanel.addButtons(bar);
			none.fontSizeButtons.addButtons(bar);
			none.colorButtons.addButtons(bar);
			none.styleButtonPanel.addButtons(bar);
			none.updateViews();
		});
		for (Component b : bar.getComponents()) assertFalse(b.isEnabled());
	}

	/**
	 * Returns the picture stored as the icon attribute of the character at offset, or null where
	 * that character has none.
	 */
	DocumentImage imageAt(int offset)
	{
		return (DocumentImage)editor.getDocument().getCharacterElement(offset).getAttributes().getAttribute(StyleConstants.IconAttribute);
	}

	@Test public void picturesAreInsertedAndTurnIntoTagsRelativeToTheFileAndBack() throws Exception
	{
		File docs=folder.newFolder("docs");
		File below=new File(folder.newFolder("docs","pics"),"p.gif");
		File beside=new File(docs,"b.gif");
		File sibling=new File(folder.newFolder("other"),"o.gif");
		// Three copies of one GIF: one in a subfolder of the document's folder, one beside the
		// document, one in a sibling folder.
		for (File f : new File[] {below,beside,sibling}) Files.copy(new File("images/bold.gif").toPath(),f.toPath());
		File doc=new File(docs,"doc.txt");
		Files.write(doc.toPath(),"a b c\n".getBytes());
		// In "a b c\n" offset 1 follows "a"; each picture takes one character, so the later
		// inserts at 4 and 7 land right after "b" and "c".
		onEdt(() -> { editor.toolbarController.openFile(doc); editor.getTextPane().setCaretPosition(1); });

		JFileChooser chooser=clickToDialog("Insert Image",JFileChooser.class);
		onEdt(() -> { chooser.setSelectedFile(below); chooser.approveSelection(); });
		flush();
		assertEquals(below.getAbsolutePath(),imageAt(1).getFilename());
		onEdt(() -> {
			editor.getTextPane().setCaretPosition(4);
			ImageTagConverter.insertImage(editor,beside.getAbsolutePath(),"");
			editor.getTextPane().setCaretPosition(7);
			ImageTagConverter.insertImage(editor,sibling.getAbsolutePath()," alt=\"o\"");
		});

		click("IMG -> TXT");
		// Each picture becomes a tag whose src is relative to the document's folder, with ../ for
		// the sibling folder and the extra attributes kept; the file receives the same text.
		String tags="a<img src=\"pics/p.gif\"> b<img src=\"b.gif\"> c<img src=\"../other/o.gif\" alt=\"o\">\n";
		assertEquals(tags,text());
		assertEquals(tags,read(doc));

		// Converting back loads the pictures again at offsets 1, 4 and 7 under their canonical
		// paths, and the alt attribute survives in getOther.
		click("TXT -> IMG");
		assertEquals("a  b  c \n",text());
		assertEquals(below.getCanonicalPath(),imageAt(1).getFilename());
		assertEquals(beside.getCanonicalPath(),imageAt(4).getFilename());
		assertEquals(sibling.getCanonicalPath(),imageAt(7).getFilename());
		assertEquals(" alt=\"o\"",imageAt(7).getOther());

		// a tag left open at the end leaves the ones before it to load
		onEdt(() -> editor.getDocument().insertString(9,"<img src=\"b.gif\"> <img src=",null));
		// Offset 9 lies just before the final line end; the complete tag inserted there loads its
		// picture even though an unfinished tag follows it.
		click("TXT -> IMG");
		assertEquals(beside.getCanonicalPath(),imageAt(9).getFilename());
	}

	@Test public void statusLineFollowsTheCaretAndAnExceptionOpensATab() throws Exception
	{
		open("s.txt","ab\ncd\n");
		onEdt(() -> editor.getTextPane().setCaretPosition(4));
		flush();
		assertTrue(editor.positionLabel.getText().startsWith("Zeile: 2 / Spalte: 2 "));
		select(0,2);

		// the clipboard holds no text: paste fails inside the editor
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[0]; }
			public boolean isDataFlavorSupported(DataFlavor f) { return false; }
			public Object getTransferData(DataFlavor f) { throw new IllegalStateException("no text"); }
		},null);
		// The failing paste opens an exception tab that shows the exception and its message, while
		// the document it was meant for, tab 1, keeps its text.
		click("Paste");
		assertEquals("Exception_1",editor.tabs.getTitleAt(editor.currentIndex));
		assertTrue(text().contains("IllegalStateException: no text"));
		assertEquals("ab\ncd\n",((EditorTab)editor.getTabs().get(1)).document.getText(0,6));
	}
}
