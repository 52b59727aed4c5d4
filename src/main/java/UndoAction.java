/*
 * Swing action that undoes the last step of the Editor's edit block, then refreshes its views and
 * then its status.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class UndoAction extends AbstractAction {
    private Editor fileSession;
        
    public UndoAction(Editor _fileSession) {
        super();
        this.fileSession = _fileSession;
        this.setEnabled(true);
    }
    
    public void actionPerformed(ActionEvent ev) {
        fileSession.getEditBlock().undo();
        fileSession.updateViews();
        fileSession.updateStatus();
    }
}
