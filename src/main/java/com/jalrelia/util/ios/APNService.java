/*
 * Caches one ApnsService per certificate file and destination behind a single shared instance.
 * Repeated pushes and feedback reads with the same file therefore reuse the service built the
 * first time rather than building a new one.
 */
package com.jalrelia.util.ios;

import com.notnoop.apns.APNS;
import com.notnoop.apns.ApnsService;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one ApnsService for each certificate and destination, so that pushes reuse it.
 */
public class APNService {
	private static final APNService INSTANCE = new APNService();
	private final Map<String, ApnsService> services = new HashMap<String, ApnsService>();

	private APNService() {
	}

	public static APNService getInstance() {
		return INSTANCE;
	}

	/**
	 * Synchronized so that two threads asking for the same key cannot both build a service; the
	 * plain HashMap is guarded only by this lock.
	 */
	public synchronized ApnsService getApnsService(String p12file, String password, boolean sandBox) {
		// The key is the file path plus the destination, so one file can have two entries: "a.p12"
		// gives "a.p12#sandbox" or "a.p12#production". The password takes no part in the key.
		String key = p12file + (sandBox ? "#sandbox" : "#production");
		ApnsService service = services.get(key);
		if (service == null) {
			if (sandBox) {
				service = APNS.newService().withCert(p12file, password).withSandboxDestination().build();
			} else {
				service = APNS.newService().withCert(p12file, password).withProductionDestination().build();
			}
			services.put(key, service);
		}
		return service;
	}
}
