/*
 * Stores and reads values as strings in the private preferences file named by NAME, writing each
 * value synchronously with commit.
 */
package com.melvirio.qiming.net;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences 存取（都是字符串） */
public class SpUtils {

	private static final String NAME = "config";

	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value == null ? null : value.toString());
		editor.commit();
	}

	/**
	 * defValue must be a String or null, since it is cast; values come back as the stored strings.
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString(key, (String) defValue);
	}
}
