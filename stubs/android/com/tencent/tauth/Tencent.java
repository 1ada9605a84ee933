// Stand-in for the QQ SDK's com.tencent.tauth.Tencent. Sign-in is not rebuilt: login answers at
// once for one local account, openid from the system property qiming.account.openid (default
// "local-user"), through the listener on the main looper as the SDK does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			String openid = System.getProperty("qiming.account.openid", "local-user");
			answer.put("openid", openid);
			answer.put("access_token", "local-token-" + openid);
			answer.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	/** The stand-in keeps no token. */
	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public QQToken getQQToken() {
		return token;
	}

	/** The stand-in answers the listeners directly, never through an activity result. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		return false;
	}
}
