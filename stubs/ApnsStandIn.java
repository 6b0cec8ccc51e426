/*
 * Stand-in for Apple's push service (its binary interface), not the real one: it pushes to no
 * device. A TLS listener on 127.0.0.1:2195 reads each notification frame and prints its device
 * token and payload; one on 127.0.0.1:2196 answers as the feedback service with the device tokens
 * named at the start, as inactive since the moment it answers.
 *
 * Keys:  bash stubs/apns-keys.sh target/apns-keys
 * Start: java stubs/ApnsStandIn.java target/apns-keys/standin.p12 changeit [INACTIVE_TOKEN ...]
 * The library reaches it with -Djdk.net.hosts.file=stubs/apns-hosts
 * -Djavax.net.ssl.trustStore=target/apns-keys/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApnsStandIn {
	interface Session {
		void serve(Socket socket) throws IOException;
	}

	public static void main(String[] args) throws Exception {
		char[] password = args[1].toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(args[0]), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		InetAddress loopback = InetAddress.getLoopbackAddress();
		listen(context.getServerSocketFactory().createServerSocket(2195, 50, loopback), ApnsStandIn::readNotifications);
		listen(context.getServerSocketFactory().createServerSocket(2196, 50, loopback), socket -> {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			for (int i = 2; i < args.length; i++) {
				byte[] token = new byte[args[i].length() / 2];
				for (int j = 0; j < token.length; j++) {
					token[j] = (byte) Integer.parseInt(args[i].substring(2 * j, 2 * j + 2), 16);
				}
				out.writeInt((int) (System.currentTimeMillis() / 1000));
				out.writeShort(token.length);
				out.write(token);
			}
			out.flush();
			System.out.println("feedback: " + (args.length - 2) + " inactive devices");
		});
		System.out.println("APNs stand-in listening on 127.0.0.1:2195 (gateway) and 127.0.0.1:2196 (feedback)");
	}

	private static void listen(ServerSocket server, Session session) {
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> {
						try (Socket s = socket) {
							session.serve(s);
						} catch (IOException e) {
							System.out.println("connection ended: " + e);
						}
					}).start();
				} catch (IOException e) {
					System.out.println("accept failed: " + e);
				}
			}
		}).start();
	}

	/** Frames of command 0 (token, payload) and 1 (identifier and expiry first). */
	private static void readNotifications(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		try {
			while (true) {
				int command = in.readUnsignedByte();
				if (command == 1) {
					in.readInt();
					in.readInt();
				} else if (command != 0) {
					System.out.println("unknown command " + command + ", connection closed");
					return;
				}
				byte[] token = new byte[in.readUnsignedShort()];
				in.readFully(token);
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				System.out.println("push to " + String.format("%0" + token.length * 2 + "X", new BigInteger(1, token)) + ": " + new String(payload, "UTF-8"));
			}
		} catch (EOFException e) {
			// the client closed the connection
		}
	}
}
