/*
 * Puts cut, copy and paste buttons on a container and sends their clicks through one listener to
 * the editor. Cut and copy snapshot the selected range, with its formatting, into a
 * StyledTextBuffer. They then put that text on the clipboard as a plain string, encoded by the
 * editor's converter for its line ending. Paste decodes the clipboard string and compares it with
 * the buffer's text: if they match in RTF mode, the styled snapshot is re-inserted; otherwise
 * plain text replaces the selection. addButtons must run before actionPerformed or updateButtons,
 * since both read the button fields it sets.
 */
import java.awt.Container;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class ClipboardButtons implements ActionListener, ClipboardOwner {
	private Hashtable cache = new Hashtable();
	private Editor editor;
	private Clipboard clipboard;
	/**
	 * Holds the styled snapshot of the last cut or copy; paste reuses it only when the decoded
	 * clipboard text still equals its text.
	 */
	private StyledTextBuffer buffer;
	private JButton cutButton;
	private JButton copyButton;
	private JButton pasteButton;
	/**
	 * One zero-inset object shared by all three buttons so the icons sit flush against the button
	 * border.
	 */
	private Insets margin = new Insets(0, 0, 0, 0);

	public ClipboardButtons(Editor editor, Clipboard clipboard) {
		this.editor = editor;
		this.clipboard = clipboard;
		buffer = new StyledTextBuffer();
	}
	
	public void addButtons(Container pane) {
		//- create buttons -
		cutButton = new JButton(new ImageIcon("images/cut.gif"));
		cutButton.setToolTipText("Cut");
		cutButton.addActionListener(this);
		cutButton.setMargin(margin);
		cutButton.setMnemonic(KeyEvent.VK_X);
		pane.add(cutButton);
		
		copyButton = new JButton(new ImageIcon("images/copy.gif"));
		copyButton.setToolTipText("Copy");
		copyButton.addActionListener(this);
		copyButton.setMargin(margin);
		copyButton.setMnemonic(KeyEvent.VK_C);
		pane.add(copyButton);
		
		pasteButton = new JButton(new ImageIcon("images/paste.gif"));
		pasteButton.setToolTipText("Paste");
		pasteButton.addActionListener(this);
		pasteButton.setMargin(margin);
		pasteButton.setMnemonic(KeyEvent.VK_V);
		pane.add(pasteButton);
		
	} // addButtons
	
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (! (source instanceof JButton)) {
			JOptionPane.showMessageDialog(null, "Error: actionPerformed");
		} else {
			JButton button = (JButton)source;
			// Buttons are matched by identity against the stored fields; any other JButton falls
			// through to the refresh below without an action.
			if (button == cutButton) {
				cutOrCopy(true);
			} else if (button == copyButton) {
				cutOrCopy(false);
			} else if (button == pasteButton) {
				paste();
			}
		}

		// Runs after every click, including the error branch, so the views are refreshed and focus
		// returns to the text pane.
		editor.updateViews();
		editor.focusPane();
	} // actionPerformed

	
	private void cutOrCopy(boolean isCut) {
		JTextPane textPane = editor.getTextPane();
		StyledDocument doc = editor.getDocument();
		int start = textPane.getSelectionStart();
		int end = textPane.getSelectionEnd();
		// The snapshot is taken before replaceSelection, because cutting first would leave nothing
		// in the range to capture.
		buffer.capture( doc, start, end);
		if (isCut) textPane.replaceSelection("");

		//- 1. Encode Text -
		String selectedText = buffer.getText();
		String lineEnding = editor.getLineEnding();
		// Paste decodes with the same line ending, so text copied here and pasted back decodes to
		// the buffer's text and takes the styled path.
		String encodedText = editor.converter.encode( selectedText, lineEnding);
		//- write to clipBoard -
		StringSelection selection = new StringSelection( encodedText);
		clipboard.setContents( selection, null);
	} // cutOrCopy
	
	
	private void paste() {
		JTextPane textPane = editor.getTextPane();
		
		// With no clipboard contents this stays empty, so the selection is replaced by nothing
		// whether or not the buffer is empty.
		String decodedText = "";
		try {
			Transferable clipData = clipboard.getContents(null);
			
			if ( clipData != null) {
				// getTransferData throws when the contents offer no string flavor; the exception
				// goes to handleException and the paste stops.
				String encodedText = (String)clipData.getTransferData(DataFlavor.stringFlavor);
				//- 2. Decode Text -
				decodedText = editor.converter.decode( encodedText, editor.getLineEnding());
			}
		} catch (Exception ex) {
			editor.handleException(ex);
			return;
		}


		// 1. same text in cache? -> cached formatted text is used -
		String bufferText = buffer.getText();
		// Clipboard text that differs from the snapshot, such as text from another program, is
		// inserted plain and the buffer is ignored.
		if (bufferText.equals(decodedText) == false) {
			textPane.replaceSelection(decodedText);
			return;
		}

		// 2. text in cache is empty -> remove select-area -
		if (bufferText.equals("")) {
			textPane.replaceSelection("");
			return;
		}
		
		// 3. area not editable? -> plain text is used -
		if (editor.isRtfMode() == false) {
			// Outside RTF mode the snapshot's styling is dropped and only its text is inserted.
			textPane.replaceSelection(buffer.getText());
			return;
		}
		
		// 4. local insert, area is replaced -
		StyledDocument doc = editor.getDocument();
		EditBlock editBlock = editor.getEditBlock();
		editBlock.begin();
		
		int start = textPane.getSelectionStart();
		int end = textPane.getSelectionEnd();
		// Orders the bounds so remove gets a non-negative length; for example start 10 and end 4
		// become 4 and 10, removing 6 characters.
		if (start > end) {
			int swap = start; start = end; end = swap;
		}
		try {
			doc.remove( start, end-start);
		} catch (BadLocationException e) {
			// A bad location is only printed; the styled insert below still runs at start.
			e.printStackTrace();
		}
		buffer.insert( doc, start);
		editor.setDirty(true);
		
		//- 3. Quit -
		editBlock.end();
	} // paste


	public void lostOwnership( Clipboard aClipboard, Transferable contents ) {
	}


	public void updateButtons() {
		// A negative currentIndex disables all three buttons; any other value enables all three.
		if( editor.currentIndex < 0) {
			cutButton.setEnabled( false);
			copyButton.setEnabled( false);
			pasteButton.setEnabled( false);
		} else {
			cutButton.setEnabled( true);
			copyButton.setEnabled( true);
			pasteButton.setEnabled( true);
		}
	}
} // class
