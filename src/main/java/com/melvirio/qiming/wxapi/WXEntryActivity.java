/*
 * WeChat's SDK routes its result through handleIntent into onResp, which picks one of three
 * branches; the success branch posts the code through the shared Volley queue, and the response
 * callbacks do the storing, notifying and closing.
 */
package com.melvirio.qiming.wxapi;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信登录结果页：授权成功后用 code 登录我们的服务器，保存用户（同 Login.storeUser），
 * 通知 Login（QiMing.handler 的 200）后关闭；用户取消或拒绝时提示后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent returns false for an intent the SDK does not recognise, and the activity
		// closes at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent when the running activity is reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
			finish();
		} else if (resp.errCode == 0) {
			login(((SendAuth.Resp) resp).code);
		} else {
			// -2 is the cancel code; every other non-zero code is shown as a failure.
			MyUtils.showToast(this, resp.errCode == -2 ? "登录取消" : "登录失败");
			finish();
		}
	}

	private void login(String code) {
		Map<String, String> params = API.getmap("login_type", "1");
		params.put("code", code);
		ZmNetUtils.request(new ZmStringRequest("https://qm.example/index.php/index/index/login",
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (API.filterJson(response)) {
							storeUser(JSON.parseObject(response).getJSONObject("data"));
							// The handler may be null when no screen is waiting, so message 200 is
							// sent only if one is set.
							if (QiMing.handler != null) {
								QiMing.handler.sendEmptyMessage(200);
							}
						} else {
							MyUtils.showToast(WXEntryActivity.this, "登录失败");
						}
						// Finishing after success, a rejected answer or a network error keeps this
						// screen from lingering.
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.showShort(WXEntryActivity.this, "网络不稳定，请稍后再试！", true);
						finish();
					}
				}));
	}

	private void storeUser(JSONObject jsonObject) {
		// The same user_id goes into memory, where islogin sees it, and into the Guid preference.
		QiMing.mID = jsonObject.getString("user_id");
		SpUtils.putData(this, "Guid", jsonObject.getString("user_id"));
		SpUtils.putData(this, "t_Username", jsonObject.getString("user_nickname"));
		SpUtils.putData(this, "t_UserPic", jsonObject.getString("user_pic"));
	}
}
