import com.jalrelia.util.NumberUtil;
import com.jalrelia.util.url.URLParser;

/**
 * Parses the app URL given on the command line and prints the parameters named after it; an
 * "amount" parameter is also shown rounded at precision 2.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		URLParser url = URLParser.parse(args[0]);
		System.out.println("schema: " + url.getSchema() + ", action: " + url.getActionName());
		for (int i = 1; i < args.length; i++) {
			System.out.println(args[i] + " = " + url.getQueryParams(args[i]));
		}
		if (url.getQueryParams("amount") != null) {
			System.out.println("amount rounded: " + NumberUtil.round(Double.parseDouble(url.getQueryParams("amount"))));
		}
	}
}
