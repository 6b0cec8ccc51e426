package com.jalrelia.util.ios;

import com.notnoop.apns.APNS;
import com.notnoop.apns.ApnsService;
import com.notnoop.apns.PayloadBuilder;
import com.jalrelia.util.StringUtil;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

@Deprecated
public class APNs {
	public static final String CUSTOM_KEY_BADGE = "badge";
	private static final Logger logger = Logger.getLogger(APNs.class);
	/**
	 * send message to APNS, and custom field contains key 'action'
	 * @param p12file The filepath of .p12
	 * @param password of .p12
	 * @param deviceToken ios device token
	 * @param message message content
	 * @param action value of custom field: action
	 * @param sandBox Use Sandbox or production Apple's APNs center
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public static void sendMessageToDevice(String p12file, String password, String[] deviceToken, String message, String action, boolean sandBox) throws Exception
	{
		sendMessageToDevice(p12file, password, deviceToken, message, action, sandBox, null);
	}
	
	/**
	 * send message to APNS device
	 * @param p12file The filepath of .p12
	 * @param password of .p12
	 * @param deviceToken ios device token
	 * @param message message content
	 * @param action value of custom field: action
	 * @param sandBox Use Sandbox or production Apple's APNs center
	 * @param customFields custom fields which will be set to APNS message data
	 * @throws Exception
	 */
	public static void sendMessageToDevice(String p12file, String password, String[] deviceToken, String message, String action, boolean sandBox, Map<String, String> customFields) throws Exception
	{
		PayloadBuilder payloadBuilder= APNS.newPayload().customField("action", action).badge(1).sound("default");
		if (null != customFields) {
			for (String key : customFields.keySet()) {
				if (StringUtil.isNullOrEmpty(customFields.get(key))) {
					logger.debug("ignore key:" + key + " in empty value.");
					continue;
				}
				if (CUSTOM_KEY_BADGE.equals(key)) {
					payloadBuilder = payloadBuilder.badge(Integer.parseInt(customFields.get(CUSTOM_KEY_BADGE)));
				} else {
					payloadBuilder = payloadBuilder.customField(key, customFields.get(key));
				}
			}
		}
		String payload = payloadBuilder.alertBody(message).build();
		ApnsService service = APNService.getInstance().getApnsService(p12file, password, sandBox);
		for (String token : deviceToken) {
			service.push(token, payload);
		}
	}
	
	/**
	 * get a list of inactive iOS devices
	 * @param p12file
	 * @param password
	 * @param sandBox
	 * @return a map of <deviceToken, last-deactivated-time> of inactive devices.
	 */
	public static Map<String,Date> getInactiveDevices(String p12file, String password, boolean sandBox)
	{
		ApnsService service = null;
		if(sandBox){
			service=APNS.newService().withCert(p12file, password).withSandboxDestination().build();
		}else{
			service=APNS.newService().withCert(p12file, password).withProductionDestination().build();
		}
		return service.getInactiveDevices();
	}
}
