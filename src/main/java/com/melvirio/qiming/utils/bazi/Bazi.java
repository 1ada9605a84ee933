/*
 * Keeps a full date and time in a Calendar and asks the lunar library for the eight characters of
 * that moment.
 */
package com.melvirio.qiming.utils.bazi;

import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Date;

/**
 * 某一时刻（本地时间）的生辰八字，历法计算交给 cn.6tail:lunar。
 */
public class Bazi {

	private final Calendar cal = Calendar.getInstance();

	public Bazi(Date date) {
		cal.setTime(date);
	}

	/** 八字，如 "己卯 丙子 戊午 戊午" */
	public String getbazi() {
		// A clone goes to the library so the stored Calendar is not shared with it.
		return Solar.fromCalendar((Calendar) cal.clone()).getLunar().getEightChar().toString();
	}
}
