import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.Element;

// Listener zur Anzeige der Caret-Position (Position des Cursor-Blinkens)
public class CaretPositionListener implements CaretListener
{
  private Editor editor=null;
  public Document document=null;
  public JTextPane textPane=null;
  public JLabel statusLabel=null;     // Statuszeile
  
  // Konstruktor
  public CaretPositionListener (Editor editor)
  {
    this.editor = editor;
  }
  
  // Setze Referenz auf JTextPane
  public void setTextPane (JTextPane textPane) { this.textPane = textPane; }
  
  // Setze Referenz auf Statuszeile
  public void setStatusLabel (JLabel statusLabel) { this.statusLabel = statusLabel; }
  
  public void caretUpdate (CaretEvent event)
  {
    editor.refreshAttributes(); // Selektionstypen aktualisieren
    updateStatus(event.getDot(), event.getMark());  // Statuszeile aktualisieren
  }     
  
  // Zeige die Position des Cursors in der Statuszeile
  public void updateStatus(int dot, int mark)
  {
    // Jedes Dokument besteht aus Elementen, je eine Zeile
    Element root = textPane.getDocument().getDefaultRootElement();
    int rootItems = root.getElementCount();
    
    // Liefere die aktuelle Zeile (Index ab 0)
    int lineNr = root.getElementIndex(dot);

    // Liefere den Paragraphen (Element der aktuellen Zeile)
    Element para = root.getElement(lineNr);
     
    // Liefere Anfang und Ende des Elements
    int lineStartOffset = para.getStartOffset();
    int lineEndOffset = para.getEndOffset();
    
    // Liefere die formatierte Beschreibung der Caret-Position
    statusLabel.setText("Zeile: "+(lineNr+1)+" / Spalte: "+(dot-lineStartOffset+1)
      +"       #("+rootItems+"/"+(lineEndOffset-lineStartOffset)+")");
  }   
}
