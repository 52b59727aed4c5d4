/*
 * Builds one labeled button per entry in fontSizes and, on a click, applies that size to the
 * editor's text. A clicked button is mapped back to its size through its position in buttons,
 * which matches the array order. updateSelection highlights the button whose size equals the font
 * size of the current attributes. In RTF mode it also enables the buttons only when the editor is
 * not read-only. refreshEnabled disables them when currentIndex is negative or the editor is
 * outside RTF mode.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class FontSizeButtons implements ActionListener {
	private Editor editor;
	private Vector buttons;
	/**
	 * Eleven sizes, one button each, added in this order so buttons.indexOf gives the index into
	 * this array.
	 */
	private int[] fontSizes = {8,9,10,11,12,14,16,18,24,36,48};
	private Insets margin = new Insets(0, 0, 0, 0);
	Color highlightColor = new Color(255, 220, 220);
	boolean enabled = true;

	public FontSizeButtons(Editor editor) {
		this.editor = editor;
		buttons = new Vector();
	}
	
	public void addButtons(Container pane) {
		for (int i=0; i<fontSizes.length; i++) {
			JButton button = new JButton(""+fontSizes[i]);
			button.setToolTipText("Font-Size "+fontSizes[i]);
			button.addActionListener(this);
			button.setMargin(margin);
			pane.add(button);
			buttons.add(button);
		}
	}	
	
	public void actionPerformed(ActionEvent event) {
		editor.focusPane();
		Object source = event.getSource();
		if (! (source instanceof JButton)) {
			JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");
		} else {
			JButton button = (JButton)source;
			int i = buttons.indexOf(button);
			if (i == -1) {
				JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
			}
			SimpleAttributeSet style = new SimpleAttributeSet();
			// The position picks the size; the sixth button, index 5, applies size 14.
			StyleConstants.setFontSize(style, fontSizes[i]);
			editor.applyStyle(style, false);
		}

		updateSelection();		
	} // actionPerformed
	

	public void updateSelection() {
		//- find fontSize of current selection -
		int fontSize = StyleConstants.getFontSize(editor.getCurrentAttributes());
		int size = fontSizes.length;
	
		for (int i=0; i<size; i++) {
			JButton button = (JButton)buttons.elementAt(i);
	
			// Exact equality only, so a current size of 13 highlights no button.
			if (fontSizes[i] != fontSize) {
				button.setBackground(null);
			} else {
				button.setBackground(highlightColor);
			}
		} // for

		// In RTF mode this overrides the state set by refreshEnabled using the read-only flag;
		// outside RTF mode the enabled state is left unchanged.
		if (editor.isRtfMode()) {
			setButtonsEnabled(! editor.isReadOnly() );
		}
	} // updateSelection


	// only enable buttons when a tab (a text) is open and editable
	public void refreshEnabled() {
		boolean disable = (editor.currentIndex < 0) || ! editor.isRtfMode();
		setButtonsEnabled( disable == false);
	}
	
	public void setButtonsEnabled(boolean flag) {
		// Skips the loop when the state is unchanged; enabled starts true, as new JButtons do.
		if (flag == enabled) return;
		enabled = flag;
	
		Enumeration list = buttons.elements();
		while( list.hasMoreElements()) {
			JButton button = (JButton)list.nextElement();
			button.setEnabled(flag);
		}
	} // setButtonsEnabled

} // class
