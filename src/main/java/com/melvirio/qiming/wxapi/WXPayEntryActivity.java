/*
 * Opened by WeChat with a payment result, it lets the SDK decode the intent, forwards only pay
 * responses' error codes to WXPay.onPayResult and closes in either case.
 */
package com.melvirio.qiming.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melvirio.qiming.alipay.WXPay;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信带着结果启动它，结果交给 WXPay 后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent the SDK cannot handle closes the activity without a callback.
		if (!WXAPIFactory.createWXAPI(this, WXPay.APP_ID).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WXPay.onPayResult(resp.errCode);
		}
		finish();
	}
}
