package com.jalrelia.util;

public final class StringUtil {

	/**
	 * Check whether str is null or has no characters.
	 * @param str
	 * @return true if str is null or empty
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * Join the strings with the separator between them.
	 * @param strings
	 * @param separator
	 * @return joined string
	 */
	public static String join(String[] strings, String separator) {
		return String.join(separator, strings);
	}
}
