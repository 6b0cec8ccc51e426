package com.jalrelia.util.sms;

import java.util.Map;

/**
 * Callback that receives the gateway's answer after a message is sent.
 */
public interface ISMSResult {
	public void onResult(boolean succeed, Map<String, String> resultParams);
}
