// Stand-in for the payment providers' servers (Alipay, WeChat Pay): when a test marks a payment paid,
// they tell the app's server, as the real ones do, by calling the order's notify URL.
package payprovider;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PayProvider {

	/** POSTs order_number=<orderNumber> to notifyUrl; true when the server answers "error":"0". */
	public static boolean notifyPaid(String notifyUrl, String orderNumber) {
		if (notifyUrl == null || notifyUrl.length() == 0 || orderNumber == null) {
			return false;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("order_number=" + URLEncoder.encode(orderNumber, "UTF-8")).getBytes("UTF-8"));
			}
			return conn.getResponseCode() == 200
					&& "0".equals(new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).optString("error"));
		} catch (Exception e) {
			return false;
		}
	}
}
