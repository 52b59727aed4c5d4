/*
 * Exercises each file-toolbar button the way a user would and checks the files on disk, tab
 * titles, line endings, dirty state and the dialogs the buttons raise. Dialogs are reached through
 * clickToDialog or waitForDialog and answered from the test so the event thread can go on. The
 * compile and run tests start javac and java and wait for their output tabs and for the monitor
 * window to close. The print test runs only where a default print service exists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.StyleConstants;

import org.junit.Assume;
import org.junit.Test;

// The file toolbar's jobs, through ToolbarController as PIEdit joins it to the Editor
public class FileToolbarTest extends GuiFixture
{
	/**
	 * A small RTF document, one paragraph whose middle word is bold, used to check that RTF is
	 * read and written through the editor kit with its styles.
	 */
	static final String RTF="{\\rtf1\\ansi{\\fonttbl{\\f0 Serif;}}\\f0 plain \\b bold\\b0  end\\par}";

	/**
	 * Selects the tab on the event thread, then flushes so the checks that follow see the newly
	 * selected tab.
	 */
	void selectTab(int index) throws Exception
	{
		onEdt(() -> editor.tabs.setSelectedIndex(index));
		flush();
	}

	String title(int index)
	{
		return editor.tabs.getTitleAt(index);
	}

	@Test public void openGivesEachFileOneTabWithItsLineEndingAndHighlighting() throws Exception
	{
		File a=file("A.java","class A {}\n");
		JFileChooser chooser=clickToDialog("Open",JFileChooser.class);
		// The chooser holds the seven filters the controller adds plus its own accept-all filter,
		// eight in all; index 2, after the accept-all and text filters, is the one meant to accept
		// .java files.
		assertEquals(8,chooser.getChoosableFileFilters().length);
		assertTrue(chooser.getChoosableFileFilters()[2].accept(a));
		onEdt(() -> { chooser.setSelectedFile(a); chooser.approveSelection(); });
		flush();
		assertEquals("A.java",title(1));
		open("B.java","class B {}\n");
		open("w.txt","a\r\nb\r\n");
		open("m.txt","a\rb\r");
		open("r.rtf",RTF);
		// Opening A.java a second time adds no tab, since openFile returns when addTab refuses the
		// path: the start tab and five files make six.
		onEdt(() -> editor.toolbarController.openFile(a));
		assertEquals(6,editor.getTabs().size());
		assertEquals("r.rtf",title(5));
		// readFile removes the line end that the RTF reader appends, so the text ends with "end".
		assertEquals("plain bold end",text());
		assertTrue(bold("bold") && !bold("plain"));

		// Each tab keeps the line ending found on reading: \r\n gives Windows, a lone \r gives
		// Mac, and either way the document holds \n only.
		selectTab(3);
		assertEquals("w.txt",title(3));
		assertEquals("Windows",editor.getLineEnding());
		assertEquals("a\nb\n",text());
		selectTab(4);
		assertEquals("Mac",editor.getLineEnding());
		assertEquals("a\nb\n",text());

		selectTab(1);
		assertEquals("Unix",editor.getLineEnding());
		assertTrue(bold("class") && !bold("A {"));
		// The file's text is inserted before the listeners are added, so the tab starts clean and
		// with nothing to undo.
		assertFalse(editor.isDirty() || editor.getEditBlock().canUndo());
		assertTrue(editor.statusLabel.getText().startsWith("["+a.getAbsolutePath()+"] [loaded: "));
	}

	@Test public void saveWritesTheEditWithTheFilesLineEndingStylesAndPictureTags() throws Exception
	{
		File w=open("w.txt","a\r\nb\r\n");
		// Typing x at the start and saving writes the file back with the Windows line ends it was
		// read with.
		type("x");
		assertTrue(editor.isDirty());
		click("Save");
		assertFalse(editor.isDirty());
		assertEquals("xa\r\nb\r\n",read(w));

		File r=open("r.rtf",RTF);
		select(0,5);
		// Italic goes out through the RTF writer and comes back after the file is closed and
		// reopened, next to the bold it already had.
		click("Italic");
		click("Save");
		click("Close");
		onEdt(() -> editor.toolbarController.openFile(r));
		assertEquals("plain bold end",text());
		assertTrue(StyleConstants.isItalic(attributesAt("plain")) && bold("bold"));

		File picture=new File(folder.getRoot(),"p.gif");
		Files.copy(new File("images/bold.gif").toPath(),picture.toPath());
		File java=open("P.java","class P {}\n");
		// With a picture in the document, saving writes a copy whose img tag has a src relative to
		// the file, while the tab keeps the picture as one character.
		onEdt(() -> ImageTagConverter.insertImage(editor,picture.getAbsolutePath(),""));
		click("Save");
		assertEquals("<img src=\"p.gif\">class P {}\n",read(java));
		assertEquals(" class P {}\n",text());

		// A read-only tab shows [wp] in its title, and Save refuses with a message naming the
		// file, leaving the file as it was.
		editor.currentTab().readOnly=true;
		onEdt(editor::updateTitle);
		assertEquals("P.java [wp]",title(editor.currentIndex));
		type("x");
		JOptionPane refused=clickToDialog("Save",JOptionPane.class);
		assertEquals("File is write-protected:\n"+java.getAbsolutePath(),refused.getMessage());
		answer(refused,JOptionPane.OK_OPTION);
		assertEquals("<img src=\"p.gif\">class P {}\n",read(java));

		File fresh=new File(folder.getRoot(),"new.txt");
		// A path with no file opens as an empty tab and is created on the first save; the file
		// gets no line end because none was typed.
		onEdt(() -> editor.toolbarController.openFile(fresh));
		assertEquals("",text());
		type("new");
		click("Save");
		assertEquals("new",read(fresh));
	}

	@Test public void saveAsRenamesTheTabAndWritesTheNewFile() throws Exception
	{
		open("old.txt","text\n");
		File renamed=new File(folder.getRoot(),"renamed.txt");
		JFileChooser chooser=clickToDialog("Save As",JFileChooser.class);
		// After approval the tab takes the new absolute path as its file name and title, and the
		// text is written there.
		onEdt(() -> { chooser.setSelectedFile(renamed); chooser.approveSelection(); });
		flush();
		assertEquals("renamed.txt",title(editor.currentIndex));
		assertEquals(renamed.getAbsolutePath(),editor.getFileName());
		assertEquals("text\n",read(renamed));
	}

	@Test public void closeAsksForEachDirtyTabAndSavesOnYes() throws Exception
	{
		File c=open("c.txt","abc\n");
		type("x");
		JOptionPane ask=clickToDialog("Close",JOptionPane.class);
		assertEquals("Save changes of "+c.getAbsolutePath()+" ?",ask.getMessage());
		// Yes saves the typed change before the tab closes, leaving only the start tab.
		answer(ask,JOptionPane.YES_OPTION);
		assertEquals(1,editor.getTabs().size());
		assertEquals("xabc\n",read(c));

		// closing the window: the start text is not dirty, the other two are
		File d=open("d.txt","d\n");
		type("x");
		open("e.txt","e\n");
		type("x");
		// closeAll is queued instead of run through onEdt so the test can answer its dialogs: No
		// for d.txt leaves that file unchanged, Yes for e.txt saves it, and the clean start text
		// asks nothing.
		SwingUtilities.invokeLater(editor::closeAll);
		answer(waitForDialog(JOptionPane.class),JOptionPane.NO_OPTION);
		answer(waitForDialog(JOptionPane.class),JOptionPane.YES_OPTION);
		waitUntil("all tabs closed",() -> editor.getTabs().isEmpty());
		assertEquals("d\n",read(d));
		assertEquals("xe\n",read(new File(folder.getRoot(),"e.txt")));
		// With no tab left every button is disabled except Open, which updateButtons always
		// enables.
		assertFalse(button("Save").isEnabled());
		assertTrue(button("Open").isEnabled());
	}

	@Test public void closingTheMiddleTabLeavesEachOtherTabItsTitle() throws Exception
	{
		open("a.txt","a\n");
		open("b.txt","b\n");
		open("c.txt","c\n");
		selectTab(2);
		// Closing the second of three opened tabs selects c.txt, and the titles of the other tabs
		// stay with their own documents.
		onEdt(editor.toolbarController::closeFile);
		assertEquals(3,editor.getTabs().size());
		assertEquals("starttext.rtf",title(0));
		assertEquals("a.txt",title(1));
		assertEquals("c.txt",title(2));
		assertEquals("c\n",text());
	}

	@Test public void compileMarksTheErrorLineAndRunShowsTheOutput() throws Exception
	{
		open("Bad.java","public class Bad {\n  int x = y;\n}\n");
		// Compile saves the file if it is dirty and runs javac in the file's folder; the error
		// output opens a tab in which "error:" is bold.
		click("Compile");
		waitUntil("error tab",() -> title(editor.currentIndex).startsWith("Process-Error_1"));
		waitForProcess();
		assertTrue(text().contains("Bad.java:2: error: cannot find symbol"));
		assertTrue(bold("error:"));

		EditorTab bad=(EditorTab)editor.getTabs().get(1);
		assertTrue(bad.highlighted);
		assertEquals("Bad.java !",title(1));
		Highlighter.Highlight[] marks=bad.textPane.getHighlighter().getHighlights();
		assertEquals(1,marks.length);
		assertTrue(marks[0].getPainter() instanceof ErrorHighlightPainter);
		assertEquals(19,marks[0].getStartOffset());

		// javac started with no working directory runs in the current one
		new ProcessThread(true,editor,new String[] {"javac",new File(folder.getRoot(),"Bad.java").getPath()},null,null).runWithTimeout(60);
		flush();
		// Each further error run numbers its tab one higher, here 2.
		assertTrue(title(editor.currentIndex).startsWith("Process-Error_2"));

		open("Good.java","public class Good {\n  public static void main(String[] a) {\n    System.out.println(\"hello from Good\");\n  }\n}\n");
		click("Compile");
		waitForProcess();
		// A successful compile clears the error mark on the earlier tab and leaves Good.class
		// beside the source.
		assertFalse(bad.highlighted);
		assertTrue(new File(folder.getRoot(),"Good.class").exists());
		// Run passes java the file name cut at its last dot, and the program's output opens a
		// Process-Input tab.
		click("Run");
		waitUntil("output tab",() -> title(editor.currentIndex).startsWith("Process-Input_1"));
		waitForProcess();
		assertTrue(text().contains("hello from Good"));
	}

	// the process monitor closes once the process has ended and its output is shown
	void waitForProcess() throws Exception
	{
		// A short pause gives the monitor window time to appear before the wait for it to close.
		Thread.sleep(500);
		waitUntil("process monitor closed",() -> {
			for (Frame f : Frame.getFrames()) if (f.isShowing() && "Programm-Manager".equals(f.getTitle())) return false;
			return true;
		});
		flush();
	}

	@Test public void printShowsThePagesAndPrintsThem() throws Exception
	{
		// Printed output is detected as a new file in the PDF folder under the home directory.
		Assume.assumeNotNull(PrintServiceLookup.lookupDefaultPrintService());
		File pdfs=new File(System.getProperty("user.home"),"PDF");
		int printed=pdfs.exists() ? pdfs.list().length : 0;

		// The 120 lines need more than one page, so the preview shows tabs for at least two pages.
		open("p.txt","line\n".repeat(120));
		// The click is queued rather than run through onEdt, because the print dialog it opens
		// would block until its Print button is pressed.
		SwingUtilities.invokeLater(button("Print")::doClick);
		JButton ok=waitForDialog(JButton.class,"Print");
		onEdt(ok::doClick);
		flush();
		JFrame preview=null;
		for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().startsWith("PrintManager")) preview=(JFrame)f;
		JTabbedPane pages=find(preview,JTabbedPane.class,null);
		assertEquals("Page 1",pages.getTitleAt(0));
		assertEquals("Page 2",pages.getTitleAt(1));

		JButton print=find(preview,JButton.class,"Print"), exit=find(preview,JButton.class,"Exit");
		onEdt(() -> { print.doClick(); exit.doClick(); });
		waitUntil("a printed PDF",() -> pdfs.exists() && pdfs.list().length>printed);
	}

	@Test public void wordWrapAndTwinModeToggle() throws Exception
	{
		// With only the RTF start tab open, twin mode is off, and Compile is off because the tab
		// is not Java.
		assertFalse(button("Twin mode (Styled-Programming)").isEnabled());
		assertFalse(button("Compile").isEnabled());

		open("T.java","class T {}\n");
		click("Word wrap");
		assertTrue(editor.isWrapEnabled() && editor.getStyledPanel().wrapPanel.isWrap());
		// A second Word wrap click turns wrapping off only after a message dialog that must be
		// answered.
		answer(clickToDialog("Word wrap",JOptionPane.class),JOptionPane.OK_OPTION);
		assertFalse(editor.isWrapEnabled() || editor.getStyledPanel().wrapPanel.isWrap());

		// In a plain Java tab the style buttons stay off; twin mode switches the syntax to
		// TWINMODE-JAVA and turns them on, and a second click turns Bold off again.
		assertFalse(button("Bold").isEnabled() || button("Styled-Programming -> Syntax-Highlighting").isEnabled());
		click("Twin mode (Styled-Programming)");
		assertEquals("TWINMODE-JAVA",editor.getSyntaxName());
		assertTrue(button("Bold").isEnabled() && button("Styled-Programming -> Syntax-Highlighting").isEnabled());
		click("Twin mode (Styled-Programming)");
		assertFalse(button("Bold").isEnabled());
	}
}
