package com.melvirio.qiming.bean;

/**
 * 一天的真太阳时修正（均时差）：monthDay 为 "MM-dd"，isadd 为 "1" 时减去 value，否则加上；
 * value 为 "h:m:s"。
 */
public class DayCorrection {

	public String monthDay;
	public String isadd;
	public String value;
}
