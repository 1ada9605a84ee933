/*
 * Runs an Alipay SDK payment for an Activity: pay builds the order string, and a background thread
 * calls PayTask.payV2. The result status is then posted back to the main thread, where report
 * turns it into one listener callback.
 */
package com.melvirio.qiming.alipay;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：拼好订单信息（URL 编码的 key=value，以 & 连接），在子线程调用 PayTask.payV2，
 * 结果回到主线程交给监听：9000 成功，8000 确认中，其余失败。不生成签名密钥，也不带 sign。
 */
public class AliPay {
	private final Activity mActivity;
	private OnAliPayResultListener mListener;

	public interface OnAliPayResultListener {
		void payAliSuccess();

		void payAliError();

		void payAliWaiting();
	}

	public AliPay(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Must be set before pay, because report invokes the listener directly.
	 */
	public void setOnAliPayResultListener(OnAliPayResultListener listener) {
		mListener = listener;
	}

	public void pay(String subject, String body, String price, String orderNumber, String notifyUrl) {
		String[] order = { "out_trade_no", orderNumber, "total_amount", price, "subject", subject, "body", body,
				"notify_url", notifyUrl };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < order.length; i += 2) {
			// Keys are written raw and values URL-encoded; orderNumber "A1" and price "0.01" start
			// the string as "out_trade_no=A1&total_amount=0.01&subject=…".
			sb.append(i == 0 ? "" : "&").append(order[i]).append('=').append(Uri.encode(order[i + 1]));
		}
		final String orderInfo = sb.toString();
		// payV2 blocks until the payment UI finishes, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
				// An absent resultStatus leaves status null, which report treats as failure.
				final String status = result.get("resultStatus");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						report(status);
					}
				});
			}
		}).start();
	}

	private void report(String status) {
		if (TextUtils.equals(status, "9000")) {
			mListener.payAliSuccess();
		} else if (TextUtils.equals(status, "8000")) {
			mListener.payAliWaiting();
		} else {
			mListener.payAliError();
		}
	}
}
