/*
 * Holds the settings a sender adapter reads: vender, account, password, HTTP method, result
 * callback and a map of vender-specific params. Each setter returns the same object so calls can
 * be chained, and build() hands back that same object.
 */
package com.jalrelia.util.sms;

import java.util.HashMap;
import java.util.Map;

public class SMSBuilderConfig {

	public enum SMSVender {
		ChineseSMS, WebPower, AliYun
	}

	public enum HTTPMethod {
		Post, Get
	}

	private SMSVender vender;
	private String account;
	private String password;
	private HTTPMethod method;
	private ISMSResult smsResult;
	/**
	 * Starts empty and is never null, so getParam on an unset key returns null instead of failing.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public SMSVender getVender() {
		return vender;
	}

	public SMSBuilderConfig setVender(SMSVender vender) {
		this.vender = vender;
		return this;
	}

	public String getAccount() {
		return account;
	}

	public SMSBuilderConfig setAccount(String account) {
		this.account = account;
		return this;
	}

	public String getPassword() {
		return password;
	}

	public SMSBuilderConfig setPassword(String password) {
		this.password = password;
		return this;
	}

	public HTTPMethod getMethod() {
		return method;
	}

	public SMSBuilderConfig setMethod(HTTPMethod method) {
		this.method = method;
		return this;
	}

	public ISMSResult getSMSResult() {
		return smsResult;
	}

	public SMSBuilderConfig setSMSResult(ISMSResult smsResult) {
		this.smsResult = smsResult;
		return this;
	}

	/**
	 * Keep the vender's own params, such as "template.code" and "sign.name".
	 * @param params
	 * @return this config
	 */
	public SMSBuilderConfig appParams(Map<String, String> params) {
		// Merges into the existing map: keys already present are overwritten by the new values and
		// the rest stay, so two calls keep both sets of params.
		this.params.putAll(params);
		return this;
	}

	public String getParam(String key) {
		return params.get(key);
	}

	public SMSBuilderConfig build() {
		return this;
	}
}
