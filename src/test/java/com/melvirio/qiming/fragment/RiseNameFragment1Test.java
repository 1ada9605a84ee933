/*
 * Robolectric tests of the naming activity's first page, which charts a birth. chart stores the
 * data the home form would store (birth time, sex 1, surname 王, textCount 2, areaId 1) and builds
 * RiseBameActivity with the sex, name, solar_time and type extras. It then idles and returns the
 * view of the fragment tagged RiseNameFragment1. Each test compares that view's TextViews with
 * fixed results: the corrected time, lunar date, pillars, ten gods, hidden stems, nayin, element
 * percentages and bars, and the yongshen and xishen. Other checks cover the stored wuxing value
 * and the select button's move to the names page.
 */
package com.melvirio.qiming.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;
import com.melvirio.qiming.actvity.RiseBameActivity;
import com.melvirio.qiming.net.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 起名页第一页：由首页表单存下的出生时间排出八字 */
@RunWith(RobolectricTestRunner.class)
public class RiseNameFragment1Test {

	/**
	 * Replaced on every chart call, so SpUtils.getData and the pager checks read the last activity
	 * built.
	 */
	private RiseBameActivity activity;

	@After
	public void tearDown() {
		// Runs after every test, whether it passed or failed.
		TestSupport.awaitLoadingClosed();
	}

