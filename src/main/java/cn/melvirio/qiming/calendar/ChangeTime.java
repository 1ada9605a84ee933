/*
 * Turns a Gregorian date given as three strings into lunar-calendar text through the lunar
 * library: every public method goes through lunar(), which builds a Solar date and converts it.
 */
package cn.melvirio.qiming.calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * 公历日期转农历，历法计算交给 cn.6tail:lunar。月、日可带前导零（"06"）。
 */
public class ChangeTime {

	private static Lunar lunar(String y, String m, String d) {
		// Surrounding spaces are trimmed; a non-numeric part throws NumberFormatException.
		return Solar.fromYmd(Integer.parseInt(y.trim()), Integer.parseInt(m.trim()),
				Integer.parseInt(d.trim())).getLunar();
	}

	/** 农历日期，如 "一九九九年冬月廿五" */
	public static String getLunarDate(String y, String m, String d) {
		return lunar(y, m, d).toString();
	}

	/** 农历年干支（正月初一换年），如 "甲子年" */
	public static String getYearGanZhi(String y, String m, String d) {
		return lunar(y, m, d).getYearInGanZhi() + "年";
	}

	/** 农历日期 */
	public static String getLunar(String y, String m, String d) {
		return getLunarDate(y, m, d);
	}
}
