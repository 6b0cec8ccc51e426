package com.jalrelia.util;

import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	
	/**
	 * get form data
	 * @param data
	 * @param ignoreNullValue
	 * @return
	 * @throws Exception
	 */
	public static String mapToFormData(Map<String, Object> data, boolean ignoreNullValue) throws Exception {
		StringBuilder sb = new StringBuilder();
		for(String key : data.keySet()) {
			// add operator '&', but not for a null value that is skipped
			if(sb.length() > 0 && (data.get(key) != null || !ignoreNullValue)) {
				sb.append("&");
			}
			Object oValue = data.get(key);
			if(oValue != null) {
				sb.append(String.format("%s=%s", key, URLEncoder.encode(oValue.toString(), "UTF-8")));
			}else if(ignoreNullValue == false){
				// If key has null value, add key with no value.
				sb.append(String.format("%s=", key));
			}
		}
		
		return sb.toString();
	}
}
