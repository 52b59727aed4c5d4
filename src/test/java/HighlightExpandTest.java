/*
 * Tests the syntax highlighter and the abbreviation expander, first on standalone documents, then
 * through the running editor via the fixture's typing and clicking helpers. highlighted() and
 * complete() call the editor's highlighter and expander directly, with a type key such as JAVA or
 * RTF. Colours are checked per character by foreground. The reload test writes rule and table
 * files under the working directory's highlight/ and expand/ folders and deletes them afterwards,
 * so the shipped files must be reachable from there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

// The shipped rule files in highlight/ and tables in expand/, as the editor loads them
public class HighlightExpandTest extends GuiFixture
{
	/**
	 * assertEquals compares Color objects by their RGB and alpha values, so these must match the
	 * colours in the rule files exactly.
	 */
	static final Color STANDARD=new Color(1,0,0), KEYWORD=new Color(1,0,191), STRING=new Color(127,0,127),
		NUMBER=new Color(191,95,1), COMMENT=new Color(1,127,1);

	StyledDocument highlighted(String type, String text) throws Exception
	{
		StyledDocument doc=new DefaultStyledDocument();
		// Unmatched text must keep the default style, so that the STANDARD checks can see it.
		doc.insertString(0,text,editor.getSyntaxHighlighter().getDefaultStyle());
		editor.getSyntaxHighlighter().resetAndHighlight(type,doc);
		return doc;
	}

	// the colour of each character of word, where it first stands in context
	static void assertColor(Color expected, StyledDocument doc, String context, String word) throws Exception
	{
		int at=doc.getText(0,doc.getLength()).indexOf(context)+context.indexOf(word);
		for (int i=at;i<at+word.length();i++)
			assertEquals(word+" at "+i,expected,StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes()));
	}

	static void assertColor(Color expected, StyledDocument doc, String word) throws Exception
	{
		assertColor(expected,doc,word,word);
	}

	static AttributeSet at(StyledDocument doc, String word) throws Exception
	{
		// Only the first character of the first occurrence is read.
		return doc.getCharacterElement(doc.getText(0,doc.getLength()).indexOf(word)).getAttributes();
	}

	@Test public void keywordsButNotWordsContainingThem() throws Exception
	{
		StyledDocument doc=highlighted("JAVA","int integer = (new Point());");
		assertColor(KEYWORD,doc,"int");
		assertTrue(StyleConstants.isBold(at(doc,"int")));
		assertColor(KEYWORD,doc,"new");
		assertColor(STANDARD,doc,"integer = (");
		// "integer" begins with the keyword "int" but must not be matched as one.
		assertFalse(StyleConstants.isBold(at(doc,"integer")));
	}

	@Test public void stringsAndCharacterLiteralsHideKeywords() throws Exception
	{
		// The string holds escaped quotes, so it must not end at the first \" it meets, and the
		// escaped quote in '\'' must not end that literal either.
		StyledDocument doc=highlighted("JAVA","s = \"if \\\"for\\\"\" + 'c' + '\\'';");
		assertColor(STRING,doc,"\"if \\\"for\\\"\"");
		assertColor(STRING,doc,"'c'");
		assertColor(STRING,doc,"'\\''");
		assertColor(STANDARD,doc,"s = ");
	}

	@Test public void numbersStandAlone() throws Exception
	{
		StyledDocument doc=highlighted("JAVA","x = 42 + x1;");
		assertColor(NUMBER,doc,"42");
		// A digit inside an identifier does not make a number.
		assertColor(STANDARD,doc,"x1");
	}

	@Test public void lineAndBlockComments() throws Exception
	{
		// The line comment ends at the newline, so the next "int" is a keyword again, while the
		// block comment runs across the newline.
		StyledDocument doc=highlighted("JAVA","// int\nint /* if\nwhile */ x");
		assertColor(COMMENT,doc,"// int");
		assertTrue(StyleConstants.isItalic(at(doc,"// int")));
		assertColor(KEYWORD,doc,"int /*","int");
		assertColor(COMMENT,doc,"/* if\nwhile */");
		assertColor(STANDARD,doc,"x");
	}

	@Test public void cHtmlAndProcessOutputRules() throws Exception
	{
		StyledDocument c=highlighted("C","#include <a.h>\nunsigned n = 0;");
		assertColor(new Color(127,63,1),c,"#include");
		assertColor(KEYWORD,c,"unsigned");

		StyledDocument html=highlighted("HTML","<BODY><b>if</b><!-- <b> --></body>");
		assertColor(KEYWORD,html,"BODY");
		assertColor(KEYWORD,html,"<b>if","b");
		// The tag name is coloured but the text between the tags is not.
		assertColor(STANDARD,html,"if");
		assertColor(COMMENT,html,"<!-- <b> -->");

		StyledDocument javac=highlighted("JAVACERR","A.java:3: error: ';' expected");
		assertColor(new Color(191,0,0),javac,"error:");
		assertColor(KEYWORD,javac,"3");
		assertColor(STRING,javac,"';'");

		StyledDocument java=highlighted("JAVAERR","Exception in thread \"main\" java.lang.IllegalStateException: boom\n\tat A.main(A.java:3)");
		assertColor(new Color(191,0,0),java,"IllegalStateException");
		assertColor(new Color(191,0,0),java,"Exception in","Exception");
		assertColor(KEYWORD,java,"at A","at");
		assertColor(STANDARD,java,"A.main");
	}

	List complete(String type, String text) throws Exception
	{
		PlainDocument doc=new PlainDocument();
		doc.insertString(0,text,null);
		// The offset is that of the last typed character, the one that triggers expansion. The
		// result is null, or a list of start, length replaced, replacement text and caret
		// position, with -1 where no caret position is given.
		Vector result=editor.getSpeechExpand().getCompletion(type,doc,text.length()-1);
		return result;
	}

	@Test public void abbreviationsExpandFromTheTypesTable() throws Exception
	{
		assertEquals(Arrays.asList(2,4,"public",-1),complete("JAVA","  pub "));
		assertEquals(Arrays.asList(0,4,"public",-1),complete("TWINMODE-JAVA","pub "));
		// A word that is already complete, an unknown prefix or a type with no table yields null.
		assertNull(complete("JAVA","public "));
		assertNull(complete("JAVA","pu "));
		assertNull(complete("TXT","pub "));

		// The caret is set to 2+19, right after "System.out.println(", which puts it between the
		// parentheses.
		assertEquals(Arrays.asList(2,5,"System.out.println();",2+19),complete("JAVA","x sout "));
		assertEquals(Arrays.asList(0,5,"for (int i=0; i<; i++) {\n}",16),complete("JAVA","fori "));
		assertEquals(Arrays.asList(0,4,"Best regards,\nJane Doe\n",-1),complete("RTF","sig "));
	}

	@Test public void dateAndTimeAreToday() throws Exception
	{
		// Times are taken before and after the call, and either result is accepted in case the
		// minute changes in between.
		Calendar now=Calendar.getInstance();
		String expected="// "+DateUtil.formatGermanDate(now)+" "+DateUtil.formatTime(now);
		String got=(String)complete("JAVA","today ").get(2);
		now=Calendar.getInstance();
		assertTrue(got,got.equals(expected) || got.equals("// "+DateUtil.formatGermanDate(now)+" "+DateUtil.formatTime(now)));
		assertEquals(DateUtil.formatTime(now).length(),((String)complete("RTF","#time ").get(2)).length());
	}

	@Test public void newLinesKeepTheIndentAndUmlautsAreTyped() throws Exception
	{
		// "x\n    foo" is 9 characters long, so the final newline sits at 9. It is replaced by a
		// newline followed by the four-space indent of the line it ends.
		assertEquals(Arrays.asList(9,1,"\n    ",-1),complete("TXT","x\n    foo\n"));
		assertNull(complete("TXT","foo\n"));
		// The umlaut code starts at index 2 and is 4 characters long; all four are replaced by the
		// one letter.
		assertEquals(Arrays.asList(2,4,"\u00fc",-1),complete("TXT","gr_ue_"));
		assertEquals(Arrays.asList(0,4,"\u00df",-1),complete("TXT","_ss_"));
		assertEquals(Arrays.asList(0,4,"\u00d6",-1),complete("TXT","_Oe_"));
		assertNull(complete("TXT","_xx_"));
	}

	@Test public void typingIsHighlightedAndExpandedInTheEditor() throws Exception
	{
		open("T.java","/* open\n\n*/\n");
		// Offset 8 is the empty line inside the unclosed block comment, so text typed there stays
		// comment-coloured.
		onEdt(() -> editor.getTextPane().setCaretPosition(8));
		type("int a");
		assertColor(COMMENT,editor.getDocument(),"int a","int");

		onEdt(() -> editor.getTextPane().setCaretPosition(editor.getDocument().getLength()));
		type("int y = 5; ");
		assertColor(KEYWORD,editor.getDocument(),"int y","int");
		assertColor(NUMBER,editor.getDocument(),"5");
		type("\n    sout ");
		assertTrue(text().endsWith("int y = 5; \n    System.out.println();"));
		// length-2 lies just before ");", which is the caret position that the sout entry gives.
		assertEquals(editor.getDocument().getLength()-2,editor.getTextPane().getCaretPosition());
		onEdt(() -> editor.getTextPane().setCaretPosition(editor.getDocument().getLength()));
		// The newline copies the four-space indent, and _ue_ becomes ü as it is typed.
		type("\nf_ue_r ");
		assertTrue(text().endsWith("System.out.println();\n    f\u00fcr "));

		// the start text has the RTF table
		selectStartText();
		onEdt(() -> editor.getTextPane().setCaretPosition(editor.getDocument().getLength()));
		type("\nsig ");
		assertTrue(text().endsWith("Best regards,\nJane Doe\n"));
	}

	void selectStartText() throws Exception
	{
		onEdt(() -> editor.tabs.setSelectedIndex(0));
		flush();
	}

	@Test public void highlightEntireDocumentAndReloadTheRules() throws Exception
	{
		open("H.java","class H {}\n");
		// Plain styling is put back first, so only the command below can bring the keyword colour
		// back.
		onEdt(() -> editor.getDocument().setCharacterAttributes(0,10,editor.getSyntaxHighlighter().getDefaultStyle(),false));
		assertColor(STANDARD,editor.getDocument(),"class");
		click("Syntax-Highlight entire Document");
		assertColor(KEYWORD,editor.getDocument(),"class");

		// No rule file exists yet for .zz, so the command shows a message instead.
		open("t.zz","zzword\n");
		JOptionPane message=clickToDialog("Syntax-Highlight entire Document",JOptionPane.class);
		assertTrue(((String)message.getMessage()).startsWith("The actual File cannot be highlighted."));
		answer(message,JOptionPane.OK_OPTION);

		File rules=new File("highlight/zz.rtf"), rulesNotes=new File("highlight/zznotes");
		File table=new File("expand/zz.txt"), tableNotes=new File("expand/zznotes");
		try
		{
			// \cf2 selects the second colour table entry, red 3, which the assertion after the
			// reload expects.
			Files.write(rules.toPath(),"{\\rtf1\\ansi{\\colortbl;\\red1\\green0\\blue0;\\red3\\green0\\blue0;}\\cf1 Standard \\cf2 zzword}".getBytes());
			Files.write(table.toPath(),"3 zzexpanded %\n".getBytes());
			// files without an extension keep their whole name as the key
			Files.write(rulesNotes.toPath(),"{\\rtf1 Standard zznotes}".getBytes());
			Files.write(tableNotes.toPath(),new byte[0]);
			// The rules must be reloaded before highlighting, or the new zz.rtf is not used.
			click("Reload Syntax-Highlight-Tables");
			click("Syntax-Highlight entire Document");
			assertColor(new Color(3,0,0),editor.getDocument(),"zzword");

			onEdt(() -> editor.getTextPane().setCaretPosition(editor.getDocument().getLength()));
			// Without a reload, the expand table is not yet known and "zze " stays as it was
			// typed.
			type("zze ");
			assertTrue(text().endsWith("zze "));
			click("Reload Expand-Tables");
			type("zze ");
			assertTrue(text().endsWith("zze zzexpanded"));
		}
		finally
		{
			for (File f : new File[] {rules,table,rulesNotes,tableNotes}) f.delete();
		}
	}

	@Test public void twinModeKeepsGivenColoursUntilStyledToSyntax() throws Exception
	{
		open("W.java","int a = b;\n");
		click("Twin mode (Styled-Programming)");
		// Offset 8 to 9 is "b" in "int a = b;".
		select(8,9);
		click("0 180 0");
		assertColor(new Color(0,180,0),editor.getDocument(),"b;","b");
		onEdt(() -> editor.getTextPane().setCaretPosition(10));
		// Offset 10 is the end of the first line. Newly typed code is still highlighted in twin
		// mode.
		type(" int d;");
		onEdt(() -> editor.getTextPane().setCaretPosition(8));
		// The insertion moves "b" to the right; it must keep the colour it was given.
		type("c + ");
		assertColor(new Color(0,180,0),editor.getDocument(),"c + b","b");
		assertColor(KEYWORD,editor.getDocument(),"int d","int");

		// "b" now sits at 12, after "c + " was inserted at 8.
		select(12,13);
		click("Styled-Programming -> Syntax-Highlighting");
		assertColor(STANDARD,editor.getDocument(),"c + b;");
		assertColor(KEYWORD,editor.getDocument(),"int a","int");
	}
}
