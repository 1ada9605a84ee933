/*
 * Plain JUnit checks, without Robolectric, of the calendar rules that charts rely on. DateUtils
 * turns the year and month pillars at the exact moment of lichun, while ChangeTime's zodiac year
 * turns by date at the new year. The EquationOfTime table has an entry for each of 366 distinct
 * days, each with a sign flag and a value.
 */
package com.melvirio.qiming.utils;

import static org.junit.Assert.assertEquals;

import com.melvirio.qiming.bean.DayCorrection;
import com.melvirio.qiming.bean.EquationOfTime;

import cn.melvirio.qiming.calendar.ChangeTime;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 排盘依据的历法规则 */
public class CalendarRulesTest {

	@Test
	public void yearAndMonthPillarsTurnAtLichunButTheZodiacYearAtNewYear() {
		// 2000 年立春在 2 月 4 日 20:40，春节在 2 月 5 日
		assertEquals("己卯,丁丑", DateUtils.getYearMonthPillars("2000-02-04 20:00"));
		// The two times fall on either side of the 20:40 lichun, and both pillars change together.
		assertEquals("庚辰,戊寅", DateUtils.getYearMonthPillars("2000-02-04 21:00"));
		assertEquals("己卯年", ChangeTime.getYearGanZhi("2000", "02", "04"));
		// ChangeTime takes year, month and day as strings with no time of day, so it can only turn
		// by date.
		assertEquals("庚辰年", ChangeTime.getYearGanZhi("2000", "02", "05"));
	}

	@Test
	public void equationOfTimeHasEveryDayAndItsSign() {
		List<DayCorrection> rows = EquationOfTime.getDayCorrections();
		// Keyed by monthDay, so duplicate rows collapse and the size counts distinct days only.
		Map<String, DayCorrection> byDay = new HashMap<String, DayCorrection>();
		for (DayCorrection row : rows) {
			byDay.put(row.monthDay, row);
		}
		assertEquals(366, byDay.size());
		// 2 月中旬日晷慢约 14 分（减），11 月初快约 16 分（加）
		assertEquals("1", byDay.get("02-11").isadd);
		// substring(0, 4) throws if the value is shorter than four characters.
		assertEquals("0:14", byDay.get("02-11").value.substring(0, 4));
		assertEquals("2", byDay.get("11-03").isadd);
		assertEquals("0:16", byDay.get("11-03").value.substring(0, 4));
	}
}
