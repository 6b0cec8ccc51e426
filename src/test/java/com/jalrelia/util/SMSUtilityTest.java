/*
 * Runs each SMS vender against a local HTTP server that acts as the proxy for outgoing requests,
 * so no request leaves the machine. The server records the target host and the decoded query and
 * body of each request in a shared field. It answers with the status and text the test set just
 * before the call. Proxy settings are made once for the class, for both the JDK and the Aliyun
 * SDK, and cleared afterwards.
 */
package com.jalrelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.aliyuncs.utils.EnvironmentUtils;
import com.jalrelia.util.sms.SMSBuilderConfig.SMSVender;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sends through each vender to a loopback listener that stands as the senders' HTTP proxy.
 */
public class SMSUtilityTest {
	private static final String[] NUMBERS = { "13800000001", "13800000002" };
	private static HttpServer gateway;
	/**
	 * Status code and body that the server sends back next; set through answer() before each call.
	 */
	private static int status;
	private static String answer;
	/**
	 * The last request the server saw, as the host, a space, then the decoded query and body.
	 * answer() resets it to null so a stale value cannot pass a later check.
	 */
	private static String received;

	@BeforeClass
	public static void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the proxy
		// settings.
		gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gateway.createContext("/", exchange -> {
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String query = exchange.getRequestURI().getRawQuery();
			// A request sent through a proxy carries the full URL, so getHost gives the host the
			// sender aimed at. Query and body are joined with '&' and decoded together, so GET and
			// POST requests are recorded in the same shape.
			received = exchange.getRequestURI().getHost() + " " + URLDecoder.decode((query == null ? "" : query + "&") + (body.hasNext() ? body.next() : ""), "UTF-8");
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		gateway.start();
		String port = String.valueOf(gateway.getAddress().getPort());
		// These JDK properties route plain-HTTP connections, such as WebPower's HttpURLConnection,
		// to this server; the Aliyun SDK takes its proxy through EnvironmentUtils instead.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		EnvironmentUtils.setHttpProxy("http://127.0.0.1:" + port);
	}

	@AfterClass
	public static void stopGateway() {
		// Clears the process-wide proxy settings so that later test classes connect directly
		// again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		EnvironmentUtils.setHttpProxy(null);
		gateway.stop(0);
	}

	/**
	 * Sets the next answer and clears the record of the last request.
	 */
	private static void answer(int code, String text) {
		status = code;
		answer = text;
		received = null;
	}

	@Test
	public void chineseSMSSendsTheVerifyCodeAndFailsOnANegativeAnswer() throws Exception {
		// "1" counts as success for ChineseSMS, and the recorded request shows the verify-code
		// text built from the sign name and the code.
		answer(200, "1");
		SMSUtility.sendVerifyCode(SMSVender.ChineseSMS, "uid", "key", "13800000001", "Shop", "1234");
		assertEquals("utf8.sms.webchinese.cn Uid=uid&Key=key&smsMob=13800000001&smsText=(Shop)正在验证手机，验证码：1234", received);

		// A negative answer such as "-4" becomes a failure message that keeps a trailing carriage
		// return. A 500 status fails with its own message, and a null account fails with the
		// sender's parameter message.
		answer(200, "-4");
		assertEquals("SMS Send Failed: -4\r", assertThrows(Exception.class, () -> SMSUtility.sendMessage(SMSVender.ChineseSMS, "uid", "key", NUMBERS, "hi")).getMessage());
		answer(500, "busy");
		assertEquals("HTTP Request failed! HTTP 500", assertThrows(Exception.class, () -> SMSUtility.sendMessage(SMSVender.ChineseSMS, "uid", "key", NUMBERS, "hi")).getMessage());
		assertEquals("传入参数有误", assertThrows(Exception.class, () -> SMSUtility.sendMessage(SMSVender.ChineseSMS, null, "key", NUMBERS, "hi")).getMessage());
	}

	@Test
	public void webPowerPostsTheFormToItsServiceUrl() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("service.url", "http://sms.webpower.test/send");
		final Map<String, String> result = new HashMap<String, String>();
		// The callback receives the parsed answer fields, so msgid "m1" reaches result. The record
		// shows the form in the order account, password, mobile, message, with the numbers
		// comma-joined.
		answer(200, "status=OK&msgid=m1");
		SMSUtility.sendMessage(SMSVender.WebPower, "acc", "pw", NUMBERS, "hello you", params, (succeed, fields) -> result.putAll(fields));
		assertEquals("sms.webpower.test account=acc&password=pw&mobile=13800000001,13800000002&message=hello you", received);
		assertEquals("m1", result.get("msgid"));

		// A 400 answer fails with its status and body in the message. Without a params map the
		// required service.url is missing, so the constructor's check message comes back.
		answer(400, "status=ERROR&message=bad");
		assertEquals("SMS Send Failed: HTTP 400, status=ERROR&message=bad", assertThrows(Exception.class, () -> SMSUtility.sendMessage(SMSVender.WebPower, "acc", "pw", NUMBERS, "hello", params)).getMessage());
		assertEquals("WebPower param service.url is required", assertThrows(Exception.class, () -> SMSUtility.sendMessage(SMSVender.WebPower, "acc", "pw", NUMBERS, "hello")).getMessage());
	}

	@Test
	public void aliyunSendsTheTemplateAndHandsOnItsResult() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("template.code", "SMS_1");
		params.put("sign.name", "Shop");
		final Map<String, String> result = new HashMap<String, String>();
		// The numbers are comma-joined into PhoneNumbers and the text is sent as TemplateParam.
		// Fields of the JSON answer, such as BizId, reach the callback.
		answer(200, "{\"Code\":\"OK\",\"Message\":\"OK\",\"BizId\":\"b7\",\"RequestId\":\"r7\"}");
		SMSUtility.sendMessage(SMSVender.AliYun, "keyId", "secret", NUMBERS, "{\"code\":\"1234\"}", params, (succeed, fields) -> result.putAll(fields));
		assertTrue(received, received.startsWith("dysmsapi.aliyuncs.com "));
		assertTrue(received, received.contains("PhoneNumbers=13800000001,13800000002&"));
		assertTrue(received, received.contains("SignName=Shop&") && received.contains("TemplateCode=SMS_1&"));
		assertTrue(received, received.contains("TemplateParam={\"code\":\"1234\"}"));
		assertEquals("b7", result.get("BizId"));

		// A Code other than "OK" fails with the answer's Code and Message joined by a comma.
		answer(200, "{\"Code\":\"isv.BUSINESS_LIMIT_CONTROL\",\"Message\":\"limit\",\"RequestId\":\"r8\"}");
		assertEquals("isv.BUSINESS_LIMIT_CONTROL,limit", assertThrows(Exception.class, () -> SMSUtility.sendMessage(SMSVender.AliYun, "keyId", "secret", NUMBERS, "{}", params)).getMessage());
	}
}
