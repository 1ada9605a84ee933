/*
 * RiseNameAdatper shows fonts_name when fonts_status is "1", else the two part names joined.
 */
package com.melvirio.qiming.bean;

/** 推荐名字 */
public class RecommendName {
	public String groom_id;
	public String fonts_status;
	public String fonts_id;
	public String fonts_name;
	public String fonts_id_one_name;
	public String fonts_id_two_name;
	public boolean isCollect;
}
