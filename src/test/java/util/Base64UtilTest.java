/*
 * Checks that Base64Util decodes its own encoding of mixed Chinese and ASCII text back unchanged,
 * and that it gives null for an empty string to encode and a blank one to decode.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilTest {

	@Test
	public void textComesBackFromItsEncoding() {
		String encoded = Base64Util.getBASE64("灵璧 hello");
		assertEquals("灵璧 hello", Base64Util.getFromBASE64(encoded));
	}

	@Test
	public void emptyInputGivesNull() {
		assertNull(Base64Util.getBASE64(""));
		assertNull(Base64Util.getFromBASE64(" "));
	}
}
