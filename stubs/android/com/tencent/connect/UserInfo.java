// Stand-in for the QQ SDK's com.tencent.connect.UserInfo. Answers the local account's profile:
// nickname from the system property qiming.account.nickname (default "本机用户"), avatar a
// placeholder PNG on the stub server; delivered on the main looper as the SDK does.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		String openid = token.getOpenId();
		final JSONObject answer = new JSONObject();
		try {
			answer.put("nickname", System.getProperty("qiming.account.nickname", "本机用户"));
			answer.put("figureurl_qq_2", "http://qm.example/upload/avatar/" + openid + ".png");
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
}
