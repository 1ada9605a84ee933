/*
 * Signs the user in through QQ or WeChat and registers the result with the app's server. For QQ, a
 * click creates a Tencent instance and starts login with LoginIUiListener, whose onComplete stores
 * the openid and token and then requests the profile through GetUserInfoListener. That listener
 * posts the nickname and avatar to commitToOurServer. If API.filterJson accepts the server reply,
 * storeUser saves the user and closes the screen. A WeChat click only sends an auth request;
 * because the handler is published in QiMing.handler, a message with what 200 sent to it dismisses
 * the dialog and finishes.
 */
package com.melvirio.qiming;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.Loger;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public class Login extends BaseActivity2 implements View.OnClickListener {

	/**
	 * The QQ and WeChat login buttons; initData attaches the click listener to them.
	 */
	ImageView qq, wx;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_login);
	}

	@Override
	public void initViews() {
		// The WeChat API is created and registered before any click, because the wx branch of
		// onClick calls sendReq on it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		QiMing.handler = handler;
		qq = (ImageView) findViewById(R.id.qq);
		wx = (ImageView) findViewById(R.id.wx);
	}

	@Override
	public void initData() {
		qq.setOnClickListener(this);
		wx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qq:
			ShowDialog("登录中...");
			String QQ_appId = "YOUR_QQ_APP_ID";
			mTencent = Tencent.createInstance(QQ_appId,
					Login.this);
			// Kept in a field because onActivityResult hands it to the Tencent SDK; it stays null
			// until the first QQ click.
			loginIUiListener = new LoginIUiListener();
			mTencent.login(Login.this, "all", loginIUiListener);
			break;
		case R.id.wx:
			ShowDialog("登录中...");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// WeChat returns this state value with its auth response, so the receiving side can
			// match the response to this request.
			req.state = "carjob_wx_login";
			api.sendReq(req);
			break;
		}
	}
	private IWXAPI api;
	private Tencent mTencent;
	/**
	 * Set by LoginIUiListener.onComplete and read later by GetUserInfoListener, so the profile
	 * request must come after login completes.
	 */
	private String openid;
	private String accessToken;
	private String expiresIn;
	private LoginIUiListener loginIUiListener;
	private GetUserInfoListener getUserInfoListener;
	/**
	 * Only what 200 is handled: it closes the progress dialog and finishes the login screen; other
	 * messages are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				dismissDialog();
				finish();
				break;
			}
		}
	};

	private class GetUserInfoListener implements IUiListener {

		@Override
		public void onCancel() {
			MyUtils.showToast(mActivity, "登录失败");
			dismissDialog();
		}

		@Override
		public void onComplete(Object arg0) {
			MyUtils.showToast(mActivity, "登录成功");
			JSONObject jsonObject = JSON.parseObject(arg0.toString());
			// An empty or missing nickname in the profile reply counts as a failed login, and
			// nothing is sent to the server.
			if (!TextUtils.isEmpty(jsonObject.getString("nickname"))) {
				String nickName = jsonObject.getString("nickname");
				String imageUrl = jsonObject.getString("figureurl_qq_2");
				// Passes login_type "2" for this QQ path, together with the openid saved during
				// the login step.
				commitToOurServer(nickName, imageUrl, openid, "2");
			} else {
				MyUtils.showToast(mActivity, "登录失败");
				dismissDialog();
			}

		}

		@Override
		public void onError(UiError arg0) {
			MyUtils.showToast(mActivity, "登录失败");
			dismissDialog();
		}

	}

	private void commitToOurServer(String nickName, String imageUrl,
			String openid, String type) {
		ShowDialog("");
		// Builds the request map seeded with the openid, then adds the profile fields and the
		// login type.
		Map<String, String> params = API.getmap("openid", openid);
		params.put("nickname", nickName);
		params.put("pic", imageUrl);
		params.put("login_type", type);
		Loger.i("TAG", params.toString());
		ZmNetUtils.request(new ZmStringRequest("https://qm.example/index.php/index/index/login",
				params, new Response.Listener<String>() {
					private JSONObject jsonObject;

					@Override
					public void onResponse(String response) {
						dismissDialog();
						Loger.i("TAG", "登录成功：" + response);
						jsonObject = JSON.parseObject(response);
						// Only a reply that filterJson accepts is stored; otherwise the dialog
						// closes but the login screen stays open.
						if (API.filterJson(response)) {
							storeUser(jsonObject.getJSONObject("data"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", true);
					}
				}));
	}

	public class LoginIUiListener implements IUiListener {

		@Override
		public void onCancel() {
			dismissDialog();
			MyUtils.showToast(Login.this, "登录取消");
		}

		@Override
		public void onComplete(Object obj) {
			MyUtils.showToast(Login.this, "登录成功");
			JSONObject jsonObject = JSON.parseObject(obj.toString());
			openid = jsonObject.getString("openid");
			accessToken = jsonObject.getString("access_token");
			expiresIn = jsonObject.getString("expires_in");
			mTencent.setOpenId(openid);
			mTencent.setAccessToken(accessToken, expiresIn);
			QQToken qqToken = mTencent.getQQToken();
			UserInfo info = new UserInfo(Login.this, qqToken);
			getUserInfoListener = new GetUserInfoListener();
			info.getUserInfo(getUserInfoListener);
		}

		@Override
		public void onError(UiError uiError) {
			dismissDialog();
			MyUtils.showToast(Login.this, "登录失败");
		}
	}

	/**
	 * Expects the server's data object with user_id, user_nickname and user_pic; user_id is stored
	 * both in QiMing.mID and under "Guid".
	 */
	public void storeUser(JSONObject jsonObject) {
		QiMing.mID = jsonObject.getString("user_id");
		SpUtils.putData(mActivity, "Guid",jsonObject.getString("user_id"));
		SpUtils.putData(mActivity, "t_Username",jsonObject.getString("user_nickname"));
		SpUtils.putData(mActivity, "t_UserPic",jsonObject.getString("user_pic"));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both listeners are forwarded so that the login result and the later profile result can
		// each reach their callback; getUserInfoListener is null until QQ login has completed.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				loginIUiListener);
		Tencent.onActivityResultData(requestCode, resultCode, data,
				getUserInfoListener);
	}

}
