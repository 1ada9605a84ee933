// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing is not rebuilt). payV2 answers
// resultStatus "6001" (user cancelled). Only when a test sets paid does it, as Alipay's server would,
// POST order_number=<out_trade_no> to the order's notify_url and answer "9000", or "4000" (failed)
// when that call fails (no answer 200 with "error":"0"). Called off the main thread, as the SDK is.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayTask {
	/** Tests only: orders are paid (notify is called first). No main code sets it. */
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> order = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					// a malformed pair is left out
				}
			}
		}
		String status = "6001";
		if (paid) {
			status = callNotify(order.get("notify_url"), order.get("out_trade_no")) ? "9000" : "4000";
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		return result;
	}

	/** The payment provider's server call: POST order_number=<orderNumber> to notifyUrl. */
	private static boolean callNotify(String notifyUrl, String orderNumber) {
		if (notifyUrl == null || notifyUrl.length() == 0 || orderNumber == null) {
			return false;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("order_number=" + URLEncoder.encode(orderNumber, "UTF-8")).getBytes("UTF-8"));
			out.close();
			boolean ok = false;
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
				ok = "0".equals(new JSONObject(bytes.toString("UTF-8")).optString("error"));
			}
			conn.disconnect();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}
}
