import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
* Holds the individual style buttons
*/
public class StyleButtonPanel implements ActionListener
{
   private Editor editor;
   private Vector buttons;
   private String[] styleSpecs = {"italic.gif", "Italic", "bold.gif", "Bold", "underline.gif", "Underline" };

   private Insets buttonMargin = new Insets(0,0,0,0);

	// active highlight color of a button
	Color activeColor = new Color(255,220,220);

   // are all buttons enabled or disabled?
   boolean enabled = true;


	// Constructor
	public StyleButtonPanel(Editor editor)
	{
		this.editor = editor;
		buttons = new Vector();
	}


	/**
	* Add buttons to panel
	*/
	public void addButtons(Container pane)
	{
		for (int i=0; i<styleSpecs.length; i++)
		{
      	String name = "images/" + styleSpecs[i++];
      	// Create button
      	JButton b = new JButton(new ImageIcon(name));

      	// Listen for clicks on toolbar buttons
      	b.addActionListener(this);

			// Show user hint
      	b.setToolTipText(styleSpecs[i]);

				// set invisible margin around button-image
				b.setMargin(buttonMargin);

			pane.add(b);
			buttons.add(b);
		}
	}


   /**
    * The actionPerformed() method in this class
    * is called each time the user presses a toolbar
    * button (italic, bold, etc.)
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

			// Get style change
			int i = j * 2;

			// Get current attributes
			AttributeSet currentAttrib = editor.getCurrentAttributes();

			// Get style change attribute
			SimpleAttributeSet a = new SimpleAttributeSet();
			String name = styleSpecs[i+1];

			// Create the style changes
			if(name.equals("Italic"))
				StyleConstants.setItalic(a, !StyleConstants.isItalic(currentAttrib));
			else if (name.equals("Bold"))
				StyleConstants.setBold(a, !StyleConstants.isBold(currentAttrib));
			else if (name.equals("Underline"))
				StyleConstants.setUnderline(a, !StyleConstants.isUnderline(currentAttrib));

			// Apply style changes
			editor.applyStyle(a, false);
		}
		else
			JOptionPane.showMessageDialog(null,
			                             "Error: actionPerformed (no JButton)");

		updateButtons();
	}


	/**
	* Scan attributes and update the colors of the buttons accordingly
	*/
	public void updateButtons()
	{
		// Executes when user changes attribute, or moves dot/mark
		AttributeSet a = editor.getCurrentAttributes();
		if (!StyleConstants.isItalic(a))
			((JButton) buttons.elementAt(0)).setBackground(null);
		else
			((JButton) buttons.elementAt(0)).setBackground(activeColor);
		if (!StyleConstants.isBold(a))
			((JButton) buttons.elementAt(1)).setBackground(null);
		else
			((JButton) buttons.elementAt(1)).setBackground(activeColor);
		if (!StyleConstants.isUnderline(a))
			((JButton) buttons.elementAt(2)).setBackground(null);
		else
			((JButton) buttons.elementAt(2)).setBackground(activeColor);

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
	 * Set enabled status of all style-buttons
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