	/** 像首页表单那样存下数据，再带着 sex/name/solar_time/type 打开起名页 */
	private View chart(String birth, String solarTime, String type) {
		TestSupport.awaitServer();
		Context app = RuntimeEnvironment.getApplication();
		// Stored before the activity is built, as the home form would have done.
		SpUtils.putData(app, "yangliData", birth);
		SpUtils.putData(app, "sex", "1");
		SpUtils.putData(app, "sur", "王");
		SpUtils.putData(app, "textCount", "2");
		SpUtils.putData(app, "areaId", "1");
		Intent intent = new Intent(app, RiseBameActivity.class).putExtra("sex", "1").putExtra("name", "王")
				.putExtra("solar_time", solarTime).putExtra("type", type);
		activity = Robolectric.buildActivity(RiseBameActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// findFragmentByTag gives null when no such fragment exists, and getView then throws.
		return activity.getSupportFragmentManager().findFragmentByTag("RiseNameFragment1").getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void chartFromTheSavedBirthTime() {
		// solar_time is 14 minutes and type 1 adds it.
		View v = chart("2000-01-01 12:00", "14", "1");
		// 12:00 + 14 分 - 均时差 3 分 43 秒
		assertEquals("2000-01-01 12:10", text(v, R.id.tv_time));
		assertEquals("一九九九年冬月廿五 午时", text(v, R.id.tv_birthdy1));
		assertEquals("男", text(v, R.id.tv_sex));
		// 万年历：2000-01-01 己卯年 丙子月 戊午日，午时为戊午
		assertEquals("己卯 丙子 戊午 戊午", text(v, R.id.tv_year) + " " + text(v, R.id.tv_monrth) + " "
				+ text(v, R.id.tv_day) + " " + text(v, R.id.tv_hour));
		assertEquals("劫财 偏印 日主 比肩", text(v, R.id.tv_text1) + " " + text(v, R.id.tv_text2) + " "
				+ text(v, R.id.tv_text3) + " " + text(v, R.id.tv_text4));
		assertEquals("乙 癸 丁己 丁己", text(v, R.id.tv_zanggan_text1) + " " + text(v, R.id.tv_zanggan_text2)
				+ " " + text(v, R.id.tv_zanggan_text3) + " " + text(v, R.id.tv_zanggan_text4));
		assertEquals("城头土 涧下水 天上火 天上火", text(v, R.id.tv_nayin_text1) + " " + text(v, R.id.tv_nayin_text2)
				+ " " + text(v, R.id.tv_nayin_text3) + " " + text(v, R.id.tv_nayin_text4));
		// 木 20 火 44 土 36 金 0 水 20，共 120
		String percentages = "16.67% 36.67% 30.00% 0.00% 16.67%";
		// Each element over 120, to two places: 20/120 = 16.67%, 44/120 = 36.67%, 36/120 = 30.00%,
		// 0/120 = 0.00%.
		assertEquals(percentages, percentages(v));
		// 戊土日主，火土 80 多于金水木 40：取其中最少的金为用神，土为喜神
		assertEquals("金", text(v, R.id.tv_yongshen_wuxing));
		assertEquals("土", text(v, R.id.tv_xishen_wuxing));
		// Stored beside the yongshen: 金 here gives "1", while 火 in the tie test gives "4".
		assertEquals("1", SpUtils.getData(activity, "wuxing", ""));
		assertEquals("山林之兔", text(v, R.id.tv_shu));

		// the page's view made again (the kept root view reused): the chart is drawn anew, not added to
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment page = fm.findFragmentByTag("RiseNameFragment1");
		fm.beginTransaction().detach(page).commitNow();
		fm.beginTransaction().attach(page).commitNow();
		// Read from the view after reattaching; the same values show that the percentages weren't
		// added to the earlier ones.
		assertEquals(percentages, percentages(page.getView()));
		// v is the view taken before detaching, so this holds only while the reattached page
		// reuses that root view.
		assertEquals("金", text(v, R.id.tv_yongshen_wuxing));
	}

	private static String percentages(View v) {
		return text(v, R.id.tv_progress1) + " " + text(v, R.id.tv_progress2) + " " + text(v, R.id.tv_progress3)
				+ " " + text(v, R.id.tv_progress4) + " " + text(v, R.id.tv_progress5);
	}

	@Test
	public void solarTimeTypeSetsTheSign() {
		// type 2 减去经度时差；均时差（1 月 1 日减 3 分 43 秒）照样减
		assertEquals("2000-01-01 11:42", text(chart("2000-01-01 12:00", "14", "2"), R.id.tv_time));
	}

	@Test
	public void ziHourAndDayFollowTheTrueSolarTime() {
		// With no offset, 00:30 minus 3 min 43 s is 00:26 on the same date, still in the 子 hour.
		View v = chart("2000-01-01 00:30", "0", "1");
		assertEquals("一九九九年冬月廿五 子时", text(v, R.id.tv_birthdy1));
		// 戊日子时起壬子
		assertEquals("壬子", text(v, R.id.tv_hour));
		// 排盘一直走到用神：火土 50 少于金水木 70，火 27 多于土 23，取土
		assertEquals("土", text(v, R.id.tv_yongshen_wuxing));
		// 乌鲁木齐新市区（西 130 分）：真太阳时退到前一天，日柱随之
		v = chart("2022-11-08 00:30", "130", "2");
		// 00:30 - 130 min = 22:20 on 11-07; the equation of time then adds 15 minutes in early
		// November, giving 22:35.
		assertEquals("2022-11-07 22:35", text(v, R.id.tv_time));
		assertEquals("二〇二二年十月十四 亥时", text(v, R.id.tv_birthdy1));
		// Both the day pillar and the hour pillar now belong to 11-07.
		assertEquals("甲子 乙亥", text(v, R.id.tv_day) + " " + text(v, R.id.tv_hour));
		// 上海浦东 23:44：己亥日的晚子时按次日庚日起丙子
		v = chart("2021-06-20 23:40", "6", "1");
		assertEquals("己亥 丙子", text(v, R.id.tv_day) + " " + text(v, R.id.tv_hour));
	}

	@Test
	public void percentagesAddUpAndBarsShowThem() {
		View v = chart("2016-11-04 12:00", "0", "1");
		int[] labels = { R.id.tv_progress1, R.id.tv_progress2, R.id.tv_progress3, R.id.tv_progress4,
				R.id.tv_progress5 };
		int[] bars = { R.id.progressBar1, R.id.progressBar2, R.id.progressBar3, R.id.progressBar4,
				R.id.progressBar5 };
		double sum = 0;
		for (int i = 0; i < 5; i++) {
			// Strips the % sign before parsing, for example "16.67%" becomes 16.67.
			double percent = Double.parseDouble(text(v, labels[i]).replace("%", ""));
			sum += percent;
			ProgressBar bar = (ProgressBar) v.findViewById(bars[i]);
			// Integer division truncates, so for 16.67% a bar with max 100 must hold 16.
			assertEquals((int) percent, bar.getProgress() * 100 / bar.getMax());
		}
		// The 0.05 tolerance covers the rounding of the five two-place values; the first chart,
		// for example, adds up to 100.01.
		assertEquals(100, sum, 0.05);
	}

	@Test
	public void yongshenOnATieTakesTheSupportingGroup() {
		// 丙申 乙未 己亥 庚午：己土日主，火 30 + 土 30 = 金 26 + 水 20 + 木 14；
		// 相等时取火土一组，火土又相等时取火（另一组会取最少的木）
		View v = chart("2016-07-16 12:00", "0", "1");
		// The four pillars are joined without spaces.
		assertEquals("丙申乙未己亥庚午", text(v, R.id.tv_year) + text(v, R.id.tv_monrth) + text(v, R.id.tv_day)
				+ text(v, R.id.tv_hour));
		assertEquals("火", text(v, R.id.tv_yongshen_wuxing));
		assertEquals("木", text(v, R.id.tv_xishen_wuxing));
		// The stored value changes with the yongshen: "4" for 火 here, "1" for 金 in the first
		// chart.
		assertEquals("4", SpUtils.getData(activity, "wuxing", ""));
	}

	@Test
	public void selectButtonJumpsToTheNamesPage() {
		chart("2000-01-01 12:00", "14", "1").findViewById(R.id.tv_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 is the second page, and the tab bar's second button follows it.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.btn_tab2)).isChecked());
	}
}
