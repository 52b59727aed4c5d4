import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * Undo history of one tab. Every edit between the outermost begin() and its end() becomes one
 * undo step; begin() and end() may nest, and the end may come later on the event thread, as
 * DocumentChangeListener begins a block that HighlightTask ends, so a typed character and its
 * highlighting are undone together.
 */
public class EditBlock extends UndoManager
{
	private Editor editor;

	// nesting depth of begin() calls, and the block collecting their edits
	private int depth=0;
	private CompoundEdit block=null;

	// the open block is dropped at its end instead of entering the history
	private boolean discard=false;


	public EditBlock(Editor editor)
	{
		this.editor=editor;
	}


	public void undoableEditHappened(UndoableEditEvent e)
	{
		if (depth>0) block.addEdit(e.getEdit());
		else addEdit(e.getEdit());
	}


	public void begin()
	{
		if (depth++==0)
		{
			block=new CompoundEdit();
			discard=false;
		}
	}


	public void end()
	{
		if (depth==0 || --depth>0) return;

		block.end();
		if (!discard && block.isSignificant()) addEdit(block);
		block=null;
	}


	/**
	 * undo() and redo() do nothing when there is nothing to undo or redo. The document listener is
	 * switched off meanwhile: the undone edits bring back their own highlighting, and new
	 * highlighting or expansions would enter the history and wipe the redo steps.
	 */
	public void undo()
	{
		if (canUndo()) replay(true);
	}


	public void redo()
	{
		if (canRedo()) replay(false);
	}


	private void replay(boolean undo)
	{
		DocumentChangeListener listener=editor.getDocumentListener();
		listener.setUpdateEnabled(false);
		if (undo) super.undo();
		else super.redo();
		listener.setUpdateEnabled(true);
	}


	/**
	 * Drops all history, and the block still open, if any.
	 */
	public void reset()
	{
		discardAllEdits();
		discard=true;
	}
}
