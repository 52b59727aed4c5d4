/*
 * Checks that encode() writes the named platform's line endings and that decode() turns them back
 * into "\n". decode() also accepts endings of mixed kinds.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LineEndingConverterTest
{
	LineEndingConverter converter=new LineEndingConverter();

	@Test public void encodesEachLineEndingAndDecodesAnyBack()
	{
		String text="one\ntwo\n\nthree";
		assertEquals("one\r\ntwo\r\n\r\nthree",converter.encode(text,"Windows"));
		assertEquals("one\rtwo\r\rthree",converter.encode(text,"Mac"));
		assertEquals(text,converter.encode(text,"Unix"));
		for (String ending : new String[] {"Windows","Mac","Unix"})
			assertEquals(ending,text,converter.decode(converter.encode(text,ending),ending));
		// Each of \r\n, \r and \n becomes one \n.
		assertEquals("a\nb\nc\nd",converter.decode("a\r\nb\rc\nd","Unix"));
	}
}
