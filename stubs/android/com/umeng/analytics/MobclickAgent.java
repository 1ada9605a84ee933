// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. Analytics is not rebuilt: no-ops.
package com.umeng.analytics;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
