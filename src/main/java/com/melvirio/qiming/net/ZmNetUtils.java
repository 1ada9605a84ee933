/*
 * Holds one Volley request queue for the app; init must run before request, since request adds
 * straight to that queue.
 */
package com.melvirio.qiming.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** 全应用共用一个请求队列，由 Application 启动时建好 */
public class ZmNetUtils {

	private static RequestQueue queue;

	public static void init(Context context) {
		queue = Volley.newRequestQueue(context);
	}

	public static void request(Request<?> request) {
		queue.add(request);
	}
}
