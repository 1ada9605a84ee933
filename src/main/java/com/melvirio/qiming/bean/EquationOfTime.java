/*
 * Builds the table by stepping a GregorianCalendar day by day through 2000 and turning the
 * formula's minutes into DayCorrection rows.
 */
package com.melvirio.qiming.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 均时差表：真太阳时 = 平太阳时 + 均时差。每天一行（含 02-29，共 366 行），按常用近似式
 * EoT = 9.87 sin 2B - 7.53 cos B - 1.5 sin B（分钟），B = 360(N-81)/365 度，N 为年内日序。
 */
public class EquationOfTime {

	public static List<DayCorrection> getDayCorrections() {
		List<DayCorrection> list = new ArrayList<DayCorrection>();
		// 取闰年 2000 逐日，02-29 也有一行
		Calendar c = new GregorianCalendar(2000, Calendar.JANUARY, 1);
		// The loop ends when adding a day rolls into 2001, after 366 rows.
		while (c.get(Calendar.YEAR) == 2000) {
			double b = Math.toRadians(360.0 * (c.get(Calendar.DAY_OF_YEAR) - 81) / 365);
			double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
			// For 01-01, N is 1 and B is about -78.9°, giving EoT near -3.705 minutes; that rounds
			// to 222 seconds, stored as "0:03:42" with isadd "1".
			long sec = Math.round(Math.abs(eot) * 60);
			DayCorrection row = new DayCorrection();
			row.monthDay = String.format("%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			// 均时差为负时要减去
			row.isadd = eot < 0 ? "1" : "2";
			row.value = String.format("%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
			list.add(row);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
