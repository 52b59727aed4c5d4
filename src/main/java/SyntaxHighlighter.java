/*
 * Loads one rule set per RTF file in the highlight directory, where each listed word keeps the
 * formatting it has in that file, and uses these rule sets to color documents. highlight rescans a
 * range in steps: first it styles any block comment that was already open at the range start, then
 * it resets the rest to the base style, then it runs one combined regex and styles each match.
 * Every style write goes through applyStyle, which changes only characters whose foreground red
 * component is odd, so text with an even red value is never restyled.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class SyntaxHighlighter
{
	Hashtable languages=new Hashtable();
	SimpleAttributeSet defaultStyle;

	public SyntaxHighlighter()
	{
		super();
		loadLanguages();

		defaultStyle=new SimpleAttributeSet();
		StyleConstants.setFontFamily(defaultStyle,"Monospaced");
		StyleConstants.setFontSize(defaultStyle,12);
		// A red component of 1 is odd, so text in this default style stays open to later restyling
		// by applyStyle.
		StyleConstants.setForeground(defaultStyle,new Color(1,0,0));
		StyleConstants.setItalic(defaultStyle,false);
		StyleConstants.setBold(defaultStyle,false);
		StyleConstants.setUnderline(defaultStyle,false);
	}



	public void loadLanguages()
	{
		SyntaxRules lang;
		String language,name;
		File current,languageDir=new File("highlight/");
		File [] languageFiles;


		if (!languageDir.exists()) return;

		languageFiles=languageDir.listFiles();
		if (languageFiles==null) return;

		for (int i=0;i<languageFiles.length;i++)
		{
			current=languageFiles[i];
			lang=loadLanguage(current);
			name=current.getName();
			// The name up to its last dot, or all of it, upper-cased, becomes the key, so java.rtf is
			// stored under JAVA.
			language=(name.indexOf(".")<0 ? name : name.substring(0,name.lastIndexOf("."))).toUpperCase();
			if (lang!=null) languages.put(language,lang);
		}
	}


	public boolean hasLanguage(String language)
	{
		if (language.startsWith("TWINMODE-")) language=language.substring(9);
		return languages.containsKey(language);
	}


	public void resetAndHighlight(String language, StyledDocument doc)
	{
		int len=doc.getLength();
		SyntaxRules syntax;
		SimpleAttributeSet attr=null;

		// Lays the base style over the whole document without replacing other attributes, then
		// highlights all of it. An unknown language gets the default style and is then left as it
		// is, because highlight finds no rules for it.
		if (len==0) return;

		syntax=(SyntaxRules)languages.get(language);
		if (syntax==null) attr=getDefaultStyle();
		else attr=syntax.getStyle();

		if (attr!=null) doc.setCharacterAttributes(0,len,attr,false);
		highlight(language,doc,0,len);
	}


	public SimpleAttributeSet getDefaultStyle()
	{
		return defaultStyle;
	}


	public void highlightDocument(String language,StyledDocument doc)
	{
		int len=doc.getLength();

		if (len==0) return;
		highlight(language,doc,0,len);
	}


	public void highlightLine(String language,StyledDocument doc,int begin,int len)
	{
		int start,end;
		Element defRoot=doc.getDefaultRootElement();
		Element elem=defRoot.getElement(defRoot.getElementIndex(begin));

		start=elem.getStartOffset();
		end=elem.getEndOffset();

		// Expands the range to whole lines; if it runs past the first line, end moves to the end
		// of the line holding begin+len. The final end-1 leaves out that line's newline.
		if (begin+len>end) end=defRoot.getElement(defRoot.getElementIndex(begin+len)).getEndOffset();

		highlight(language,doc,start,end-1);
	}


	public synchronized void highlight(String language,StyledDocument doc,int startPos,int endPos)
	{
		int start,end,len,offset,span;
		boolean found;
		Matcher matcher;
		SimpleAttributeSet attr=null;
		String str,exp,word="",txt="";
		SyntaxRules syntax;
		Enumeration el;

		if (language.startsWith("TWINMODE-")) language=language.substring(9);

		syntax=(SyntaxRules)languages.get(language);
		if (syntax==null) return;

		try {txt=doc.getText(0,doc.getLength());}
		catch (BadLocationException err)
		{
			showError("syntaxHighlight(): BadLocationException",err);
			return;
		}

		if (language.equals("HTML")) txt=txt.toLowerCase();

		String commentStart=syntax.getCommentStart();
		String commentEnd=syntax.getCommentEnd();

		// Widening the range by one character on each side lets the \W guards of the word patterns
		// see the characters just outside it.
		if (startPos>0) startPos--;
		if (endPos<doc.getLength()) endPos++;

		// When the range begins inside a block comment opened earlier, the text up to that
		// comment's end is styled as comment first, and scanning resumes after it.
		if (commentStart!=null && commentEnd!=null)
		{
			offset=findBlockStart(syntax,txt,startPos,endPos);
			if (offset>=0)
			{
				end=findBlockEnd(syntax,txt,startPos,endPos);
				if (end>endPos) end=endPos;
				attr=(SimpleAttributeSet)syntax.getWords().get(commentStart);
				applyStyle(doc,startPos,end-startPos,attr);
				startPos=end;
				if (startPos>endPos) return;
			}
		}

		attr=syntax.getStyle();
		applyStyle(doc,startPos,endPos-startPos,attr);

		// The leading space lets a word at the range start meet its leading \W guard. It also
		// shifts every match position by one, which the -1 in the applyStyle call below undoes.
		txt=" "+txt.substring(startPos,endPos);
		matcher=Pattern.compile(syntax.getRegExpr()).matcher(txt);
		offset=span=0;

		// Each match takes its style from the first of four lookups that succeeds: a block comment
		// start, a whole-match pattern such as a string, the exact word inside its guards, and
		// finally regexWords tested against that word.
		loop:for(int count=0;count<endPos-startPos;)
		{
			if (!matcher.find(count)) break loop;
			start=0;
			end=0;
			word="";
			try
			{
				start=matcher.start();
				end=matcher.end();
				str=matcher.group();
			}
			catch (IllegalStateException err)
			{
				showError("syntaxHighlight(): IllegalStateException",err);
				return;
			}

			attr=null;

			if (attr==null && commentStart!=null && str.equals(commentStart))
			{
				len=txt.indexOf(commentEnd,start);
				if (len<0) len=txt.length();
				else len+=commentEnd.length();
				offset=start;
				span=len-start;
				attr=(SimpleAttributeSet)syntax.getWords().get(commentStart);
			}

			if (attr==null)
			{
				offset=start;
				span=end-start;
				found=false;
				el=syntax.getRegexps().elements();
				while (el.hasMoreElements() && !found)
				{
					exp=(String)el.nextElement();
					if (str.matches(exp))
					{
						found=true;
						word=exp;
					}
				}
				if (found) attr=(SimpleAttributeSet)syntax.getWords().get(word);
				else attr=null;
			}

			if (attr==null)
			{
				// Word patterns carry one guard character on each side, and these are trimmed: in
				// " if(" the match spans 0 to 4, so the word is if, at offset 1 with span 2.
				offset=start+1;
				span=end-start-2;
				word=str.substring(1,str.length()-1);
				attr=(SimpleAttributeSet)syntax.getWords().get(word);
			}

			if (attr==null)
			{
				offset=start+1;
				span=end-start-2;

				word=str.substring(1,str.length()-1);
				found=false;
				el=syntax.getRegexWords().elements();
				while (el.hasMoreElements() && !found)
				{
					exp=(String)el.nextElement();
					if (word.matches(exp))
					{
						found=true;
						word=exp;
					}
				}
				if (found) attr=(SimpleAttributeSet)syntax.getWords().get(word);
				else attr=null;
			}

			if (attr==null)
			{
				JOptionPane.showMessageDialog(null,"SyntaxHighlighter.syntaxHighlight(...):\nmatchingString="+str+"\n"+"=> NullPointerException: attr=null!!!");
			}

			applyStyle(doc,startPos+offset-1,span,attr);
			// Scanning resumes right after the styled text, so a trailing guard can also serve as
			// the leading guard of the next word, as the middle space does in " a b ".
			count=offset+span;
		}
	}


	// applies the style only to runs of characters whose red color component is odd
	private void applyStyle(StyledDocument doc, int pos, int len, SimpleAttributeSet attr)
	{
		// Each pass reads reds until it meets an even one or passes len, styles the odd run before
		// that point and steps over the even character. With len 5 and reds odd, odd, even, odd,
		// odd, the first pass styles pos to pos+1 and the second styles pos+3 to pos+4.
		int red,val,i;
		Element elem;

		i=0;
		while (i<len)
		{
			val=i;
			do
			{
				elem=doc.getCharacterElement(pos+i);
				red=StyleConstants.getForeground(elem.getAttributes()).getRed();
			}
			while (++i<=len && (red%2)==1);
			if ((i-val-1)>0) doc.setCharacterAttributes(pos+val,i-val-1,attr,false);
		}
	}


	/**
	 * Called with end set to startPos. It returns the start of a comment that begins before end
	 * and whose close, or the end of the text when it has none, lies past end; otherwise it
	 * returns -1.
	 */
	private int findBlockStart(SyntaxRules syntax, String txt, int end,int len)
	{
		int offset=-1,start,i=0;
		String str;

		String commentStart=syntax.getCommentStart(),commentEnd=syntax.getCommentEnd();

		Matcher matcher=syntax.getCommentStartPattern().matcher(txt);

		while (i<end && matcher.find(i))
		{
			try
			{
				start=matcher.start();
				i=matcher.end();
				str=matcher.group();
			}
			catch (IllegalStateException err)
			{
				showError("findBCopen(): IllegalStateException",err);
				return -1;
			}

			if (str.equals(commentStart))
			{
				offset=txt.indexOf(commentEnd,start);
				if (offset<0) offset=txt.length();
				else offset+=commentEnd.length();

				if ((start < end) && (offset > end))
				{
					return start;
				}
				else i=offset;
			}
		 }
	 return -1;
	}


	private int findBlockEnd(SyntaxRules syntax, String txt,int start,int len)	// returns the end of the comment block open at start, or the end of the text
	{
		int i,end=0;
		String str;

		String commentStart=syntax.getCommentStart(),commentEnd=syntax.getCommentEnd();

		// A match equal to the start marker skips to that comment's own close and returns it if it
		// lies beyond len; the first plain close marker returns the position just after it.
		Matcher matcher=syntax.getCommentEndPattern().matcher(txt);
		i=start;

		while (matcher.find(i))
		{
			try
			{
				start=matcher.start();
				i=matcher.end();
				str=matcher.group();
			}
			catch (IllegalStateException err)
			{
				showError("findBCclose(): IllegalStateException",err);
				return -1;
			}

			if (str.equals(commentStart))
			{
				end=txt.indexOf(commentEnd,start);
				if (end<0) end=txt.length();
				else end+=commentEnd.length();
				i=end;
				if (i>len) return end;
			}

			else if (str.equals(commentEnd)) return i;
		}

		return txt.length();		//no block end found: end of text...
	}


	/**
	 * Reads an RTF rule file and turns each whitespace-separated token into a rule styled like the
	 * token's first character. The token Standard only sets the base style. Every other token adds
	 * its pattern to one alternation, exp1|exp2|..., and adds its style to the words table under
	 * its key.
	 */
	private SyntaxRules loadLanguage(File infoFile)
	{
		SimpleAttributeSet attr;
		int pos=0;
		String absolutePath=infoFile.getAbsolutePath();
		String content=null,word="",exp="",txt="";
		SyntaxRules syntax=new SyntaxRules();
		RTFEditorKit kit=new RTFEditorKit();

		StyledDocument doc;
		FileInputStream instream;
		InputStreamReader reader;
		BufferedReader breader;

		if (absolutePath==null) return null;
		doc=(StyledDocument)(new JTextPane().getDocument());

		try
		{
			instream=new FileInputStream(absolutePath);
			reader=new InputStreamReader(instream);
			breader=new BufferedReader(reader);

			kit.read(breader,doc,0);

			breader.close();
			reader.close();
			instream.close();

			txt=doc.getText(0,doc.getLength());
		}
		catch (Exception e)
		{
			showError("getHighlightSyntax(): Exception (cant read RTF-File!)",e);
			return null;
		}

		boolean html=absolutePath.endsWith("html.rtf");
		boolean regex=false;

		Matcher matcher=Pattern.compile("\\S+").matcher(txt);
		StringBuffer sb=new StringBuffer();
		Hashtable words=new Hashtable();
		Vector regexWords=new Vector(),regexps=new Vector();

		while (matcher.find())
		{
			pos=matcher.start();
			content=matcher.group();
			regex=false;

			// The key lies between KEY= and EXP=, and the pattern between EXP= and END. Neither
			// can hold spaces, because tokens are split on whitespace; in highlight the key itself
			// is tested as a pattern against the guarded word.
			if (content.startsWith("REGEX:"))
			{
				regex=true;
				word=content.substring(content.indexOf("KEY=")+4,content.indexOf("EXP="));
				exp=content.substring(content.indexOf("EXP=")+4,content.indexOf("END"));
				regexWords.add(word);
			}
			else if (content.equals("\"..\""))
			{
				regex=true;
				exp="(\"(\\\\\\\\|\\\\\"|[^\"\n])*[\"\n])";
				word=exp;
				regexps.add(exp);
			}
			else if (content.equals("'..'"))
			{
				regex=true;
				exp="('(\\\\\\\\|\\\\'|[^'\n])*['\n])";
				word=exp;
				regexps.add(exp);
			}
			else if (content.equals("//..EOL"))
			{
				regex=true;
				word=exp="//[^\\n]*";
				regexps.add(exp);
			}
			else if (content.equals("/*..*/"))
			{
				regex=true;
				exp="/\\*";
				syntax.setComment("/*","*/");
				word="/*";
			}
			else if (content.equals("0..9"))
			{
				// Numbers are found through the guarded pattern \W\d+\W but looked up under the
				// key \d+, which highlight tests against the digits between the guards.
				regex=true;
				exp=word="\\d+";
				exp="\\W"+exp+"\\W";
				regexWords.add(word);
			}
			else if (content.equals("<!--..-->"))
			{
				regex=true;
				syntax.setComment("<!--","-->");
				word=exp="<!--";
			}

			// Plain words enter the pattern unescaped. In HTML rule files a word becomes a tag
			// pattern, so b matches <b> or "<b ", and an entity word takes one arbitrary character
			// on each side.
			if (regex==false)
			{
				word=content;
				if (html==false) exp="\\W"+word+"\\W";
				else if (!word.startsWith("&")) exp="<"+word+"[> ]";
				else exp="."+word+".";
			}
			attr=new SimpleAttributeSet(doc.getCharacterElement(pos).getAttributes());

			if (!content.equals("Standard"))
			{
				words.put(word,attr);
				sb.append(exp+"|");
			}
			else syntax.setStyle(attr);
		}

		sb.deleteCharAt(sb.length()-1);
		syntax.setWords(words); 	//Hashtable mit allen Woertern. key:String wort, value:SimpleAttributes
		syntax.setRegexWords(regexWords);
		syntax.setRegexps(regexps);
		syntax.setRegExpr(sb.toString());
		syntax.compilePatterns();

		return syntax;
	}


	private void showError(String err,Exception e)
	{
		JOptionPane.showMessageDialog(null,"Exception in SyntaxHighlighter."+err);
		e.printStackTrace();
	}
}
