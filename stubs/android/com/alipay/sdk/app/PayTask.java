// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing is not rebuilt). payV2 answers
// resultStatus "6001" (user cancelled). Only when a test sets paid does it, as Alipay's server would,
// POST order_number=<out_trade_no> to the order's notify_url and answer "9000", or "4000" (failed)
// when that call fails (no answer 200 with "error":"0"). Called off the main thread, as the SDK is.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import payprovider.PayProvider;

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
			status = PayProvider.notifyPaid(order.get("notify_url"), order.get("out_trade_no")) ? "9000" : "4000";
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		return result;
	}
}
