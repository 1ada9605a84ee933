/*
 * Filled by RiseNameUpTextActvity from JSON keys matching these names.
 */
package com.melvirio.qiming.bean;

/** 姓氏里的一个字 */
public class SurBean {
	public String lexicon_name;
	public String lexicon_pin;
	public String lexicon_wuxing;
}
