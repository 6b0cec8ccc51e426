import com.jalrelia.util.ios.APNs;

import java.util.Arrays;

/**
 * Pushes MESSAGE to the device TOKENs through APNs' sandbox, or lists the inactive devices.
 * Arguments: P12FILE PASSWORD push MESSAGE TOKEN... | P12FILE PASSWORD inactive
 */
public class Push {
	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Exception {
		if ("push".equals(args[2])) {
			String[] tokens = Arrays.copyOfRange(args, 4, args.length);
			APNs.sendMessageToDevice(args[0], args[1], tokens, args[3], "open", true);
			System.out.println("pushed to " + tokens.length + " devices");
		} else {
			System.out.println("inactive: " + APNs.getInactiveDevices(args[0], args[1], true));
		}
	}
}
