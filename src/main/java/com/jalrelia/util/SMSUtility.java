/*
 * Generates numeric verification codes and sends SMS text through a sender built from an
 * SMSBuilderConfig. The sendVerifyCode and sendMessage overloads each delegate to the next,
 * passing null for omitted params and result, so every send ends in the seven-argument
 * sendMessage. That method sets vendor, result, account, password and the POST method on the
 * config, asks SMSSenderBuilder for a sender and sends the content to the given numbers.
 */
package com.jalrelia.util;

import com.jalrelia.util.sms.ISMSResult;
import com.jalrelia.util.sms.ISMSSender;
import com.jalrelia.util.sms.SMSBuilderConfig;
import com.jalrelia.util.sms.SMSSenderBuilder;

import java.security.SecureRandom;
import java.util.Map;

public class SMSUtility {
	
	// SMS account
	public static String JALRELIA_ACCOUNT = "YOUR_SMS_ACCOUNT";
	// SMS password
	public static String JALRELIA_PASSWORD = "YOUR_SMS_PASSWORD";
	
	/**
	 * Digit pool for codes; its length bounds the random index.
	 */
	private static int[] codeDigits = {0,1,2,3,4,5,6,7,8,9};
	
	private static final SecureRandom random = new SecureRandom();
	
	/**
	 * make a verify code by given length;
	 * @param length
	 * @return verify code with the given number of digits
	 * */
	public static String makeVerifyCode(int length) {
		// Each digit is drawn independently, so leading zeros occur, e.g. length 4 may give
		// "0381"; a length of zero or less gives an empty string.
		StringBuilder sbResult = new StringBuilder();
		for(int i =0;i<length;i++) {
			int randNo = random.nextInt(codeDigits.length);
			sbResult.append(String.format("%d", codeDigits[randNo]));
		}
		return sbResult.toString();
	}
	
	/**
	 * Send verifyCode to mobile phone;
	 * */
	public static void sendVerifyCode(SMSBuilderConfig.SMSVender vender,String account, String password, String phoneNumber, String codeSign,String code) throws Exception {
		// The message puts codeSign in parentheses, then fixed text, then the code.
		String content = String.format("(%s)正在验证手机，验证码：%s", codeSign, code);
		sendMessage(vender,account,password, phoneNumber, content);
	}
	public static void sendMessage(SMSBuilderConfig.SMSVender vender,String account, String password, String phoneNumber, String content) throws Exception {
		sendMessage(vender,account,password, new String[]{phoneNumber}, content, null);
	}
	public static void sendMessage(SMSBuilderConfig.SMSVender vender,String account, String password, String[] phoneNumbers, String content) throws Exception {
		sendMessage(vender, account, password, phoneNumbers, content, null);
	}
	public static void sendMessage(SMSBuilderConfig.SMSVender vender,String account, String password, String[] phoneNumbers, String content,Map<String,String> params) throws Exception {
		sendMessage(vender, account, password, phoneNumbers, content, params, null);
	}
	public static void sendMessage(SMSBuilderConfig.SMSVender vender,String account, String password, String[] phoneNumbers, String content,Map<String,String> params,ISMSResult result) throws Exception {
		SMSSenderBuilder builder = new SMSSenderBuilder();
		SMSBuilderConfig config = new SMSBuilderConfig();
		// Extra parameters are applied only when a map is given.
		if(null!=params){
			config.appParams(params);
		}		
		config.setVender(vender).setSMSResult(result);
		ISMSSender sender = builder.buildSender(config.setAccount(account).setPassword(password).setMethod(SMSBuilderConfig.HTTPMethod.Post).build());
		sender.sendTo(phoneNumbers, content);
	}
}
