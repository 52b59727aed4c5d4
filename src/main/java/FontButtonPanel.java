import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
* Holds the 3 font-buttons
*/
public class FontButtonPanel implements ActionListener
{
   private Editor editor;
   private Vector buttons;
   private String[] fontFamilies = {"SansSerif", "Monospaced", "Serif"};

   private Insets buttonMargin = new Insets(0,0,0,0);

	// background color of active button
	Color activeColor = new Color(255,220,220);

   // are all buttons enabled or disabled?
   boolean enabled = true;


	// Constructor
	public FontButtonPanel(Editor editor)
	{
		this.editor = editor;
		buttons = new Vector();
	}


	/**
	* Add buttons to panel
	*/
	public void addButtons(Container pane)
	{
		for (int i=0; i<fontFamilies.length; i++)
		{
			JButton b = new JButton(fontFamilies[i]);
			b.setFont(new Font(fontFamilies[i], Font.BOLD, 12));
      	// Show user hint
      	b.setToolTipText("Font");
      	// Listen for clicks on toolbar buttons
      	b.addActionListener(this);
			// set invisible margin around button
			b.setMargin(buttonMargin);

			pane.add(b);
			buttons.add(b);
		}
		// set one button on startup to active
		((JButton)buttons.elementAt(1)).setBackground(activeColor);
		((JButton)buttons.elementAt(0)).setBackground(null);
	}


   /**
    * The actionPerformed() method in this class
    * is called each time the user presses a font
    * button
    */
	public void actionPerformed(ActionEvent e)
	{
		// Invoke resynchronization handlers
		editor.focusPane();

		Object o = e.getSource();
		if(o instanceof JButton)
		{
			JButton b = (JButton)o;

			// Which button did the user press?
			int j = buttons.indexOf(b);
			if (j == -1)
				JOptionPane.showMessageDialog(null,"Error: actionPerformed (-1)");

			// Get style change attribute
			SimpleAttributeSet a = new SimpleAttributeSet();
			StyleConstants.setFontFamily(a, fontFamilies[j]);

			// Apply style changes
			editor.applyStyle(a, false);
		}
		else
			JOptionPane.showMessageDialog(null,
			                             "Error: actionPerformed (no JButton)");

		updateButtons();
	}


	/**
	* Scan attributes, update the colors of the buttons accordingly
	*/
	public void updateButtons()
	{
		// Executes when user changes attribute, or moves dot/mark
		AttributeSet a = editor.getCurrentAttributes();
		String family = StyleConstants.getFontFamily(a);

		for(int i=0; i<fontFamilies.length; i++)
		{
			JButton b = (JButton) buttons.elementAt(i);
			if(!fontFamilies[i].equals(family))
				b.setBackground(null);
			else
				b.setBackground(activeColor);
		}
		// enable buttons, if active tab isn't read-only
		if(editor.isRtfMode())
			setButtonsEnabled( !editor.isReadOnly() );
	}


	/**
	* Enable/disable all buttons on the panel
	*/
	public void updateEnabled()
	{
		boolean disable = !(editor.currentIndex>=0 && editor.isRtfMode());
		setButtonsEnabled(!disable);
	}


	/**
	 * Set enabled status of all font-buttons.
	 * Only change, if current state is different from new state.
	 * @param b newState
	 */
	public void setButtonsEnabled(boolean b)
	{
		// return, if state of all buttons is equal
		if(b == enabled)
			return;

		enabled = b;
		Enumeration e = buttons.elements();
		while (e.hasMoreElements())
		  ((JButton)e.nextElement()).setEnabled(b);
	}
}
