/*
 * Checks that URLParser.parse splits a URL into schema, action name and query parameters, and
 * rejects one without a schema.
 */
package com.jalrelia.util.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.InvalidParameterException;

import org.junit.Test;

public class URLParserTest {

	@Test
	public void parseSplitsSchemaActionAndParams() throws Exception {
		URLParser parser = URLParser.parse("app://pay?sign=abc==&x=1&empty=&&flag");
		assertEquals("app", parser.getSchema());
		assertEquals("pay", parser.getActionName());
		// The value splits at the first '=' only, so "abc==" keeps its padding.
		assertEquals("abc==", parser.getQueryParams("sign"));
		assertEquals("1", parser.getQueryParams("x"));
		// An empty value and a key without '=' both read back as null.
		assertNull(parser.getQueryParams("empty"));
		assertNull(parser.getQueryParams("flag"));
		// A URL with no query still yields its action.
		assertEquals("home", URLParser.parse("app://home").getActionName());
	}

	@Test(expected = InvalidParameterException.class)
	public void parseRejectsAUrlWithoutSchema() throws Exception {
		URLParser.parse("pay?x=1");
	}
}
