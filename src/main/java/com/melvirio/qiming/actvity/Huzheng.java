/*
 * Lists articles fetched from the lore endpoint: initData starts getinfo, which binds the parsed
 * list to ll_list through AdapterZT4, and a row tap opens XingNews2 with that article's Bean.
 */
package com.melvirio.qiming.actvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Bean;
import com.melvirio.qiming.R;
import com.melvirio.qiming.adapter.AdapterZT4;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

public class Huzheng extends BaseActivity2 {
	ListView ll_list;
	AdapterZT4 adapter;
	private List<Bean> articles = new ArrayList<Bean>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_huzheng);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "户政知识", "", false, null);
		ll_list = (ListView) findViewById(R.id.ll_list);
	}

	@Override
	public void initData() {
		// The click listener is set right after the request starts; until the response arrives
		// there is no adapter, so no rows exist to tap.
		getinfo();
		ll_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes articles, which is the same list given to the adapter, so rows
				// and beans stay aligned.
				startActivity(new Intent(mActivity, XingNews2.class).putExtra("bean", articles.get(position)));
			}
		});
	}

	private void getinfo() {

		ShowDialog("");
		ZmStringRequest zsr = new ZmStringRequest("https://api.example/index.php/index/index/lore", null, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				if (API.filterJson(response)) {
					// A new adapter is built on each successful load; a response that fails
					// filterJson leaves the list as it was, with no message.
					articles = API.parseJson(response, Bean.class);
					adapter = new AdapterZT4(mActivity, articles);
					ll_list.setAdapter(adapter);

				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
			}
		});
		ZmNetUtils.request(zsr);
	}
}
