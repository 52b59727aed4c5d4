import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/*
--- Description ---
Expand-Files are the files in the subdirectory "expand/".
The file name without extension, in upper case, is the shortcutKey
of the table. Each file is read as whitespace-separated tokens,
three per record:

<length> <shortcut> <expandText>

An expandText of "%" stands for the shortcut itself.
Inside expandText !SPACE! becomes a space, !LF! a line feed,
!ACTUALDATE! and !ACTUALTIME! the current date and time,
and !CUR! marks the cursor position after the expansion.
*/


public class SpeechExpand {
	private String encoding = "ISO-8859-1";

	// shortcutKey (file name in upper case) -> ExpandTable
	Hashtable expansions = new Hashtable();
	
	public SpeechExpand() {
		loadExpandFiles();
	}
	
	// loads all Expand-Files in the folder "expand/"
	public void loadExpandFiles() {
		File dir = new File("expand/");
		if (dir.exists() == false) return;
		File[] fileList = dir.listFiles();
		if (fileList == null) return;
		
		for(int i=0; i<fileList.length; i++) {
			String name = fileList[i].getName();
			String shortcutKey = (name.indexOf(".")<0 ? name : name.substring(0, name.lastIndexOf("."))).toUpperCase();
			ExpandTable table = null;
			try {
				table = parseExpandFile(fileList[i]);
			} catch( Exception e) {
				JOptionPane.showMessageDialog( null,
				"Error occured during parsing of Expand-File:\n"+
				"\n"+
				name);
			}
			if (table != null) {
				expansions.put(shortcutKey, table);
			}
		}
	} // loadExpandFiles

	
	private ExpandTable parseExpandFile(File file) throws Exception {
		String expandFilePath = file.getAbsolutePath();
		if (expandFilePath == null) return null;
		ExpandTable table = new ExpandTable();
		String expandFileContent = "";
		try {
			FileInputStream fis = new FileInputStream(expandFilePath);
			InputStreamReader isr = new InputStreamReader( fis, encoding);
			BufferedReader bf = new BufferedReader(isr);
			int bytes = fis.available();
			char chars[] = new char[bytes];
			bf.read( chars, 0, bytes);
			bf.close();
			isr.close();
			fis.close();
			expandFileContent = new String(chars);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "cant read Expand-TXT file!");
			e.printStackTrace();
		}
		
		//- parse whitespace-separated tokens into the vectors -
		Pattern pattern = Pattern.compile("\\S+");
		Matcher matcher = pattern.matcher(expandFileContent);
		
		Vector lengths = new Vector();
		Vector prefixes = new Vector();
		Vector expands = new Vector();
		// expand-values
		String token;
		int length = 0;
		String prefix = "";
		String expand = "";
		
