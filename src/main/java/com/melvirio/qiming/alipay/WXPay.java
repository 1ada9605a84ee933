/*
 * Hands an order to WeChat through one shared instance. getInstance creates it once but rebuilds
 * and registers the IWXAPI on every call. pay reports only whether the request was handed off, and
 * the final outcome arrives later through the static onPayResult.
 */
package com.melvirio.qiming.alipay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器建好的订单拼 PayReq（prepayId 是订单号，extData 带订单的通知地址），经
 * IWXAPI.sendReq 交给微信；微信的结果回到 wxapi.WXPayEntryActivity，由它调用 onPayResult 交给
 * 监听。不生成签名密钥。
 */
public class WXPay {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private static WXPay sInstance;
	private IWXAPI mApi;
	private OnWxPayResultListener mListener;

	public interface OnWxPayResultListener {
		void initWxOrderSuccess();

		void initWxOrderFailed();

		void payWxSuccess();

		void payWxFailed();

		void payWxCancel();
	}

	public static WXPay getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WXPay();
		}
		// The application context keeps the static instance from holding an Activity.
		sInstance.mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
		sInstance.mApi.registerApp(APP_ID);
		return sInstance;
	}

	public void setOnWxPayResultListener(OnWxPayResultListener listener) {
		mListener = listener;
	}

	public void pay(String body, String totalFen, String orderNumber, String notifyUrl, String attach) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = orderNumber;
		req.extData = notifyUrl;
		// sendReq's boolean only says the request reached WeChat; the payment result comes through
		// onPayResult.
		if (mApi.sendReq(req)) {
			mListener.initWxOrderSuccess();
		} else {
			mListener.initWxOrderFailed();
		}
	}

	/** WXPayEntryActivity 收到微信的支付结果时调用：0 成功，-2 取消，其余失败。 */
	public static void onPayResult(int errCode) {
		// Results arriving before getInstance has run or before a listener is set are dropped.
		if (sInstance == null || sInstance.mListener == null) {
			return;
		}
		if (errCode == 0) {
			sInstance.mListener.payWxSuccess();
		} else if (errCode == -2) {
			sInstance.mListener.payWxCancel();
		} else {
			sInstance.mListener.payWxFailed();
		}
	}
}
