/*
 * Volley string request whose HTTP method comes from one static switch, POST unless changed, which
 * is read as each request is built. In GET mode the parameters are joined onto the URL; in POST
 * mode getParams returns them as the form body.
 */
package com.melvirio.qiming.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.Set;

/**
 * 用法同系统自带的优化类
 */
public class ZmStringRequest extends StringRequest {
	// 请求方式 0: get, 1: post
	public static int requestMethod = Method.POST;
	private Map<String, String> mParams;

	public ZmStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	public ZmStringRequest(String url, Map<String, String> params,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super((requestMethod == Method.GET ? Method.GET : Method.POST),
				(requestMethod == Method.GET ? splicingMap(url, params) : url), listener,
				errorListener);
		mParams = params;
	}

	/** get方法拼接map参数 */
	public static String splicingMap(String url, Map<String, String> params) {
		// Example: url "u" with {a=1,b=2} gives "u?a=1&b=2" in the map's key order; an empty map
		// gives "u?", and cutting the trailing "?" leaves "u".
		url = url + "?";
		Set<String> set = params.keySet();
		for (String key : set) {
			url = url + key + "=" + params.get(key) + "&";
		}
		return url.substring(0, url.length() - 1);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams == null ? super.getParams() : mParams;
	}

}
