/*
 * Shows a per-character breakdown of a name. The "content" extra is posted as "sur" to the
 * server's sur_name endpoint, and on an error of "0" each returned character becomes one text row.
 * Other codes toast msg, and network errors show a retry message.
 */
package com.melvirio.qiming.actvity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.R;
import com.melvirio.qiming.bean.SurBean;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名字解析：content 里的每个字一行，带拼音和五行
 */
public class RiseNameUpTextActvity extends BaseActivity2 {
	private ListView listview;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_rise_name_up_text);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "名字解析", "", false, null);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sur", getIntent().getStringExtra("content"));
		ShowDialog("");
		// This screen posts to its own full endpoint address instead of a constant from API.
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/sur_name", params,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				dismissDialog();
				JSONObject obj = JSON.parseObject(result);
				if (!obj.getString("error").equals("0")) {
					ToastUtils.showToast(mActivity, obj.getString("msg"));
					return;
				}
				List<String> rows = new ArrayList<String>();
				// The data array is turned back into JSON text and parsed as SurBean, so its keys
				// must match lexicon_name, lexicon_pin and lexicon_wuxing.
				for (SurBean bean : JSON.parseArray(obj.getJSONArray("data").toJSONString(), SurBean.class)) {
					// Columns are joined by four spaces; for example name A, pinyin a and element
					// X give "A    a    五行属X".
					rows.add(bean.lexicon_name + "    " + bean.lexicon_pin + "    五行属" + bean.lexicon_wuxing);
				}
				listview.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.item_name, rows));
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
