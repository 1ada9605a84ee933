/*
 * Shows a toast by passing the text on to MyUtils.showToast.
 */
package com.melvirio.qiming.utils;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;

public class ToastUtils {

	public static void showToast(Context context, String text) {
		MyUtils.showToast(context, text);
	}
}
