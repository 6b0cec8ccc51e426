/*
 * Sends one text to several numbers in a single HTTP form request, then turns the form-encoded
 * answer into a map for the result callback. The constructor checks that account, password and the
 * "service.url" param are set, so a missing one fails at creation rather than at send time. Only a
 * 200 response whose "status" field is "OK" counts as success. Any other answer is logged and
 * rethrown, and the callback is called only on success.
 */
package com.jalrelia.util.sms;

import com.jalrelia.util.HttpUtil;
import com.jalrelia.util.StringUtil;
import com.jalrelia.util.assertion.Assert;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.log4j.Logger;

public class WebPowerSenderAdapter implements ISMSSender {
	public static final String SERVICE_URL = "service.url";
	private final static Logger logger = Logger.getLogger(WebPowerSenderAdapter.class);
	private SMSBuilderConfig config;

	/**
	 * Each check throws with its message when the value is empty, e.g. "WebPower param service.url
	 * is required" when the URL param is absent.
	 */
	public WebPowerSenderAdapter(SMSBuilderConfig config) throws Exception {
		Assert.notEmpty(config.getAccount(), "WebPower account is required");
		Assert.notEmpty(config.getPassword(), "WebPower password is required");
		Assert.notEmpty(config.getParam(SERVICE_URL), "WebPower param %s is required", SERVICE_URL);
		this.config = config;
	}

	/**
	 * The gateway answers with form data; status=OK means the message was accepted.
	 */
	@Override
	public void sendTo(String[] phoneNums, String textToSend) throws Exception {
		// A LinkedHashMap keeps insertion order, so the form reads account, password, mobile,
		// message.
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("account", config.getAccount());
		form.put("password", config.getPassword());
		form.put("mobile", StringUtil.join(phoneNums, ","));
		form.put("message", textToSend);
		// With false, null values are still written as an empty field rather than dropped.
		String formData = HttpUtil.mapToFormData(form, false);
		String serviceUrl = config.getParam(SERVICE_URL);
		HttpURLConnection connection = null;
		try {
			// A method left unset (null) falls to the last branch and fails before any connection
			// is opened.
			if (config.getMethod() == SMSBuilderConfig.HTTPMethod.Post) {
				connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setDoOutput(true);
				OutputStream wr = connection.getOutputStream();
				wr.write(formData.getBytes("UTF-8"));
				wr.close();
			} else if (config.getMethod() == SMSBuilderConfig.HTTPMethod.Get) {
				connection = (HttpURLConnection) new URL(serviceUrl + "?" + formData).openConnection();
			} else {
				throw new Exception("不支持的HTTP请求动词");
			}
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("url:%s, method: %s", serviceUrl, connection.getRequestMethod()));
			}
			int status = connection.getResponseCode();
			// Non-200 answers come on the error stream, which may be null; the response is then
			// taken as empty.
			InputStream is = status == 200 ? connection.getInputStream() : connection.getErrorStream();
			String response = is == null ? "" : new Scanner(is, "UTF-8").useDelimiter("\\A").next().trim();
			if (logger.isDebugEnabled()) {
				logger.debug("response:" + response);
			}
			Map<String, String> resultParams = new HashMap<String, String>();
			// Each pair is split at its first '=' and its value is URL-decoded; a pair with no '='
			// or an empty name is skipped. For "status=OK&msgid=m1" the map holds status→OK and
			// msgid→m1.
			for (String pair : response.split("&")) {
				int index = pair.indexOf('=');
				if (index > 0) {
					resultParams.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
				}
			}
			// The failure message carries the HTTP status and the raw body, e.g. "SMS Send Failed:
			// HTTP 400, status=ERROR&message=bad".
			if (status != 200 || !"OK".equals(resultParams.get("status"))) {
				throw new Exception("SMS Send Failed: HTTP " + status + ", " + response);
			}
			logger.info("SMS Send Succeeded." + response);
			if (config.getSMSResult() != null) {
				config.getSMSResult().onResult(true, resultParams);
			}
		} catch (Exception e) {
			logger.error("通过WebPower发送短讯失败", e);
			throw e;
		} finally {
			// connection stays null if the URL could not be opened, so disconnect is only called
			// on a real connection.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
