package com.melvirio.qiming.net;

import an.melvirio.appoaframework.utils.MyUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** 全应用共用一个请求队列 */
public class ZmNetUtils {

	private static RequestQueue queue;

	public static void request(Request<?> request) {
		if (queue == null) {
			queue = Volley.newRequestQueue(MyUtils.getContext());
		}
		queue.add(request);
	}
}
