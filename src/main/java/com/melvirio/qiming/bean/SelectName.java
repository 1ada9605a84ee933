/*
 * NameAdapter shows the name, pinyin and five fields, highlighting when isChecked is true.
 */
package com.melvirio.qiming.bean;

/** 自选名字里的一个字 */
public class SelectName {
	public String fonts_id;
	public String fonts_name;
	public String fonts_pin;
	public String fonts_five;
	public String fonts_num;
	public boolean isChecked;
}
