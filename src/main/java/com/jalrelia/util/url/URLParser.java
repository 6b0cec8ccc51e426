/*
 * Splits a URL at the first "://" into schema and remainder, then the remainder at the first "?"
 * into an action name and a query string whose "&"-separated pairs fill a key-to-value map;
 * getters read the fields after parse sets them.
 */
package com.jalrelia.util.url;

import com.jalrelia.util.StringUtil;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class URLParser {
	private String schema;
	private String uri;
	private String actionName;
	private String queryString;
	private Map<String, String> queryParams = new HashMap<String, String>();

	// #region <基本属性>
	public String getSchema() {
		return schema;
	}

	public String getUri() {
		return uri;
	}

	public String getQueryString() {
		return queryString;
	}

	/**
	 * Returns null both for an absent key and for a key stored without a value.
	 */
	public String getQueryParams(String key) {
		if (queryParams.containsKey(key))
			return queryParams.get(key);
		return null;
	}

	public String getActionName() {
		return actionName;
	}

	// #endregion

	public static URLParser parse(String url) throws Exception {
		String[] strings = url.split("://", 2);
		if (strings.length != 2)
			throw new InvalidParameterException("without ://");
		URLParser parser = new URLParser();
		parser.schema = strings[0];
		parser.uri = strings[1];
		int indexOfFlag = parser.uri.indexOf("?");
		parser.actionName = parser.uri.substring(0,
				indexOfFlag == -1 ? parser.uri.length() : indexOfFlag);
		if (indexOfFlag != -1) {
			parser.queryString = parser.uri
					.substring(parser.uri.indexOf("?") + 1);
			String[] params = parser.queryString.split("&");
			for (String param : params) {
				// Skips empty pieces from "&&" or a trailing "&".
				if (StringUtil.isNullOrEmpty(param))
					continue;
				// "a=" and "a" both store null; "a=b=c" keeps "b=c"; a repeated key keeps its
				// last value.
				String[] kv = param.split("=", 2);
				parser.queryParams.put(kv[0], kv.length > 1 && !kv[1].isEmpty() ? kv[1] : null);
			}
		}
		return parser;
	}
}
