/*
 * Holds one static Handler shared between order screens; it stays null until something assigns it.
 */
package com.melvirio.qiming.actvity;

import android.os.Handler;

/**
 * 订单页的共享 Handler：支付结果监听（RiseNameLockActivity、CreatOrder2）读取它。
 */
public class CreatOrder {
	public static Handler handler;
}
