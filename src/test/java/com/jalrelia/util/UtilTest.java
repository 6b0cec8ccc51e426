/*
 * Covers small helpers: form encoding, rounding and comparing doubles, the result object, and the
 * length of verify codes.
 */
package com.jalrelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

	@Test
	public void mapToFormDataEncodesValuesAndHandlesNulls() throws Exception {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("a", 1);
		data.put("b", null);
		data.put("c", "x y&");
		// With true, null values are dropped; with false, "b" stays as an empty field. A space
		// becomes '+' and '&' becomes "%26".
		assertEquals("a=1&c=x+y%26", HttpUtil.mapToFormData(data, true));
		assertEquals("a=1&b=&c=x+y%26", HttpUtil.mapToFormData(data, false));
	}

	@Test
	public void compareDoubleRoundsBeforeComparing() {
		// Both sides are rounded first. At 2 places 1.001 and 1.004 both give 1.00, so the result
		// is 0; 2.675 gives 2.68, above 2.67, so the result is 1. Without a precision, 2 places
		// are used.
		assertEquals(0, NumberUtil.compareDouble(1.001, 1.004, 2));
		assertEquals(1, NumberUtil.compareDouble(2.675, 2.67, 2));
		assertEquals(-1, NumberUtil.compareDouble(1.0, 1.01));
		assertTrue(NumberUtil.doubleEquals(1.001, 1.004));
		assertFalse(NumberUtil.doubleEquals(1.0, 1.01));
	}

	@Test
	public void roundUsesTheDecimalValue() {
		// As doubles, 2.675 and 1.005 lie just below those decimals, yet they round up to 2.68 and
		// 1.01, so rounding follows the decimal value.
		assertEquals(2.68, NumberUtil.round(2.675), 0);
		assertEquals(1.01, NumberUtil.round(1.005), 0);
		assertEquals(1.235, NumberUtil.round(1.23456, 3), 0);
	}

	@Test
	public void resultCarriesTheOutcome() {
		IResult failed = new ResultImpl();
		assertFalse(failed.isSucceed());
		IResult result = new ResultImpl(true, "sent", 7);
		assertTrue(result.isSucceed());
		assertEquals("sent", result.getMessage());
		assertEquals(7, result.getErrroNo());
	}

	@Test
	public void verifyCodeHasTheGivenNumberOfDigits() {
		assertTrue(SMSUtility.makeVerifyCode(6).matches("[0-9]{6}"));
		// A length of 0 gives an empty string.
		assertEquals("", SMSUtility.makeVerifyCode(0));
	}
}
