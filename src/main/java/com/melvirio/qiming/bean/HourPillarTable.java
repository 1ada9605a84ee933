/*
 * Builds five-rat hour-pillar tables on demand: each getHourPillarsN calls hour(N-1), which walks
 * the ten day stems and pairs each one with its hour pillar in a new TextBean list.
 */
package com.melvirio.qiming.bean;

import com.melvirio.qiming.TextBean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 日上起时（五鼠遁）：getHourPillars1..getHourPillars12 依次为子..亥时，每个日干（甲..癸）一行，
 * value 为时柱。甲己日起甲子，乙庚丙子，丙辛戊子，丁壬庚子，戊癸壬子。
 */
public class HourPillarTable {

	static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

	/** 第 zhi 个时辰（0 为子）各日干的时柱 */
	static List<TextBean> hour(int zhi) {
		List<TextBean> list = new ArrayList<TextBean>();
		// day % 5 folds 己..癸 onto 甲..戊, so 辛 (7) at 卯 (3) gives (2*2+3)%10 = 7, which is 辛, hence
		// pillar 辛卯.
		for (int day = 0; day < 10; day++) {
			// 子时天干 = 日干序 × 2（模 10），其后每个时辰进一
			char gan = GAN.charAt((day % 5 * 2 + zhi) % 10);
			// Each TextBean pairs the day stem as text with the two-character pillar.
			list.add(new TextBean(String.valueOf(GAN.charAt(day)), "" + gan + ZHI.charAt(zhi)));
		}
		return list;
	}

	/**
	 * zhi must lie in 0..11 or ZHI.charAt throws; these twelve wrappers use exactly that range.
	 */
	public static List<TextBean> getHourPillars1() { return hour(0); }
	public static List<TextBean> getHourPillars2() { return hour(1); }
	public static List<TextBean> getHourPillars3() { return hour(2); }
	public static List<TextBean> getHourPillars4() { return hour(3); }
	public static List<TextBean> getHourPillars5() { return hour(4); }
	public static List<TextBean> getHourPillars6() { return hour(5); }
	public static List<TextBean> getHourPillars7() { return hour(6); }
	public static List<TextBean> getHourPillars8() { return hour(7); }
	public static List<TextBean> getHourPillars9() { return hour(8); }
	public static List<TextBean> getHourPillars10() { return hour(9); }
	public static List<TextBean> getHourPillars11() { return hour(10); }
	public static List<TextBean> getHourPillars12() { return hour(11); }
}
