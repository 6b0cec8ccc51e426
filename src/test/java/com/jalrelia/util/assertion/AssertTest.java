/*
 * Checks that each Assert method throws an Exception carrying its message. The message is run
 * through String.format with the extra arguments: "id %d of %s is required" with 7 and "user"
 * gives "id 7 of user is required".
 */
package com.jalrelia.util.assertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class AssertTest {

	@Test
	public void failingChecksThrowTheFormattedMessage() throws Exception {
		assertEquals("id 7 of user is required", assertThrows(Exception.class, () -> Assert.notNull(null, "id %d of %s is required", 7, "user")).getMessage());
		// "%d" with no argument would throw if formatted, so these passing checks show the message
		// is formatted only on failure.
		Assert.notNull("user", "never formatted %d");
		Assert.notEmpty("x", "never formatted %d");
		assertEquals("set", assertThrows(Exception.class, () -> Assert.isNull("x", "set")).getMessage());
		assertEquals("name", assertThrows(Exception.class, () -> Assert.notEmpty("", "name")).getMessage());
		assertEquals("map", assertThrows(Exception.class, () -> Assert.notEmpty(new HashMap<String, String>(), "map")).getMessage());
		assertEquals("list", assertThrows(Exception.class, () -> Assert.notEmpty(new ArrayList<String>(), "list")).getMessage());
	}
}
