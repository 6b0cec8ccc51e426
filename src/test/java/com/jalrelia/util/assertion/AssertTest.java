package com.jalrelia.util.assertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class AssertTest {

	private interface Check {
		void run() throws Exception;
	}

	private static String failure(Check check) {
		try {
			check.run();
		} catch (Exception e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void failingChecksThrowTheFormattedMessage() {
		assertEquals("id 7 of user is required", failure(() -> Assert.notNull(null, "id %d of %s is required", 7, "user")));
		assertNull(failure(() -> Assert.notNull("user", "never formatted %d")));
		assertEquals("set", failure(() -> Assert.isNull("x", "set")));
		assertEquals("name", failure(() -> Assert.notEmpty("", "name")));
		assertNull(failure(() -> Assert.notEmpty("x", "name")));
		assertEquals("map", failure(() -> Assert.notEmpty(new HashMap<String, String>(), "map")));
		assertEquals("list", failure(() -> Assert.notEmpty(new ArrayList<String>(), "list")));
	}
}
