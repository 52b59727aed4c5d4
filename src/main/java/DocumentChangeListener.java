import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

// Swing-Klasse: DocumentListener
public class DocumentChangeListener implements DocumentListener {
  // Referenz auf Editor
  private Editor editor;

  // Runnable zum Ersetzen des aktuellen Textblocks
  public SelectionReplacer selectionReplacer = new SelectionReplacer();

  // Referenz auf JTextPane und Document
  public Document document=null;              // Das Dokument, welches geändert wurde
  public JTextPane textPane=null;

  // Aktualisierungen entweder aus (false) oder ein (true)
  private boolean updatesEnabled = true;

  // Konstruktor
  public DocumentChangeListener (Editor editor)
  {
    this.editor = editor;
  }

  // Setze Referenz auf JTextPane
  public void setTextPane (JTextPane textPane) { this.textPane = textPane; }

  // Aktualisierungen (De-)Aktivieren
  public void setUpdateEnabled (boolean updateEnable) { this.updatesEnabled = updateEnable; }

  // Automatische Korrektur beim Einfügen eines Zeichens
  public void insertUpdate(DocumentEvent p1) {
    // Markiere das Dokument als geändert
    editor.setDirty(true);

    // Updates ausgeschalten
    if (!updatesEnabled) return;

    // Nur Zeichen einfügen ergibt Inserts
    if (p1.getType() != DocumentEvent.EventType.INSERT) return;

    // Infos zum Insert
    int offset = p1.getOffset();
    int length = p1.getLength();
    document = p1.getDocument();

    // Nur für Einzelzeicheninserts
    if (length<=1) {
      // Spezielle Aktionen durchführen
      checkChange(offset+length-1);
    }

    // Syntax-Highlighting:
    scheduleHighlight ((StyledDocument)p1.getDocument(), offset, length);
  }

  public void changedUpdate(DocumentEvent p1) {
    // Markiere das Dokument als geändert
    editor.setDirty(true);

    // Updates ausgeschalten
    if (!updatesEnabled) return;
  }

  public void removeUpdate(DocumentEvent p1) {
    // Markiere das Dokument als geändert
    editor.setDirty(true);

    // Updates ausgeschalten
    if (!updatesEnabled) return;
    
    // Infos zum Remove
    int offset = p1.getOffset();
    int length = p1.getLength();
    if (length<0) JOptionPane.showMessageDialog(null, "removeUpdate: length<0");

    // Syntax-Highlighting:
    scheduleHighlight((StyledDocument)p1.getDocument(), offset, length);  
  }
  
  // Syntax-Highlight-Funktion
  public void scheduleHighlight (StyledDocument doc, int offset, int length)
  {
    // Starte AbschnittsElement
    EditBlock block = editor.getEditBlock();
    
    // Das AbschnittsElement wird von HighlightTask beendet
    block.begin();
    SwingUtilities.invokeLater(new HighlightTask(editor, doc, offset, length));
  }
  
  // Führe spezielle Aktionen durch
  private void checkChange(int offset) {
    // Hole das Ergebnis der Regelprüfung
    Vector selElements = null;
    try {
      selElements = editor.getSpeechExpand().getCompletion(editor.getSyntaxName(), document, offset);  // Werte: selectionStart, selectionLength, replacementText, newCaretPosition
    }
    catch (BadLocationException e) { System.out.println("--> Error: checkChange"); }
    if (selElements==null) return;

    // Parameter übergeben
    selectionReplacer.setTextPane(textPane);
    selectionReplacer.setSelectionStart(((Integer)selElements.elementAt(0)).intValue());     // Zur Selektion des aktuellen Textblocks
    selectionReplacer.setSelectionLength((Integer)selElements.elementAt(1));
    selectionReplacer.setReplacementText((String)selElements.elementAt(2));
    selectionReplacer.setCaretPosition((Integer)selElements.elementAt(3));

    // Ersetzung im Swing-Thread ausführen
    SwingUtilities.invokeLater(selectionReplacer);
  }
  
}
