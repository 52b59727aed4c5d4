import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.text.SimpleAttributeSet;

// Hält alle nötigen Klassenattribute für das Syntax-Highlighting
public class SyntaxRules
{
  Hashtable words;                          // Schlüsselwort-Liste
  Vector regexWords;                        // Regex-Wörter
  Vector regexps;                           // Regex-Ausdrücke
  String regExpr;                           // Regex-String
  String commentStart=null;                 // Beginn von Kommentaren
  String commentEnd=null;                   // Ende von Kommentaren
  SimpleAttributeSet style;                 // Style für die entsprechenden Syntaxelemente
  
  Pattern pattern;                          // Zum Speichern der kompilierten Patterns
  Pattern commentStartPattern;
  Pattern commentEndPattern;
  
  // Setze den Style für die zu highlightenden Elemente der entsprechenden Liste
  public void setStyle(SimpleAttributeSet p) {
    this.style = p;
  }  
  
  // Speichere die Liste der Schlüsselwörter
  public void setWords(Hashtable p) {
    this.words = p;
  }
  
  // Speichere die Liste der Regex-Wörter
  public void setRegexWords(Vector p) {
    this.regexWords = p;
  }
  
  // Speichere die Liste der Regex-Ausdrücke
  public void setRegexps(Vector p) {
    this.regexps = p;
  }   

  // Speichere den Regex-String
  public void setRegExpr(String p) {
    this.regExpr = p;
  }
  
  // Speichere Kommentarbegrenzer
  public void setComment(String commentStart, String commentEnd) {
    this.commentStart = commentStart;
    this.commentEnd = commentEnd;
  }
  
  // Liefere Style zurück
  public SimpleAttributeSet getStyle() {
    return style;
  }
  
  // Liefere Liste
  public Hashtable getWords() {
    return words;
  }  
  
  public Vector getRegexWords() {
    return regexWords;
  }  
  
  public Vector getRegexps() {
    return regexps;
  }   

  public String getRegExpr() {
    return regExpr;
  }
  
  public String getCommentStart() {
    return commentStart;
  }
  
  public String getCommentEnd() {
    return commentEnd;
  }
  
  public Pattern getPattern() {
    return pattern;
  }   
  
  public Pattern getCommentStartPattern() {
    return commentStartPattern;
  }
  
  public Pattern getCommentEndPattern() {
    return commentEndPattern;
  }  
  
  // Kompiliere die Patterns für Normal-Pattern und Kommentare
  public void compilePatterns() {
    // Regex-String als Pattern kompilieren
    pattern = Pattern.compile(getRegExpr());
    
    // Kommentare...
    String total="";
    String str="";
    // Echte regexps
    Enumeration regexpenum = regexps.elements();
    while (regexpenum.hasMoreElements()) {
      str = (String) regexpenum.nextElement();
      total += str+"|";
    }    
    // Begin String
    if (commentStart=="/*") {
      commentStartPattern = Pattern.compile(total+"/\\*");
    }
    else if (commentStart=="<!--") {  // HTML Kommentare
      commentStartPattern = Pattern.compile(total+"<!--");
    }
    // Ende String
    if (commentEnd=="*/") {
      commentEndPattern = Pattern.compile(total+"/\\*|\\*/");
    }
    else if (commentEnd=="-->") { // HTML Kommentare
      commentEndPattern = Pattern.compile(total+"<!--|-->");
    }
  }  
    
  // Gib die interne Regel-Darstellung aus
  public void printRules() {
    String output = "\nWORDS:\n";
    Enumeration wordsenum = words.elements();
    while (wordsenum.hasMoreElements()) {
      output += " "+wordsenum.nextElement();
    }
    output += "\nREGEXPR-WORDS:\n";
    Enumeration wenum = regexWords.elements();
    while (wenum.hasMoreElements()) {
      output += " "+wenum.nextElement();
    }  
    
    output += "\nREGEXPR:\n";
    Enumeration penum = regexps.elements();    
    while (penum.hasMoreElements()) {
      output += " "+penum.nextElement();
    }    
    output += "\nREG-EXPR:\n";
    output += regExpr;
    System.out.println(output);
  }
  
}
