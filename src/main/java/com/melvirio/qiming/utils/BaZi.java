/*
 * Keeps only the year, month and day of a Calendar and builds a lunar date from them on each call,
 * so the pillars depend on the hour passed in while the animal sign and lunar text are taken at
 * midnight.
 */
package com.melvirio.qiming.utils;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * 某一公历日期的农历与四柱，历法计算交给 cn.6tail:lunar。
 */
public class BaZi {

	private final int year, month, day;

	public BaZi(Calendar cal) {
		year = cal.get(Calendar.YEAR);
		// Calendar months are zero-based; the lunar library wants 1 to 12.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
	}

	private Lunar lunar(int hour) {
		return Solar.fromYmdHms(year, month, day, hour, 0, 0).getLunar();
	}

	/** 该日 hour 点的四柱："年柱,月柱,日柱,时柱"（年按立春、月按节气） */
	public String getFourPillars(int hour) {
		EightChar ec = lunar(hour).getEightChar();
		return ec.getYear() + "," + ec.getMonth() + "," + ec.getDay() + "," + ec.getTime();
	}

	/** 生肖（农历年，正月初一换年） */
	public String animalsYear() {
		return lunar(0).getYearShengXiao();
	}

	/** 农历日期，如 "一九九九年冬月廿五" */
	@Override
	public String toString() {
		return lunar(0).toString();
	}
}
