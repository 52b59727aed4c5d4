/*
 * A Swing action that redoes through the session's edit block, then refreshes the session's views
 * and status line.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RedoAction extends AbstractAction {
  private Editor fileSession;

  public RedoAction(Editor fileSession) {
    this.fileSession=fileSession;
    setEnabled(true);
  }

  public void actionPerformed(ActionEvent ev) {
    fileSession.getEditBlock().redo();
    fileSession.updateViews();
    fileSession.updateStatus();
  }
}
