/*
 * Serializable so a whole Bean can ride in an Intent extra, as MasterRiseNameActivity1 and
 * XingNews2 do under "bean"; each screen fills only its own group of fields and leaves the rest
 * null.
 */
package com.melvirio.qiming;

import java.io.Serializable;

/** 方案、大师起名订单和户政文章共用的数据 */
public class Bean implements Serializable {

	// 方案
	public String plan_id;
	public String plan_price;
	public String plan_desc;
	public String plan_pic;
	public boolean select;

	// 大师起名订单
	public String xing;
	public String sex;
	public String namesize;
	public String birsday;
	public String address;
	public String fother;
	public String mother;
	public String jihui;
	public String yongzi;
	public String qiwang;
	public String email;

	// 户政文章
	public String id;
	public String title;
	public String desc;
	public String content;
	public String pic;
	public String time;
}
