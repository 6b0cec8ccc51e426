/*
 * Stand-in SMS gateway, not a real one: it delivers nothing. It lets the library's SMS jobs run on
 * this machine by taking the senders' HTTP requests as their proxy on 127.0.0.1, checking the
 * fields each vendor needs, printing each message it accepts and answering in that vendor's form:
 * ChineseSMS (Uid, Key, smsMob, smsText) with the count of messages sent or a negative code,
 * WebPower (account, password, mobile, message) with form data status=OK or status=ERROR, and
 * Aliyun's SendSms (AccessKeyId, Signature, PhoneNumbers, SignName, TemplateCode, TemplateParam)
 * with JSON Code, Message, BizId and RequestId.
 *
 * Start: java stubs/SmsGateway.java PORT
 * Use:   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT for ChineseSMS and WebPower,
 *        HTTP_PROXY=http://127.0.0.1:PORT for the Aliyun SDK.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class SmsGateway {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", SmsGateway::handle);
		server.start();
		System.out.println("SMS gateway stand-in listening on 127.0.0.1:" + args[0]);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), fields);
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		parse(body.hasNext() ? body.next() : null, fields);
		String host = exchange.getRequestURI().getHost();
		if (fields.containsKey("Uid") || fields.containsKey("smsMob")) {
			String missing = missing(fields, "Uid", "Key", "smsMob", "smsText");
			int count = fields.getOrDefault("smsMob", "").split(",").length;
			answer(exchange, 200, "text/plain", missing == null ? String.valueOf(count) : missing.startsWith("sms") ? "-4" : "-1");
			accepted(missing, "ChineseSMS", host, fields.get("smsMob"), fields.get("smsText"));
		} else if (fields.containsKey("Action") || fields.containsKey("AccessKeyId")) {
			String missing = missing(fields, "AccessKeyId", "Signature", "PhoneNumbers", "SignName", "TemplateCode", "TemplateParam");
			String requestId = UUID.randomUUID().toString();
			answer(exchange, missing == null ? 200 : 400, "application/json;charset=utf-8", missing == null
					? "{\"Code\":\"OK\",\"Message\":\"OK\",\"BizId\":\"" + System.nanoTime() + "\",\"RequestId\":\"" + requestId + "\"}"
					: "{\"Code\":\"Missing" + missing + "\",\"Message\":\"" + missing + " is mandatory for this action.\",\"RequestId\":\"" + requestId + "\"}");
			accepted(missing, "AliYun " + fields.get("SignName") + " " + fields.get("TemplateCode"), host, fields.get("PhoneNumbers"), fields.get("TemplateParam"));
		} else {
			String missing = missing(fields, "account", "password", "mobile", "message");
			answer(exchange, missing == null ? 200 : 400, "application/x-www-form-urlencoded", missing == null
					? "status=OK&msgid=" + UUID.randomUUID() + "&count=" + fields.get("mobile").split(",").length
					: "status=ERROR&message=missing+" + missing);
			accepted(missing, "WebPower", host, fields.get("mobile"), fields.get("message"));
		}
	}

	private static void parse(String form, Map<String, String> fields) throws IOException {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
			}
		}
	}

	private static String missing(Map<String, String> fields, String... names) {
		for (String name : names) {
			if (fields.get(name) == null || fields.get(name).isEmpty()) {
				return name;
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void accepted(String missing, String vender, String host, String numbers, String text) {
		System.out.println(missing == null
				? vender + " via " + host + " to " + numbers + ": " + text
				: vender + " via " + host + " refused: missing " + missing);
	}
}
