import javax.swing.text.StyledDocument;

// Führt SyntaxHighlighter.highlightLine() über SwingUtilities.invokeLater aus
public class HighlightTask implements Runnable {
  private Editor editor;
  private String fileType;          // Dateityp
  private SyntaxHighlighter highlighter;       // Highlighter
  private StyledDocument doc;       // Das betreffende Dokument

  int offset, length;               // Damit kann man das Dokument auf die geänderten Stellen beschränken

  // Konstruktor braucht den Editor, das betreffende StyledDocument sowie Offset und Length
  public HighlightTask(Editor editor, StyledDocument doc, int offset, int length) {
    this.editor = editor;
    this.fileType = editor.getSyntaxName();
    this.highlighter = editor.getSyntaxHighlighter();
    this.doc = doc;
    this.offset = offset;
    this.length = length;
  }

  public synchronized void run() {
    // Undo: AbschnittsElement holen
    EditBlock block = editor.getEditBlock();

    // Ist dieser Dateityp bekannt?
    if (!highlighter.hasLanguage(fileType)) {
      // Undo-Block beenden
      block.end();      
      return;
    }

    // SyntaxHighlighter-Instanz zum Highlighting des Dokuments verwenden
    highlighter.highlightLine(fileType, doc, offset, length);

    // Undo: Ende AbschnittsElement
    block.end();
  }

}
