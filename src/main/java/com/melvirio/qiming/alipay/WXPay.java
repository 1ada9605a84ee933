package com.melvirio.qiming.alipay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：用服务器建好的订单拼 PayReq，经 IWXAPI.sendReq 交给微信；微信的结果回到
 * wxapi.WXPayEntryActivity，由它调用 onPayResult 交给当前实例的监听。
 * PayReq 里 prepayId 是订单号，extData 带订单的通知地址（notify URL），微信服务端据此回调。
 * 不生成签名密钥，sign 留空。
 */
public class WXPay {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/** 微信支付分配的商户号（占位） */
	public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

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

	/** 每次都用调用方的 Application 重新取 IWXAPI，监听仍挂在同一个实例上。 */
	public static WXPay getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WXPay();
		}
		sInstance.mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
		sInstance.mApi.registerApp(APP_ID);
		return sInstance;
	}

	public void setOnWxPayResultListener(OnWxPayResultListener listener) {
		mListener = listener;
	}

	public void pay(String body, String totalFen, String orderNumber, String notifyUrl, String attach) {
		boolean sent = false;
		if (!TextUtils.isEmpty(orderNumber) && !TextUtils.isEmpty(notifyUrl)) {
			PayReq req = new PayReq();
			req.appId = APP_ID;
			req.partnerId = PARTNER_ID;
			req.prepayId = orderNumber;
			req.packageValue = "Sign=WXPay";
			req.nonceStr = UUID.randomUUID().toString().replace("-", "");
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			req.extData = notifyUrl;
			sent = mApi.sendReq(req);
		}
		if (mListener != null) {
			if (sent) {
				mListener.initWxOrderSuccess();
			} else {
				mListener.initWxOrderFailed();
			}
		}
	}

	/** WXPayEntryActivity 收到微信的支付结果时调用：0 成功，-2 取消，其余失败。 */
	public static void onPayResult(int errCode) {
		if (sInstance == null || sInstance.mListener == null) {
			return;
		}
		OnWxPayResultListener listener = sInstance.mListener;
		if (errCode == 0) {
			listener.payWxSuccess();
		} else if (errCode == -2) {
			listener.payWxCancel();
		} else {
			listener.payWxFailed();
		}
	}
}
