package com.jalrelia.util.sms;

/**
 * Contract for SMS adapters: deliver one text to several phone numbers.
 */
public interface ISMSSender {
	public void sendTo(String[] phoneNums,String textToSend) throws Exception;
}
