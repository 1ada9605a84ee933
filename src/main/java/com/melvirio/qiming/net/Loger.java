/*
 * Passes info-level messages straight to Android's Log with the given tag.
 */
package com.melvirio.qiming.net;

import android.util.Log;

public class Loger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
