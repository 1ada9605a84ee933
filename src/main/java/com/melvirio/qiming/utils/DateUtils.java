/*
 * Parses a birth time string and gets its year and month pillars from the lunar library.
 */
package com.melvirio.qiming.utils;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

/**
 * 出生时间的年柱、月柱（年以立春为界，月以节气为界），历法计算交给 cn.6tail:lunar。
 */
public class DateUtils {

	/** time 为 "yyyy-MM-dd HH:mm"，返回 "年柱,月柱" */
	public static String getYearMonthPillars(String time) {
		// Splits on runs of dash, colon or space: 2020-05-06 08:05 gives 2020, 05, 06, 08, 05;
		// seconds are taken as 0.
		String[] p = time.trim().split("[-: ]+");
		EightChar ec = Solar.fromYmdHms(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
				Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), 0)
				.getLunar().getEightChar();
		return ec.getYear() + "," + ec.getMonth();
	}
}
