package com.melvirio.qiming.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝支付：拼好订单信息，在子线程调用 PayTask.payV2，结果回到主线程交给监听。
 * 订单信息是 URL 编码的 key=value 以 & 连接；不生成签名密钥，也不带 sign。
 */
public class AliPay {
	/** 支付宝分配的 app_id（占位） */
	public static final String APP_ID = "YOUR_ALIPAY_APP_ID";

	private final Activity mActivity;
	private OnAliPayResultListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnAliPayResultListener {
		void payAliSuccess();

		void payAliError();

		void payAliWaiting();
	}

	public AliPay(Activity activity) {
		mActivity = activity;
	}

	public void setOnAliPayResultListener(OnAliPayResultListener listener) {
		mListener = listener;
	}

	public void pay(String subject, String body, String price, String orderNumber, String notifyUrl) {
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("app_id", APP_ID);
		order.put("out_trade_no", orderNumber);
		order.put("total_amount", price);
		order.put("subject", subject);
		order.put("body", body);
		order.put("notify_url", notifyUrl);
		order.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		final String orderInfo = buildOrderInfo(order);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
				final String status = result == null ? null : result.get("resultStatus");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						report(status);
					}
				});
			}
		}).start();
	}

	private void report(String status) {
		if (mListener == null) {
			return;
		}
		if (TextUtils.equals(status, "9000")) {
			mListener.payAliSuccess();
		} else if (TextUtils.equals(status, "8000")) {
			mListener.payAliWaiting();
		} else {
			mListener.payAliError();
		}
	}

	private static String buildOrderInfo(Map<String, String> order) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : order.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
