import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// WindowListener für die normale Beendigung des Editors (nimmt AWT-Event entgegen)
public class WindowCloseListener extends WindowAdapter
{
  // Referenz auf Editor
  private Editor editor;
  
  // Konstruktor
  public WindowCloseListener (Editor editor)
  {
    this.editor = editor;
  }
  
  // Wird aufgerufen, wenn das Close-Icon in der Editorleiste gedrückt wird
  public void windowClosing(WindowEvent e) {
    // Editor schließen, danach das Programm beenden
    editor.closeAll();
    System.exit(0);
  }
}
