/*
 * Lists the logged-in user's collected names. initData shows a loading dialog and posts QiMing.mID
 * as uid to API.collect_list. A reply whose error is "0" fills the list with each entry's
 * full_name, any other code toasts the server's msg, and a network failure shows a retry message.
 */
package com.melvirio.qiming.actvity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.R;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：登录用户收藏的名字
 */
public class MyCollect extends BaseActivity2 {
	private ListView listview;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_my_collect);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的收藏", "", false, null);
		listview = (ListView) findViewById(R.id.listview);
		// The empty view shows while the list has no adapter or no rows, so it stays up after any
		// failure and for an empty collection.
		listview.setEmptyView(findViewById(R.id.tv_empty));
	}

	@Override
	public void initData() {
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest(API.collect_list, API.getmap("uid", QiMing.mID),
				new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// Dismissed first so the dialog closes on every outcome, including the
				// server-error return below.
				dismissDialog();
				JSONObject obj = JSON.parseObject(result);
				if (!obj.getString("error").equals("0")) {
					ToastUtils.showToast(mActivity, obj.getString("msg"));
					return;
				}
				JSONArray data = obj.getJSONArray("data");
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < data.size(); i++) {
					names.add(data.getJSONObject(i).getString("full_name"));
				}
				// ArrayAdapter given only a layout id needs item_name's root to be a TextView.
				listview.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.item_name, names));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
			}
		}));
	}
}
