// Stand-in for the QQ SDK's com.tencent.connect.UserInfo. Answers the local account's profile:
// nickname from the system property qiming.account.nickname (default "本机用户"), avatar a
// placeholder PNG on the stub server; delivered on the main looper as the SDK does.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String openid = token == null ? null : token.getOpenId();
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
				if (openid == null || openid.length() == 0) {
					listener.onError(new UiError(-1, "not logged in", null));
				} else {
					listener.onComplete(answer);
				}
			}
		});
	}
}
