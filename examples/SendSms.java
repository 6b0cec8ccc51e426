import com.jalrelia.util.SMSUtility;
import com.jalrelia.util.sms.SMSBuilderConfig.SMSVender;
import com.jalrelia.util.sms.SMSTemplateRender;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends TEXT to the comma-separated NUMBERS through SMSUtility; "${code}" in TEXT becomes a new
 * six-digit verify code. Arguments: VENDER ACCOUNT PASSWORD NUMBERS TEXT [name=value ...], where
 * the name=value pairs are the vender's params (service.url, template.code, sign.name).
 */
public class SendSms {
	public static void main(String[] args) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 5; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			params.put(pair[0], pair[1]);
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put("code", SMSUtility.makeVerifyCode(6));
		String text = SMSTemplateRender.renderTemplate(args[4], values);
		SMSUtility.sendMessage(SMSVender.valueOf(args[0]), args[1], args[2], args[3].split(","), text, params,
				(succeed, result) -> System.out.println("result: " + succeed + " " + result));
		System.out.println("sent: " + text);
	}
}
