/*
 * Forwards info messages to Loger, which passes them to Android's Log.
 */
package com.melvirio.qiming.utils;

import com.melvirio.qiming.net.Loger;

public class LogUtil {

	public static void i(String tag, String msg) {
		Loger.i(tag, msg);
	}
}
