/*
 * runGetter must read the private field "message" of ResultImpl through its getter, giving "done".
 * getClassesAnnotatedWith must find APNs as the only @Deprecated class in the ios package.
 */
package com.jalrelia.util.reflection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalrelia.util.ResultImpl;
import com.jalrelia.util.ios.APNs;

import org.junit.Test;

public class ReflectionUtilTest {

	@Test
	public void runGetterCallsTheFieldsGetter() throws Exception {
		assertEquals("done", ReflectionUtil.runGetter(ResultImpl.class.getDeclaredField("message"), new ResultImpl(true, "done")));
	}

	@Test
	public void getClassesAnnotatedWithFindsThemInThePackage() throws Exception {
		assertArrayEquals(new Class[] { APNs.class }, ReflectionUtil.getClassesAnnotatedWith("com.jalrelia.util.ios", Deprecated.class));
	}
}
