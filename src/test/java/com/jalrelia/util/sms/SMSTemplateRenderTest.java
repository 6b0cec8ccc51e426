/*
 * renderTemplate replaces each ${name} with its value; scanVariableNames collects the names a
 * template uses.
 */
package com.jalrelia.util.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SMSTemplateRenderTest {

	@Test
	public void renderTemplateFillsVariablesAndFailsOnAnUnmatchedOne() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("name", "Li");
		values.put("code", "$12");
		// The '$' in "$12" must be copied as is, not read as a group reference.
		assertEquals("Li, code $12", SMSTemplateRender.renderTemplate("${name}, code ${code}", values));
		// With false, an unmatched variable becomes empty; by default it throws naming the
		// variable.
		assertEquals("Li, ", SMSTemplateRender.renderTemplate("${name}, ${other}", values, false));
		assertEquals("variable: ${other} not match with values.", assertThrows(Exception.class, () -> SMSTemplateRender.renderTemplate("${name}, ${other}", values)).getMessage());
	}

	@Test
	public void scanVariableNamesListsEachNameOnce() {
		List<String> names = new ArrayList<String>();
		// Names are listed in first-seen order without repeats; "$c" has no braces, so it is not a
		// variable.
		SMSTemplateRender.scanVariableNames("${a} ${b} ${a} $c", names);
		assertEquals(Arrays.asList("a", "b"), names);
	}
}
