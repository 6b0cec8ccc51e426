/*
 * Tests APNs pushing and feedback reading against two local TLS listeners. Setup runs the key
 * script, makes the client trust the listeners' certificate and serves with a key of its own on
 * loopback. A background thread reads binary push frames from the gateway socket and queues each
 * as hex token plus JSON payload for the push test to take. The feedback test starts its own
 * thread, which writes one inactive-device record.
 */
package com.jalrelia.util.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.notnoop.apns.internal.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs with -Djdk.net.hosts.file=stubs/apns-hosts (see pom.xml), so that the APNs host names reach
 * the TLS listeners this test starts on 127.0.0.1, with keys made by stubs/apns-keys.sh.
 */
public class APNsTest {
	private static final String KEYS = "target/apns-keys/";
	private static final String TOKEN = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
	/**
	 * Filled by the gateway reader thread and drained by the test, so the test can wait for each
	 * push with a timeout.
	 */
	private static final BlockingQueue<String> pushed = new LinkedBlockingQueue<String>();
	private static ServerSocket gateway;
	private static ServerSocket feedback;

	@BeforeClass
	public static void startListeners() throws Exception {
		// The script must exit with 0, or nothing below has keys to load.
		assertEquals(0, new ProcessBuilder("bash", "stubs/apns-keys.sh", KEYS).inheritIO().start().waitFor());
		// Client-side TLS reads these properties to decide which server certificates to trust.
		System.setProperty("javax.net.ssl.trustStore", KEYS + "truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(KEYS + "standin.p12"), "changeit".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		// Bound on loopback at the fixed port numbers the APNs client connects to, one for the
		// gateway and one for feedback; both ports must be free.
		gateway = context.getServerSocketFactory().createServerSocket(2195, 50, InetAddress.getLoopbackAddress());
		feedback = context.getServerSocketFactory().createServerSocket(2196, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// Accepts a single connection and keeps reading frames from it until it closes or
			// fails.
			try (Socket socket = gateway.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					// Each frame is 9 skipped bytes, then a two-byte token length and the token,
					// then a two-byte payload length and the payload.
					in.readFully(new byte[9]); // command 1, identifier and expiry
					byte[] token = new byte[in.readUnsignedShort()];
					in.readFully(token);
					byte[] payload = new byte[in.readUnsignedShort()];
					in.readFully(payload);
					pushed.add(Utilities.encodeHex(token) + " " + new String(payload, "UTF-8"));
				}
			} catch (Exception e) {
				// the connection ended
			}
		}).start();
	}

	@AfterClass
	public static void stopListeners() throws Exception {
		gateway.close();
		feedback.close();
	}

	@Test
	public void sendMessageToDevicePushesThePayloadToEachToken() throws Exception {
		Map<String, String> customFields = new HashMap<String, String>();
		// The badge, given as "5", must appear as the JSON number 5, and the empty field must be
		// left out of the payload.
		customFields.put(APNs.CUSTOM_KEY_BADGE, "5");
		customFields.put("orderId", "42");
		customFields.put("empty", "");
		// The same token given twice yields two pushes, each checked below.
		APNs.sendMessageToDevice(KEYS + "client.p12", "secret", new String[] { TOKEN, TOKEN }, "Shipped", "order", true, customFields);
		for (int i = 0; i < 2; i++) {
			String push = pushed.poll(10, TimeUnit.SECONDS);
			assertTrue(push, push.startsWith(TOKEN + " {"));
			assertTrue(push, push.contains("\"action\":\"order\"") && push.contains("\"orderId\":\"42\""));
			assertTrue(push, push.contains("\"badge\":5") && push.contains("\"alert\":\"Shipped\""));
			assertFalse(push, push.contains("empty"));
		}
	}

	@Test
	public void getInactiveDevicesReadsTheFeedbackService() throws Exception {
		new Thread(() -> {
			try (Socket socket = feedback.accept()) {
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				// One feedback record: the time in seconds as a 4-byte int, a 2-byte length of 32,
				// then the 32-byte token decoded from its 64 hex digits.
				out.writeInt(1700000000);
				out.writeShort(32);
				out.write(Utilities.decodeHex(TOKEN));
			} catch (Exception e) {
				// the test fails on what it did not get
			}
		}).start();
		// The map is keyed by the upper-case hex token, and the time comes back in milliseconds:
		// 1700000000 seconds × 1000 gives new Date(1700000000000L).
		Map<String, Date> inactive = APNs.getInactiveDevices(KEYS + "client.p12", "secret", true);
		assertEquals(1, inactive.size());
		assertEquals(new Date(1700000000000L), inactive.get(TOKEN));
	}
}
