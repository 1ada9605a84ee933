/*
 * Single-method callback; implementers put their menu action in clickMenu.
 */
package com.melvirio.qiming.net;

/** 标题栏菜单点击接口 */
public interface TitleBarInterface {

	public void clickMenu();

}
