import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
* Class to save styled text to buffer. For use in cut & paste where styles must
* be maintained.  Saves the text, and runs of equal attributes.
*/
class StyledTextBuffer
{
	// list of contigous attributes
	private Vector attributeRuns = new Vector();

	// list of contigous attribute run lengths
	private Vector runLengths = new Vector();

	// the actual plain text to save
	private String text = "";

	// ------------------------------------------------------------------------
	/**
	* Default constructor
	*/
	public StyledTextBuffer( )
	{
	}


	// ------------------------------------------------------------------------
	/**
	* Extract text from document, including all style attributes.  Used to cut or copy
	* Clears the existing text
	* @param doc A document from which to extract text and atrributes
	* @param m1 The "Mark" location (begin cut here)
	* @param m2 The "Dot" location (end cut here)
	*/
	public void capture(StyledDocument doc, int m1, int m2)
	{

		// Extract the text
		try	{
			text = doc.getText(Math.min(m1, m2), Math.abs(m2-m1));
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}

		attributeRuns = new Vector();
		runLengths = new Vector();

		// If nothing was found, return
		if (text == null || text.equals(""))
			{ text = ""; return; }

		// Ensure end of region is greater than start.
		if (m1 > m2)
			{ int hold = m1; m1 = m2; m2 = hold; }

		// run through list of chars, remember attributes
		int max = m2 - m1;
		Element elem;

		for (int i = 0; i < max;)
		{
			// get the element at current pos (i)
			elem = doc.getCharacterElement(i + m1);

			// make a *copy* of the attributes, save
			SimpleAttributeSet sas = new SimpleAttributeSet(elem.getAttributes());
			attributeRuns.add(sas);

			// search for range of char's with same attributes
			int found = i;
			do {
				found++;
				elem = doc.getCharacterElement(found + m1);
				sas = new SimpleAttributeSet(elem.getAttributes());
			} while ( found<max && sas.isEqual(((SimpleAttributeSet)attributeRuns.lastElement())));

			// save the run
			runLengths.add(new Integer(found - i));

			// step to next run
			i = found;
		}
	}


	// ------------------------------------------------------------------------
	/**
	* Apply text & attributes to a document at specified point.
	* @param doc Document to apply attributes to
	* @param loc Location to insert the text
	*/
	public void insert(StyledDocument doc, int loc)
	{
		// Insert basic text, now we can apply attributes
		try {
			doc.insertString(loc, text, null);
		} catch (BadLocationException ble) {
			ble.printStackTrace();
			return;
		}

		// Apply each attribute run
		int max = attributeRuns.size();
		int base = loc;
		int len;

		for(int i = 0; i < max; i++)
		{
			// Extract run, apply to region
			SimpleAttributeSet sas = (SimpleAttributeSet) attributeRuns.elementAt(i);
			len = ((Integer) runLengths.elementAt(i)).intValue();
			doc.setCharacterAttributes(base, len, sas, true);

			// Move base to next run
			base += len;
		}
	}


	// ------------------------------------------------------------------------
	/**
	* Get plain text from buffer
	* @return The plain text
	*/
	public String getText()
		{ return text; }



}