		// each record: length prefix expand
		int i = 0;
		while (matcher.find()) {
			token = matcher.group();
			
			if (i==0) length = Integer.parseInt(token);
			if (i==1) prefix = token;
			if (i==2) {
				if (token.equals("%")) expand = prefix; else expand = token;
			}
			i++;
			
			//- after three tokens a record is complete -
			if (i > 2) {
				lengths.add(new Integer(length));
				prefixes.add(prefix);
				expands.add(decodeSpecials(expand));
				i = 0;
			}
		} // while
		table.setLengths(lengths);
		table.setPrefixes(prefixes);
		table.setExpansions(expands);
		table.finish();
		return table;
	} // parseExpandFile(file)

	
	// replaces each find string (even index) by the following replace string (odd index)
	private String applyReplacements( String to_expand, Vector replacements) {
	int length = replacements.size() / 2;
	for (int i=0; i < length; i++) {
		String find = (String)replacements.elementAt(i*2);
		String replace = (String)replacements.elementAt((i*2)+1);
		int start = 0;
		int find_length = find.length();
		int replace_length = replace.length();
		while (true) {
			int index = to_expand.indexOf(find, start);
			if (index < 0) break;
			to_expand =	to_expand.substring(0, index) + replace +
				to_expand.substring(index + find_length);
			start = index + replace_length;
			} // internal while
		} // for
	return to_expand;
	} // applyReplacements


	private String decodeSpecials(String expand) {
		Vector replacements = new Vector();
		replacements.add( "!SPACE!");
		replacements.add( " ");
		replacements.add( "!LF!");
		replacements.add( "\n");
		expand = applyReplacements( expand, replacements);
		return expand;
	}
	

	private String expandDateTime(String expand) {
		Calendar now = Calendar.getInstance();
		Vector replacements = new Vector();
		replacements.add( "!ACTUALDATE!");
		replacements.add( DateUtil.formatGermanDate(now));
		replacements.add( "!ACTUALTIME!");
		replacements.add( DateUtil.formatTime(now));
		expand = applyReplacements( expand, replacements);
		return expand;
	}
	

	// Returns [start, length, replacement text, cursor position or -1] for the text
	// to replace at cursorPosition, or null if nothing is to be expanded:
	// a line feed keeps the indention, a space expands the word before it,
	// "_ue_", "_ae_", "_oe_", "_ss_" (and upper case variants) become umlauts.
	public Vector getCompletion(String shortcutKey, Document doc, int cursorPosition) throws BadLocationException {
	int length;
	String shortcut;
	String expandText = null;
	int start;
	// count of characters replaced from start on
	int preCursorOffset;
	Vector retVect;
	int relativeCursorOffset = -1;
	
	if (doc.getLength() == 0) return null;

	// test Newline shortCut?
	String test = doc.getText(cursorPosition, 1);
	if (test.equals("\n")) {
		test = doc.getText(0, cursorPosition);
		// find indention: count of leading ' ' of the line before the new line:
		int indention = 0;
		boolean isTextFound = false;
		int i = cursorPosition-1;
		while ((i >= 0) && (test.charAt(i) != '\n' )) {
			if (test.charAt(i) == ' ') {
				if (isTextFound) indention++;
			} else {
				isTextFound = true;
				indention = 0;
			}
			i--;
		}
		if (indention == 0) return null;
	
		start = cursorPosition;
		preCursorOffset = 1;
		expandText = "\n";
		for (i=0; i<indention; i++) expandText += " ";

	} else if (test.equals(" ")) {
		if (shortcutKey.startsWith("TWINMODE-")) {
			shortcutKey = shortcutKey.substring(9);
		}

		//- get expand-Table for shortcutKey -
		ExpandTable table = (ExpandTable)expansions.get(shortcutKey);
		if (table == null) return null;

		Element paragraphElement = doc.getDefaultRootElement();
		int paraIndex = paragraphElement.getElementIndex(cursorPosition);
		Element lineElement = paragraphElement.getElement(paraIndex);
		int lineStartOffset =lineElement.getStartOffset();
		if (cursorPosition == lineStartOffset) return null;

		test = doc.getText(0, cursorPosition);

		if (test.endsWith(" ")) return null;
	
		// the word before the cursor position, not reaching before the line start
		start = test.lastIndexOf(" ")+1;
		if (start < lineStartOffset) start = lineStartOffset;
		shortcut = test.substring(start);
		length = shortcut.length();
		preCursorOffset = length + 1;
	
		Vector lengths = table.getLengths();
		Vector prefixes = table.getPrefixes();
		Vector expands = table.getExpansions();
		int lengthsSize = lengths.size();
		for (int i=0; i<lengthsSize; i++) {
			if( length >= ((Integer)lengths.elementAt(i)).intValue()) {
				String prefix = (String)prefixes.elementAt(i);
				String expand = (String)expands.elementAt(i);
				expand = expandDateTime(expand);
				int cursorIndex = expand.indexOf("!CUR!");
				if( cursorIndex >= 0) expand = expand.substring(0,cursorIndex)+expand.substring(cursorIndex+5);
	
				if( expand.equals(shortcut)) return null;
				if (prefix.startsWith( shortcut)) {
					expandText = expand;
					if (cursorIndex >= 0) relativeCursorOffset = start + cursorIndex;
					lengthsSize = 0;
	
				} // if
			} // if
		} // for
		
		//- abort if nothing found -
		if(expandText == null) return null;

	} else {
		// "_xx_" before the cursor position is replaced by one character
		int patternLength = 4;
		if (!test.equals("_") || cursorPosition < patternLength - 1) return null;
		start = cursorPosition - (patternLength - 1);
		int code = -1;
		String pre = doc.getText(start, patternLength);
		if (pre.equals("_ue_")) code = 252;
		if (pre.equals("_Ue_")) code = 220;
		if (pre.equals("_ae_")) code = 228;
		if (pre.equals("_Ae_")) code = 196;
		if (pre.equals("_oe_")) code = 246;
		if (pre.equals("_Oe_")) code = 214;
		if (pre.equals("_ss_")) code = 223;
		if (code < 0) return null;
		expandText = String.valueOf((char)code);
		preCursorOffset = patternLength;
	}
	
	//- return tupel: start, length, expandText, cursor position -
	retVect = new Vector();
	retVect.add(new Integer(start));
	retVect.add(new Integer(preCursorOffset));
	retVect.add(expandText);
	retVect.add(new Integer(relativeCursorOffset));
	return retVect;
	} // getCompletion


	private void reportError( String operation, Exception ex) {
		JOptionPane.showMessageDialog( null, "Exception in SpeechExpand."+operation);
		ex.printStackTrace();
	}

} // SpeechExpand
