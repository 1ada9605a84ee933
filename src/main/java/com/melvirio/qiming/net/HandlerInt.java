/*
 * Holds one public, mutable static int, zero at start, shared app-wide.
 */
package com.melvirio.qiming.net;

public final class HandlerInt {
	/** 地址定位 */
	public static int Address = 0;

}
