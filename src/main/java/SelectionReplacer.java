import javax.swing.JTextPane;

// Klasse zum Ersetzen des aktuellen Textblocks in einem JTextPane
// Wird von DocumentChangeListener verwendet
// Führt JTextPane.replaceSelection() über SwingUtilities.invokeLater aus
class SelectionReplacer implements Runnable {
  JTextPane textPane=null;       // Zugriff auf JTextPane
  int selectionStart = -1;       // Startposition für Selection
  int selectionLength = -1;      // Länge der Selection   
  String replacementText = "";   // Ersetzungstext für Selection
  int caretPosition = -1;        // Setze den Caret auf die angegebene Position

  // Konstruktor
  public SelectionReplacer() {
  }
  
  // Setze Infos für Aufruf von Run()
  public void setTextPane(JTextPane p) { this.textPane = p; }  
  public void setSelectionStart(int p) { this.selectionStart = p; }  
  public void setSelectionLength(int p) { this.selectionLength = p; }  
  public void setReplacementText(String p) { this.replacementText = p; }  
  public void setCaretPosition(int p) { this.caretPosition = p; }  
  
  // Aufruf von SwingUtilities.invokeLater
  public void run() {
    // Selektiere den aktuellen Textblock
    textPane.select(selectionStart, selectionStart+selectionLength);
    
    // Ersetze das aktuelle Selektionsgebiet durch den Ersetzungstext
    textPane.replaceSelection(replacementText);
    
    // Setze den Caret auf die angegebene Position
    if (caretPosition>=0) {
      textPane.setCaretPosition(caretPosition);
    }    
  }
}
