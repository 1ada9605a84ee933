// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory and the IWXAPI it makes.
// Sign-in and pay are not rebuilt. Like the WeChat app, sendReq answers by starting the app's own
// activity (on the main looper) with the answer in the Intent's extras; handleIntent reads it back:
// - SendAuth.Req: <package>.wxapi.WXEntryActivity, errCode 0, code = the local account's openid
//   (system property qiming.account.openid, default "local-user").
// - PayReq: <package>.wxapi.WXPayEntryActivity, errCode -2 (cancelled). Only when a test sets
//   paid does it, as WeChat's server would, POST order_number=<prepayId> to the notify URL carried
//   in extData (off the main thread) and answer 0, or -1 when that call fails
//   (no answer 200 with "error":"0").
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import payprovider.PayProvider;



public class WXAPIFactory {
	/** Tests only: pay requests are paid (notify is called first). No main code sets it. */
	public static boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	private static class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			final Intent answer = new Intent();
			String pkg = context.getPackageName();
			if (req instanceof SendAuth.Req) {
				answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
						.putExtra("wx_type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("wx_errCode", 0)
						.putExtra("wx_code", System.getProperty("qiming.account.openid", "local-user"));
				answer(answer);
				return true;
			}
			if (!(req instanceof PayReq) || empty(((PayReq) req).prepayId)) {
				return false;
			}
			final PayReq pay = (PayReq) req;
			answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
					.putExtra("wx_type", ConstantsAPI.COMMAND_PAY_BY_WX);
			if (!paid) {
				answer(answer.putExtra("wx_errCode", -2));
				return true;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					answer(answer.putExtra("wx_errCode", PayProvider.notifyPaid(pay.extData, pay.prepayId) ? 0 : -1));
				}
			}).start();
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("wx_type")) {
				return false;
			}
			BaseResp resp;
			if (intent.getIntExtra("wx_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("wx_code");
				resp = auth;
			} else {
				resp = new PayResp();
			}
			resp.errCode = intent.getIntExtra("wx_errCode", -1);
			handler.onResp(resp);
			return true;
		}

		private void answer(final Intent answer) {
			if (!(context instanceof Activity)) {
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(answer);
				}
			});
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
