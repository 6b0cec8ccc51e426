/*
 * Precondition checks that each reduce to isTrue, which throws a plain Exception whose message is
 * String.format(format, args) when its condition is false.
 */
package com.jalrelia.util.assertion;

import com.jalrelia.util.StringUtil;

import java.util.Collection;
import java.util.Map;

public final class Assert {

	public static void notNull(Object obj,String format,Object ... args)  throws Exception{
		isTrue(obj!=null,format,args);
	}
	
	public static void isNull(Object obj,String format,Object ... args) throws Exception {
		isTrue(obj==null,format,args);
	}
	
	public static void notEmpty(String str,String format,Object ... args) throws Exception {
		isTrue(!StringUtil.isNullOrEmpty(str),format,args);
	}
	
	@SuppressWarnings("rawtypes")
	public static void notEmpty(Map map,String format,Object ... args) throws Exception {
		// A null map and an empty map both fail.
		isTrue(map!=null && !map.isEmpty(),format,args);
	}
	
	@SuppressWarnings("rawtypes")
	public static void notEmpty(Collection collection,String format,Object ... args) throws Exception {
		isTrue(collection!=null && !collection.isEmpty(),format,args);
	}
	
	/**
	 * The message is formatted only on failure; a format that doesn't fit args then throws a
	 * formatting exception instead.
	 */
	public static void isTrue(boolean expr,String format,Object ... args) throws Exception {
		if(!expr) {
			throw new Exception(String.format(format,args));
		}
	}
	
}
