/*
 * Builds one colour swatch button per RGB triple in a flat table and, on a click, applies that
 * colour as the foreground of the editor's text. Button i maps to colors[3i..3i+2] because buttons
 * are added in table order and indexOf recovers that position. updateSelection highlights the
 * swatch whose RGB exactly equals the foreground of the current attributes. refreshEnabled and
 * setButtonsEnabled switch all swatches together and remember the last state in enabled.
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

public class ColorButtons implements ActionListener {
	private Editor editor;
	private Vector buttons;
	private final int intensity = 180;
	/**
	 * Flat r,g,b triples, seven in all, so addButtons makes seven buttons; the second triple, for
	 * example, is 180,0,0.
	 */
	private int[] colors = {
		0,0,0,
		intensity,0,0,
		intensity,intensity,0,
		0,intensity,0,
		0,intensity,intensity,
		0,0,intensity,
		intensity,0,intensity
	};
	private Insets margin = new Insets(0,0,0,0);
	Color highlightColor = new Color(255, 220, 220);
	boolean enabled = true;
	
	public ColorButtons(Editor editor) {
		this.editor = editor;
		buttons = new Vector();
	}
	
	public void addButtons(Container pane) {
		// Each pass consumes three entries, two through the ++j reads and one in the loop header,
		// so j starts at 0, 3, 6 and so on; pass two reads indexes 3, 4 and 5.
		for (int j=0; j<colors.length; j++) {
			int r = colors[j];
			int g = colors[++j];
			int b = colors[++j];
			Color color = new Color(r,g,b);
			JButton button = new JButton(new ColorBoxIcon(color));
			// Every swatch shows the same gray box when disabled.
			button.setDisabledIcon(new ColorBoxIcon(new Color(100,100,100)));
			button.addActionListener(this);
			// The tooltip lists the numeric triple, for example "180 0 180" for the last swatch.
			button.setToolTipText(""+r+" "+g+" "+b);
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
			// Converts the button position to its triple; the third button gives j = 6 and the
			// colour 180,180,0.
			int j = i*3;
			SimpleAttributeSet style = new SimpleAttributeSet();
			StyleConstants.setForeground(style, new Color( colors[j], colors[j+1], colors[j+2]));
			editor.applyStyle(style, false);
			editor.updateViews();		
		}
		updateSelection();
	} // actionPerformed


	public void updateSelection() {
		//- find color of current selection -
		Color color = StyleConstants.getForeground(editor.getCurrentAttributes());
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		
		for (int i=0; i<buttons.size(); i++) {
			JButton button = (JButton)buttons.elementAt(i);
			int j = i*3;
			// Only an exact match is highlighted, so a foreground of 181,0,0 highlights none; a
			// null background restores the default look.
			if ((colors[j]==r) && (colors[j+1]==g) && (colors[j+2]==b)) {
				button.setBackground(highlightColor);
			} else {
				button.setBackground(null);
			}
		} // for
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
