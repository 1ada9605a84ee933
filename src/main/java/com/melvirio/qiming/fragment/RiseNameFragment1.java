/*
 * Builds and shows a birth chart for one person. It reads a stored birth date and shifts it by a
 * whole number of minutes and by a matching EquationOfTime row to get an adjusted time. From that
 * it derives the lunar date, the two-hour period, the four pillars, their relation labels, hidden
 * stems and nayin labels, and a weighted five-element balance, then stores one chosen element code
 * under the "wuxing" preference. All of this runs in getdata, which is called from
 * onFragmentFirstVisible and, for a reused view, from initData. getdata reads its own earlier
 * results back from the TextViews, so initViews must bind the views first and the steps inside
 * getdata must keep their order.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.utils.ThreadUtils;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.qiming.calendar.ChangeTime;

import com.melvirio.qiming.R;
import com.melvirio.qiming.TextBean.TextBean;
import com.melvirio.qiming.bean.DayCorrection;
import com.melvirio.qiming.bean.EquationOfTime;
import com.melvirio.qiming.bean.HourPillarTable;
import com.melvirio.qiming.dialog.LoadingDialog;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.utils.BaZi;
import com.melvirio.qiming.utils.DateUtils;
import com.melvirio.qiming.utils.bazi.Bazi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All state lives on the instance between runs of getdata: the view fields, the lookup lists and
 * the element counters persist, while the per-column weights and totals are locals rebuilt on each
 * run. Only sex, solar_time and typeStr from the constructor steer the result; they choose the sex
 * labels, whether any chart is built at all, and in which direction the minute offset moves the
 * birth time before the equation-of-time lookup.
 */
public class RiseNameFragment1 extends QMBaseFragment implements View.OnClickListener {
	/**
	 * Bound once in initViews and written by getdata. Several are inputs as well as outputs:
	 * tv_year, tv_monrth, tv_day and tv_hour are read back through AtyUtils.getText for the
	 * relation, hidden-stem and nayin lookups, and tv_zanggan_text1 to tv_zanggan_text4 are read
	 * back to pick each column's weight case, so each view must be written before the step that
	 * reads it.
	 */
	private TextView tv_sex, tv_shu, tv_birthdy, tv_birthdy1, tv_time, tv_zza,
			tv_year, tv_monrth, tv_day, tv_hour, tv_text1, tv_text2, tv_text3,
			tv_text4, tv_zanggan_text1, tv_zanggan_text2, tv_zanggan_text3,
			tv_zanggan_text4, tv_nayin_text1, tv_nayin_text2, tv_nayin_text3,
			tv_nayin_text4;
	/**
	 * iv_image2 receives the icon of the element finally chosen in getdata and iv_image1 the icon
	 * of its fixed companion element; no other method in this class sets them.
	 */
	private ImageView iv_image1,iv_image2;
	private LoadingDialog dialogLoad = null;
	/**
	 * Relation table keyed by two stems, the first char of the day pillar followed by the stem it
	 * is compared with; for example "甲庚" gives 七杀. getdata appends its rows each time it runs, and
	 * every lookup scans the whole list and keeps the last matching row, so repeated rows with the
	 * same label do not change a result.
	 */
	private List<TextBean> textList = new ArrayList<>();
	/**
	 * Maps a branch char to its hidden-stem string, main stem first, for example 寅 to 甲丙戊. The
	 * looked-up string is later compared with the case strings of the weight step, so both must
	 * use the same text.
	 */
	private List<TextBean> zanganList = new ArrayList<>();
	/**
	 * Maps a whole two-char pillar, such as 甲子, to its nayin label; filled inside getdata and
	 * looked up once per pillar.
	 */
	private List<TextBean> nayinList = new ArrayList<>();
	private List<TextBean> rrizhuList = new ArrayList<>();
	/**
	 * The eight chars of the year, month, day and hour pillars in that order; rebuilt on each
	 * getdata run and used only to count visible chars per element.
	 */
	private List<String> baList;

	/**
	 * tv_zhiNM holds the relation label of hidden stem M of column N, measured against the day
	 * stem; the second and third label of a column are made visible only when its branch has that
	 * many hidden stems. tv_rate and tv_rate1 show the two parts of the element totals, and
	 * tv_progress1 to tv_progress5 the combined shares as percent text.
	 */
	private TextView tv_zhi1, tv_zhi2, tv_zhi3, tv_zhi21, tv_zhi22, tv_zhi23,
			tv_zhi31, tv_zhi32, tv_zhi33, tv_zhi41, tv_zhi42, tv_zhi43,
			tv_rate, tv_rate1, tv_rate2, tv_progress1, tv_progress2,
			tv_progress3, tv_progress4, tv_progress5,tv_xishen_wuxing,tv_yongshen_wuxing;
	/**
	 * getdata sets each bar's max to 100 and fills them as 木, 火, 土, 金, 水 from progressBar1 to
	 * progressBar5, an order that differs from the count1 to count5 order used in the totals.
	 */
	private ProgressBar progressBar1, progressBar2, progressBar3, progressBar4,
			progressBar5;
	/**
	 * These count how many baList chars belong to each element. getdata resets them before it
	 * counts, so a second call starts from zero.
	 */
	int muCount = 0;
	int huoCount = 0;
	int jinCount = 0;
	int shuiCount = 0;
	int tuCount = 0;
	private List<DayCorrection> list = new ArrayList<DayCorrection>();
	static SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Loading dialog shown by initViews. The delayed dismiss sets it back to null, which lets a
	 * later initViews create and show a fresh one.
	 */
	private LoadingDialog dialog;
	/**
	 * sex "1" gives the male labels, any other value the female ones. solar_time is a whole number
	 * of minutes; when it is null or empty getdata fills only tv_birthdy. typeStr "1" adds those
	 * minutes to the birth time and "2" subtracts them.
	 */
	private String sex, name, solar_time, typeStr;// 1男
	/**
	 * Name of the two-hour period found by getdata, such as "子时"; it selects which HourPillarTable
	 * list supplies the hour pillar, so its text must match those comparisons exactly.
	 */
	String shichen = "";
	/**
	 * Holds the adjusted birth time as text. It is set only when an equationOfTime row matches the
	 * shifted date.
	 */
	String zhenTaiYangTime = "";
	/**
	 * Once set it is never cleared, so every later initData call on this instance runs getdata
	 * again.
	 */
	private boolean isViewReused;
	/**
	 * getdata takes the birth date from the "yangliData" preference, not from the year, month,
	 * day, hour and minute arguments; only sex, name, solar_time and typeStr are kept.
	 */
	public RiseNameFragment1(String sex, String name, String year,
							 String month, String day, String hour, String minute,
							 String solar_time, String typeStr) {
		this.sex = sex;
		this.name = name;
		this.solar_time = solar_time;
		this.typeStr = typeStr;
	}

	/**
	 * Cached root view; after the first inflation every later onCreateThisFragment returns this
	 * same object with its texts already filled.
	 */
	View mRootView;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// The inflated view is kept across view re-creation so its filled-in texts survive. When
		// the cached view is returned, isViewReused is set so that initData runs getdata again.
		if (mRootView != null) {
			isViewReused = true;
		} else {
			mRootView = View.inflate(context, R.layout.fragment_rise_name1,
					null);
		}
		return mRootView;
	}

	/**
	 * Binds every view field by id from the inflated layout; getdata writes to all of them, so it
	 * must not run before this method. It also shows a loading dialog for a fixed two seconds,
	 * timed independently of how long getdata takes.
	 */
	@Override
	public void initViews(View view) {
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_shu = (TextView) view.findViewById(R.id.tv_shu);
		tv_birthdy = (TextView) view.findViewById(R.id.tv_birthdy);
		tv_birthdy1 = (TextView) view.findViewById(R.id.tv_birthdy1);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_zza = (TextView) view.findViewById(R.id.tv_zza);
		tv_year = (TextView) view.findViewById(R.id.tv_year);
		tv_monrth = (TextView) view.findViewById(R.id.tv_monrth);
		tv_day = (TextView) view.findViewById(R.id.tv_day);
		tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		tv_text3 = (TextView) view.findViewById(R.id.tv_text3);
		tv_text4 = (TextView) view.findViewById(R.id.tv_text4);
		tv_zanggan_text1 = (TextView) view.findViewById(R.id.tv_zanggan_text1);
		tv_zanggan_text2 = (TextView) view.findViewById(R.id.tv_zanggan_text2);
		tv_zanggan_text3 = (TextView) view.findViewById(R.id.tv_zanggan_text3);
		tv_zanggan_text4 = (TextView) view.findViewById(R.id.tv_zanggan_text4);
		tv_nayin_text1 = (TextView) view.findViewById(R.id.tv_nayin_text1);
		tv_nayin_text2 = (TextView) view.findViewById(R.id.tv_nayin_text2);
		tv_nayin_text3 = (TextView) view.findViewById(R.id.tv_nayin_text3);
		tv_nayin_text4 = (TextView) view.findViewById(R.id.tv_nayin_text4);
		tv_zhi1 = (TextView) view.findViewById(R.id.tv_zhi1);
		tv_zhi2 = (TextView) view.findViewById(R.id.tv_zhi2);
		tv_zhi3 = (TextView) view.findViewById(R.id.tv_zhi3);
		tv_zhi21 = (TextView) view.findViewById(R.id.tv_zhi21);
		tv_zhi22 = (TextView) view.findViewById(R.id.tv_zhi22);
		tv_zhi23 = (TextView) view.findViewById(R.id.tv_zhi23);
		tv_zhi31 = (TextView) view.findViewById(R.id.tv_zhi31);
		tv_zhi32 = (TextView) view.findViewById(R.id.tv_zhi32);
		tv_zhi33 = (TextView) view.findViewById(R.id.tv_zhi33);
		tv_zhi41 = (TextView) view.findViewById(R.id.tv_zhi41);
		tv_zhi42 = (TextView) view.findViewById(R.id.tv_zhi42);
		tv_zhi43 = (TextView) view.findViewById(R.id.tv_zhi43);
		tv_rate = (TextView) view.findViewById(R.id.tv_rate);
		tv_rate1 = (TextView) view.findViewById(R.id.tv_rate1);
		tv_rate2 = (TextView) view.findViewById(R.id.tv_rate2);
		tv_progress1 = (TextView) view.findViewById(R.id.tv_progress1);
		tv_progress2 = (TextView) view.findViewById(R.id.tv_progress2);
		tv_progress3 = (TextView) view.findViewById(R.id.tv_progress3);
		tv_progress4 = (TextView) view.findViewById(R.id.tv_progress4);
		tv_progress5 = (TextView) view.findViewById(R.id.tv_progress5);
		tv_xishen_wuxing = (TextView) view.findViewById(R.id.tv_xishen_wuxing);
		tv_yongshen_wuxing = (TextView) view.findViewById(R.id.tv_yongshen_wuxing);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
		progressBar3 = (ProgressBar) view.findViewById(R.id.progressBar3);
		progressBar4 = (ProgressBar) view.findViewById(R.id.progressBar4);
		progressBar5 = (ProgressBar) view.findViewById(R.id.progressBar5);
		iv_image1 = (ImageView)view.findViewById(R.id.iv_image1);
		iv_image2 = (ImageView)view.findViewById(R.id.iv_image2);
		// 动画
		if (dialog == null || !dialog.isShowing()) {
			dialog = new LoadingDialog(context);
			if (!context.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}
		}

		// The wait runs on a worker thread so the two-second sleep does not block the UI; the
		// dismiss is posted back to the UI thread because Android views and dialogs must be
		// touched there.
		ThreadUtils.runInThread(new Runnable() {

			@Override
			public void run() {
				SystemClock.sleep(2000);
				ThreadUtils.runUIThread(new Runnable() {

					@Override
					public void run() {
						// The null and showing checks make the dismiss a no-op when the dialog is
						// already gone, and clearing the field lets the check at the top of
						// initViews build a new dialog next time.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});
			}
		});

		// The select label sends a broadcast with the "cn.melvirio.qiming.jump" action through
		// context; nothing else happens on this click in the code shown.
		view.findViewById(R.id.tv_select).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.err.println("执行了。。。。");
						Intent intent = new Intent("cn.melvirio.qiming.jump");
						context.sendBroadcast(intent);
					}
				});
	}

	/**
	 * Builds the chart the first time the fragment becomes visible; a freshly inflated view relies
	 * on this call, since initData only runs getdata for a reused view.
	 */
	@Override
	protected void onFragmentFirstVisible() {
		getdata();

	}

	@Override
	public void initData() {
		if (isViewReused) {
			getdata();
		}

	}

	/**
	 * Builds the whole chart in one pass: adjusted time, two-hour period and lunar text, sex
	 * labels, day, year, month and hour pillars, relation labels, hidden stems, nayin, element
	 * weights and shares, the chosen element pair, and last the year animal label. Exceptions
	 * thrown between the try and its catch are printed and end that part, but the animal label
	 * still runs afterwards.
	 */
	public void getdata() {

		// The birth date text saved under "yangliData" is shown as it is and is the base of every
		// later step, both through the adjusted time and directly for the year and month pillars
		// and the animal label.
		String birthdyStr = (String) SpUtils.getData(context, "yangliData", "");
		tv_birthdy.setText(birthdyStr);

		// Each row has a monthDay key compared with the shifted date, a value in "h:m:s" form, and
		// an isadd flag that chooses the direction of the correction.
		List<DayCorrection> equationOfTime = EquationOfTime.getDayCorrections();

		Date d = new Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		String dateNowStr = sdf1.format(d);

		String solarTime = dateNowStr + " " + solar_time;

		// Birth instant in milliseconds, parsed from the stored text; both shift directions below
		// start from it.
		Long time = AtyUtils.dateToMillis(AtyUtils.getFormatData2(birthdyStr));
		// With no minute offset the rest is skipped. Inside, solar_time is parsed as whole
		// minutes, for example "30" becomes 1800 seconds and 1,800,000 ms; non-numeric text throws
		// NumberFormatException out of getdata, because the parse sits outside the try below.
		if (!TextUtils.isEmpty(solar_time)) {
			// 时间差值
			long offsetSeconds = Integer.parseInt(solar_time) * 60;// 秒数
			System.out.println("时typeStr" + typeStr);
			// typeStr "1" moves the birth time later by the offset and "2" moves it earlier; any
			// other value applies no correction, so zhenTaiYangTime and tv_time keep the text they
			// already had.
			if (TextUtils.equals(typeStr, "1")) {
				// 真太阳时间
				Long shiftedTime = time + (offsetSeconds * 1000);
				// Every equationOfTime row whose month string equals the shifted date applies its
				// correction. The loop does not stop at the first match, so if several rows match,
				// the last one sets zhenTaiYangTime and tv_time.
				for (int i = 0; i < equationOfTime.size(); i++) {
					if (TextUtils.equals(AtyUtils.getFormatData3(AtyUtils
							.ms2DateOnlyDay(shiftedTime)), equationOfTime.get(i).monthDay)) {
						// isadd "1" subtracts the row's value from the shifted time and any other
						// value adds it. isadd must not be null, since equals is called on it
						// directly.
						if (equationOfTime.get(i).isadd.equals("1")) {

							// 减时间后的时间
							String value = equationOfTime.get(i).value;
							String[] split = value.split(":");
							int hour = Integer.parseInt(split[0]);
							int min = Integer.parseInt(split[1]);
							int sec = Integer.parseInt(split[2]);
							// The "h:m:s" value becomes seconds, for example "0:14:12" gives 0 +
							// 840 + 12 = 852 seconds, so 852,000 ms leave the shifted time. A
							// value with fewer than three colon parts throws
							// ArrayIndexOutOfBoundsException out of getdata.
							long correctionSeconds = hour * 60 * 60 + min * 60 + sec;
							// zhenTaiYangTime and tv_time receive the same formatted text; every
							// later step reads the field, not the view.
							zhenTaiYangTime = AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime - (correctionSeconds * 1000)));

							tv_time.setText(AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime - (correctionSeconds * 1000))));
						} else {
							// The adding branch parses the value the same way and moves the
							// shifted time later by it; for "0:14:12" that is 852,000 ms added.
							String value = equationOfTime.get(i).value;
							String[] split = value.split(":");
							int hour = Integer.parseInt(split[0]);
							int min = Integer.parseInt(split[1]);
							int sec = Integer.parseInt(split[2]);
							long correctionSeconds = hour * 60 * 60 + min * 60 + sec;
							zhenTaiYangTime = AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime + (correctionSeconds * 1000)));
							// 加时间后的时间
							tv_time.setText(AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime + (correctionSeconds * 1000))));
						}
					}
				}
			} else if (TextUtils.equals(typeStr, "2")) {
				// Same lookup as the "1" branch but with the offset subtracted; for "30", a birth
				// at 12:00 is matched against the table as 11:30 before the row's correction.
				Long shiftedTime = time - (offsetSeconds * 1000);
				System.out.println("时间差值毫秒指" + offsetSeconds);
				System.out.println("时间差值" + solar_time);
				System.out.println("真太阳时间"
						+ AtyUtils.ms2DateOnlyDay(shiftedTime));
				// As above, each matching row writes zhenTaiYangTime and tv_time in turn, so the
				// last matching row decides both.
				for (int i = 0; i < equationOfTime.size(); i++) {
					if (TextUtils.equals(AtyUtils.getFormatData3(AtyUtils
							.ms2DateOnlyDay(shiftedTime)), equationOfTime.get(i).monthDay)) {
						if (equationOfTime.get(i).isadd.equals("1")) {

							// 减时间后的时间
							String value = equationOfTime.get(i).value;
							String[] split = value.split(":");
							int hour = Integer.parseInt(split[0]);
							int min = Integer.parseInt(split[1]);
							int sec = Integer.parseInt(split[2]);
							long correctionSeconds = hour * 60 * 60 + min * 60 + sec;
							zhenTaiYangTime = AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime - (correctionSeconds * 1000)));

							tv_time.setText(AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime - (correctionSeconds * 1000))));
						} else {
							String value = equationOfTime.get(i).value;
							String[] split = value.split(":");
							int hour = Integer.parseInt(split[0]);
							int min = Integer.parseInt(split[1]);
							int sec = Integer.parseInt(split[2]);
							long correctionSeconds = hour * 60 * 60 + min * 60 + sec;
							// 加时间后的时间
							zhenTaiYangTime = AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime + (correctionSeconds * 1000)));
							tv_time.setText(AtyUtils.getFormatData1(AtyUtils
									.ms2DateOnlyDay(shiftedTime + (correctionSeconds * 1000))));
						}
					}
				}
			}
			// The date part of the adjusted time, split on "-" into year, month and day; it must
			// have three parts or the indexing throws. The same date anchors every period window
			// below, so the windows always lie on the adjusted date.
			String formatData4 = AtyUtils.getFormatData4(AtyUtils.getFormatData2(zhenTaiYangTime));
			String[] splitlist = formatData4.split("-");
			// The lunar date text becomes the prefix of tv_birthdy1, followed by a space and the
			// period name.
			String lunarDate = ChangeTime.getLunarDate(splitlist[0], splitlist[1],
					splitlist[2]);
			System.err.println("获取正常农历生日" + formatData4);
			// 时辰

			long timess = AtyUtils.dateToMillis(AtyUtils.getFormatData2(zhenTaiYangTime));
			System.err.println("获取正常毫秒值dddd" + AtyUtils.ms2DateOnlyDay(timess));
			System.err.println(formatData4 + " 05:00:00" + "...." + formatData4
					+ " 06:59:00");
			// Each window spans two clock hours on the adjusted date, from hh:00:00 to hh+1:59:00,
			// and they are tested in order with the first match setting both the label and
			// shichen. Example: an adjusted time of 14:30 falls in 13:00 to 14:59 and gives 未时.
			if (timess >= AtyUtils.dateToMillis(formatData4 + " 01:00:00")
					&& timess <= AtyUtils
					.dateToMillis(formatData4 + " 02:59:00")) {
				// Label and shichen are always set together, so the hour pillar step below follows
				// the same period the label shows.
				tv_birthdy1.setText(lunarDate + " 丑时");
				shichen = "丑时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 03:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 04:59:00")) {
				tv_birthdy1.setText(lunarDate + " 寅时");
				shichen = "寅时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 05:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 06:59:00")) {
				tv_birthdy1.setText(lunarDate + " 卯时");
				shichen = "卯时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 07:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 08:59:00")) {
				tv_birthdy1.setText(lunarDate + " 辰时");
				shichen = "辰时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 09:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 10:59:00")) {
				tv_birthdy1.setText(lunarDate + " 巳时");
				shichen = "巳时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 11:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 12:59:00")) {
				tv_birthdy1.setText(lunarDate + " 午时");
				shichen = "午时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 13:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 14:59:00")) {
				tv_birthdy1.setText(lunarDate + " 未时");
				shichen = "未时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 15:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 16:59:00")) {
				tv_birthdy1.setText(lunarDate + " 申时");
				shichen = "申时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 17:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 18:59:00")) {
				tv_birthdy1.setText(lunarDate + " 酉时");
				shichen = "酉时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 19:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 20:59:00")) {
				tv_birthdy1.setText(lunarDate + " 戌时");
				shichen = "戌时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 21:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 22:59:00")) {
				tv_birthdy1.setText(lunarDate + " 亥时");
				shichen = "亥时";
			} else if (timess >= AtyUtils.dateToMillis(formatData4 + " 23:00:00")
					&& timess <= AtyUtils.dateToMillis(formatData4 + " 00:59:00")
					+ 24 * 60 * 60 * 1000 || timess <= AtyUtils.dateToMillis(formatData4 + " 00:59:00")) {
				// The 子 window crosses midnight: 23:00 to 00:59 of the next day, and 00:00 to
				// 00:59 of the date itself.
				tv_birthdy1.setText(lunarDate + " 子时");
				shichen = "子时";
			}
			System.err.println("shichen....." + shichen);
			// sex "1" gives 男 and 乾造; null, empty or any other value falls through to 女 and 坤造.
			if (TextUtils.equals(sex, "1")) {
				tv_sex.setText("男");
				tv_zza.setText("乾造");
			} else {
				tv_sex.setText("女");
				tv_zza.setText("坤造");
			}

			// The first ten rows pair each stem with itself. The rest are grouped by their second
			// stem, so every key starts with a possible day stem and ends with the stem it is
			// compared with.
			textList.add(new TextBean("甲甲", "比肩"));
			textList.add(new TextBean("乙乙", "比肩"));
			textList.add(new TextBean("丙丙", "比肩"));
			textList.add(new TextBean("丁丁", "比肩"));
			textList.add(new TextBean("戊戊", "比肩"));
			textList.add(new TextBean("己己", "比肩"));
			textList.add(new TextBean("庚庚", "比肩"));
			textList.add(new TextBean("辛辛", "比肩"));
			textList.add(new TextBean("壬壬", "比肩"));
			textList.add(new TextBean("癸癸", "比肩"));

			// Group for 甲 as the compared stem; reading one row, day stem 乙 against 甲 gives 劫财.
			textList.add(new TextBean("乙甲", "劫财"));
			textList.add(new TextBean("丙甲", "偏印"));
			textList.add(new TextBean("丁甲", "正印"));
			textList.add(new TextBean("戊甲", "七杀"));
			textList.add(new TextBean("己甲", "正官"));
			textList.add(new TextBean("庚甲", "偏财"));
			textList.add(new TextBean("辛甲", "正财"));
			textList.add(new TextBean("壬甲", "食神"));
			textList.add(new TextBean("癸甲", "伤官"));

			textList.add(new TextBean("甲乙", "劫财"));
			// 乙乙 appears again here with the same label as above; since lookups keep the last
			// match, the repeat gives the same result.
			textList.add(new TextBean("乙乙", "比肩"));
			textList.add(new TextBean("丙乙", "正印"));
			textList.add(new TextBean("丁乙", "偏印"));
			textList.add(new TextBean("戊乙", "正官"));
			textList.add(new TextBean("己乙", "七杀"));
			textList.add(new TextBean("庚乙", "正财"));
			textList.add(new TextBean("辛乙", "偏财"));
			textList.add(new TextBean("壬乙", "伤官"));
			textList.add(new TextBean("癸乙", "食神"));

			textList.add(new TextBean("甲丙", "食神"));
			textList.add(new TextBean("乙丙", "伤官"));
			textList.add(new TextBean("丙丙", "比肩"));
			textList.add(new TextBean("丁丙", "劫财"));
			textList.add(new TextBean("戊丙", "偏印"));
			textList.add(new TextBean("己丙", "正印"));
			textList.add(new TextBean("庚丙", "七杀"));
			textList.add(new TextBean("辛丙", "正官"));
			textList.add(new TextBean("壬丙", "偏财"));
			textList.add(new TextBean("癸丙", "正财"));

			textList.add(new TextBean("甲丁", "伤官"));
			textList.add(new TextBean("乙丁", "食神"));
			textList.add(new TextBean("丙丁", "劫财"));
			textList.add(new TextBean("戊丁", "正印"));
			textList.add(new TextBean("己丁", "偏印"));
			textList.add(new TextBean("庚丁", "正官"));
			textList.add(new TextBean("辛丁", "七杀"));
			textList.add(new TextBean("壬丁", "正财"));
			textList.add(new TextBean("癸丁", "偏财"));

			textList.add(new TextBean("甲戊", "偏财"));
			textList.add(new TextBean("乙戊", "正财"));
			textList.add(new TextBean("丙戊", "食神"));
			textList.add(new TextBean("丁戊", "伤官"));
			textList.add(new TextBean("戊戊", "比肩"));
			textList.add(new TextBean("己戊", "劫财"));
			textList.add(new TextBean("庚戊", "偏印"));
			textList.add(new TextBean("辛戊", "正印"));
			textList.add(new TextBean("壬戊", "七杀"));
			textList.add(new TextBean("癸戊", "正官"));

			textList.add(new TextBean("甲己", "正财"));
			textList.add(new TextBean("乙己", "偏财"));
			textList.add(new TextBean("丙己", "伤官"));
			textList.add(new TextBean("丁己", "食神"));
			textList.add(new TextBean("戊己", "劫财"));
			textList.add(new TextBean("己己", "比肩"));
			textList.add(new TextBean("庚己", "正印"));
			textList.add(new TextBean("辛己", "偏印"));
			textList.add(new TextBean("壬己", "正官"));
			textList.add(new TextBean("癸己", "七杀"));

			textList.add(new TextBean("甲庚", "七杀"));
			textList.add(new TextBean("乙庚", "正官"));
			textList.add(new TextBean("丙庚", "偏财"));
			textList.add(new TextBean("丁庚", "正财"));
			textList.add(new TextBean("戊庚", "食神"));
			textList.add(new TextBean("己庚", "伤官"));
			textList.add(new TextBean("庚庚", "比肩"));
			textList.add(new TextBean("辛庚", "劫财"));
			textList.add(new TextBean("壬庚", "偏印"));
			textList.add(new TextBean("癸庚", "正印"));

			textList.add(new TextBean("甲辛", "正官"));
			textList.add(new TextBean("乙辛", "七杀"));
			textList.add(new TextBean("丙辛", "正财"));
			textList.add(new TextBean("丁辛", "偏财"));
			textList.add(new TextBean("戊辛", "伤官"));
			textList.add(new TextBean("己辛", "食神"));
			textList.add(new TextBean("庚辛", "劫财"));
			textList.add(new TextBean("辛辛", "比肩"));
			textList.add(new TextBean("壬辛", "正印"));
			textList.add(new TextBean("癸辛", "偏印"));

			textList.add(new TextBean("甲壬", "偏印"));
			textList.add(new TextBean("乙壬", "正印"));
			textList.add(new TextBean("丙壬", "七杀"));
			textList.add(new TextBean("丁壬", "正官"));
			textList.add(new TextBean("戊壬", "偏财"));
			textList.add(new TextBean("己壬", "正财"));
			textList.add(new TextBean("庚壬", "食神"));
			textList.add(new TextBean("辛壬", "伤官"));
			textList.add(new TextBean("壬壬", "比肩"));
			textList.add(new TextBean("癸壬", "劫财"));

			textList.add(new TextBean("甲癸", "正印"));
			textList.add(new TextBean("乙癸", "偏印"));
			textList.add(new TextBean("丙癸", "正官"));
			textList.add(new TextBean("丁癸", "七杀"));
			textList.add(new TextBean("戊癸", "正财"));
			textList.add(new TextBean("己癸", "偏财"));
			textList.add(new TextBean("庚癸", "伤官"));
			textList.add(new TextBean("辛癸", "食神"));
			textList.add(new TextBean("壬癸", "劫财"));
			textList.add(new TextBean("癸癸", "比肩"));

			// sdf parses only the date part, so BaZi is built from the true solar date at 00:00:
			// the day pillar follows the same date as the lunar date and the hour.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar instance = Calendar.getInstance();
			try {
				// sdf.parse throws ParseException for text not in yyyy-MM-dd form; the catch below
				// reports it and every view after this point keeps its old text.
				instance.setTime(sdf.parse(formatData4));
				// BaZi is built from the adjusted date at midnight, and only its day pillar is
				// used for display.
				BaZi lunar = new BaZi(instance);

				System.out.println("此人农历的日期【" + lunar.toString() + "】");
				System.out.println("此人八字【" + lunar.getFourPillars(7) + "】");
				System.out.println("此人的农历生肖【" + lunar.animalsYear() + "】");

				Date dateXing = new Date();
				SimpleDateFormat sdffor = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateNow = sdffor.format(d);
				Date date = sdf.parse(dateNow);
				Bazi test = new Bazi(date);
				System.out.print("当前生成八字" + test.getbazi());

				// The third comma-separated item of getFourPillars(7) is taken as the day pillar.
				// The year and month pillars come from DateUtils.getYearMonthPillars instead.
				String[] split = lunar.getFourPillars(7).split(",");
				// Year and month pillars come from the unadjusted birth text, so a correction that
				// crosses a date boundary can put the day pillar on a different date from them.
				// The result must split into at least two comma-separated items.
				String yearMonthPillars = DateUtils.getYearMonthPillars(birthdyStr);
				String[] splitss = yearMonthPillars.split(",");
				tv_year.setText(splitss[0]);
				tv_monrth.setText(splitss[1]);
				// tv_day must be written before the hour pillar step, because that step reads the
				// day stem back from this view.
				tv_day.setText(split[2]);
				// The hour pillar comes from the table for shichen's branch, using the row keyed
				// by the first char of the day pillar. getHourPillars1 to getHourPillars12 follow
				// the order 子 to 亥, so reordering either side pairs the wrong tables. If no branch
				// matches, tv_hour keeps its earlier text.
				if (TextUtils.equals(shichen, "子时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars1();
					// 23:00 起的子时属次日：时干按次日日干（表中下一行）起
					int next = timess >= AtyUtils.dateToMillis(formatData4 + " 23:00:00") ? 1 : 0;
					// The matched row's index is shifted by next, so for a birth from 23:00 the
					// value comes from the following row; a match on the last row with next 1
					// wraps through (i + 1) % size to row 0.
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get((i + next) % hourPillars.size()).value);
						}
					}
				} else if (TextUtils.equals(shichen, "丑时")) {
					// The other eleven periods take the value of the matched row itself, with no
					// shift.
					List<TextBean> hourPillars = HourPillarTable.getHourPillars2();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "寅时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars3();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "卯时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars4();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "辰时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars5();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "巳时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars6();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "午时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars7();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "未时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars8();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "申时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars9();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "酉时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars10();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "戌时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars11();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				} else if (TextUtils.equals(shichen, "亥时")) {
					List<TextBean> hourPillars = HourPillarTable.getHourPillars12();
					for (int i = 0; i < hourPillars.size(); i++) {
						if (AtyUtils.getText(tv_day).substring(0, 1)
								.equals(hourPillars.get(i).key)) {
							tv_hour.setText(hourPillars.get(i).value);
						}
					}
				}
				// baStr joins the year, month, day and hour pillars, for example 庚午 + 壬午 + 甲子 + 丙寅
				// gives eight chars, one per list entry. substring(7) takes everything from the
				// eighth char on; a baStr shorter than seven chars throws
				// StringIndexOutOfBoundsException, which the catch handles.
				baList = new ArrayList<String>();
				String baStr = AtyUtils.getText(tv_year)
						+ AtyUtils.getText(tv_monrth) + split[2]
						+ AtyUtils.getText(tv_hour);
				baList.add(baStr.substring(0, 1));
				baList.add(baStr.substring(1, 2));

				baList.add(baStr.substring(2, 3));
				baList.add(baStr.substring(3, 4));
				baList.add(baStr.substring(4, 5));
				baList.add(baStr.substring(5, 6));
				baList.add(baStr.substring(6, 7));
				baList.add(baStr.substring(7));

				// Relation of the year stem to the day stem, for example day 甲 and year 庚 form
				// "甲庚", which maps to 七杀. An empty pillar text makes substring(0, 1) throw, which
				// the catch handles.
				String text1 = AtyUtils.getText(tv_day).substring(0, 1)
						+ AtyUtils.getText(tv_year).substring(0, 1);
				for (int i = 0; i < textList.size(); i++) {
					if (TextUtils.equals(text1, textList.get(i).key)) {
						tv_text1.setText(textList.get(i).value);
					}
				}

				// Same lookup for the month stem against the day stem; with no matching key
				// tv_text2 keeps its old text.
				String text2 = AtyUtils.getText(tv_day).substring(0, 1)
						+ AtyUtils.getText(tv_monrth).substring(0, 1);
				for (int i = 0; i < textList.size(); i++) {
					if (TextUtils.equals(text2, textList.get(i).key)) {
						tv_text2.setText(textList.get(i).value);
					}
				}

				// The day column compares the day stem with itself, so it is labelled 日主 directly
				// rather than looked up.
				tv_text3.setText("日主");
				// The hour stem is read back from tv_hour, so this relation follows whichever hour
				// pillar the period step wrote.
				String text4 = AtyUtils.getText(tv_day).substring(0, 1)
						+ AtyUtils.getText(tv_hour).substring(0, 1);
				for (int i = 0; i < textList.size(); i++) {
					if (TextUtils.equals(text4, textList.get(i).key)) {
						tv_text4.setText(textList.get(i).value);
					}
				}

				// Each branch's hidden stems, main stem first. The looked-up string is also the
				// case value of the weight step below, so these strings and those cases must stay
				// identical.
				zanganList.add(new TextBean("子", "癸"));
				zanganList.add(new TextBean("丑", "己癸辛"));
				zanganList.add(new TextBean("寅", "甲丙戊"));
				zanganList.add(new TextBean("卯", "乙"));
				zanganList.add(new TextBean("辰", "戊乙癸"));
				zanganList.add(new TextBean("巳", "丙庚戊"));
				zanganList.add(new TextBean("午", "丁己"));
				zanganList.add(new TextBean("未", "己丁乙"));
				zanganList.add(new TextBean("申", "庚壬戊"));
				zanganList.add(new TextBean("酉", "辛"));
				zanganList.add(new TextBean("戌", "戊辛丁"));
				zanganList.add(new TextBean("亥", "壬甲"));

				// substring(1) drops the stem and leaves the branch, for example 甲子 gives 子 and so
				// the hidden-stem string 癸.
				String zanganstr1 = AtyUtils.getText(tv_year).substring(1);
				for (int i = 0; i < zanganList.size(); i++) {
					if (TextUtils.equals(zanganstr1, zanganList.get(i).key)) {
						tv_zanggan_text1.setText(zanganList.get(i).value);
					}
				}

				String zanganstr2 = AtyUtils.getText(tv_monrth).substring(1);
				for (int i = 0; i < zanganList.size(); i++) {
					if (TextUtils.equals(zanganstr2, zanganList.get(i).key)) {
						tv_zanggan_text2.setText(zanganList.get(i).value);
					}
				}

				// The day branch fills the third column, read from tv_day just as the day stem
				// was.
				String zanganstr3 = AtyUtils.getText(tv_day).substring(1);
				for (int i = 0; i < zanganList.size(); i++) {
					if (TextUtils.equals(zanganstr3, zanganList.get(i).key)) {
						tv_zanggan_text3.setText(zanganList.get(i).value);
					}
				}

				// The hour branch fills the fourth column; if no period matched, tv_hour still
				// holds its earlier text and that is what gets looked up.
				String zanganstr4 = AtyUtils.getText(tv_hour).substring(1);
				for (int i = 0; i < zanganList.size(); i++) {
					if (TextUtils.equals(zanganstr4, zanganList.get(i).key)) {
						tv_zanggan_text4.setText(zanganList.get(i).value);
					}
				}

				// Sixty pillar pairs in cycle order, two consecutive pairs sharing each label.
				nayinList.add(new TextBean("甲子", "海中金"));
				nayinList.add(new TextBean("乙丑", "海中金"));
				nayinList.add(new TextBean("丙寅", "炉中火"));
				nayinList.add(new TextBean("丁卯", "炉中火"));
				nayinList.add(new TextBean("戊辰", "大林木"));
				nayinList.add(new TextBean("己巳", "大林木"));
				nayinList.add(new TextBean("庚午", "路旁土"));
				nayinList.add(new TextBean("辛未", "路旁土"));
				nayinList.add(new TextBean("壬申", "剑锋金"));
				nayinList.add(new TextBean("癸酉", "剑锋金"));

				nayinList.add(new TextBean("甲戌", "山头火"));
				nayinList.add(new TextBean("乙亥", "山头火"));
				nayinList.add(new TextBean("丙子", "涧下水"));
				nayinList.add(new TextBean("丁丑", "涧下水"));
				nayinList.add(new TextBean("戊寅", "城头土"));
				nayinList.add(new TextBean("己卯", "城头土"));
				nayinList.add(new TextBean("庚辰", "白蜡金"));
				nayinList.add(new TextBean("辛巳", "白蜡金"));
				nayinList.add(new TextBean("壬午", "杨柳木"));
				nayinList.add(new TextBean("癸未", "杨柳木"));

				nayinList.add(new TextBean("甲申", "井泉水"));
				nayinList.add(new TextBean("乙酉", "井泉水"));
				nayinList.add(new TextBean("丙戌", "屋上土"));
				nayinList.add(new TextBean("丁亥", "屋上土"));
				nayinList.add(new TextBean("戊子", "霹雳火"));
				nayinList.add(new TextBean("己丑", "霹雳火"));
				nayinList.add(new TextBean("庚寅", "松柏木"));
				nayinList.add(new TextBean("辛卯", "松柏木"));
				nayinList.add(new TextBean("壬辰", "长流水"));
				nayinList.add(new TextBean("癸巳", "长流水"));

				nayinList.add(new TextBean("甲午", "砂中金"));
				nayinList.add(new TextBean("乙未", "砂中金"));
				nayinList.add(new TextBean("丙申", "山下火"));
				nayinList.add(new TextBean("丁酉", "山下火"));
				nayinList.add(new TextBean("戊戌", "平地木"));
				nayinList.add(new TextBean("己亥", "平地木"));
				nayinList.add(new TextBean("庚子", "壁上土"));
				nayinList.add(new TextBean("辛丑", "壁上土"));
				nayinList.add(new TextBean("壬寅", "金箔金"));
				nayinList.add(new TextBean("癸卯", "金箔金"));

				nayinList.add(new TextBean("甲辰", "覆灯火"));
				nayinList.add(new TextBean("乙巳", "覆灯火"));
				nayinList.add(new TextBean("丙午", "天河水"));
				nayinList.add(new TextBean("丁未", "天河水"));
				nayinList.add(new TextBean("戊申", "大驿土"));
				nayinList.add(new TextBean("己酉", "大驿土"));
				nayinList.add(new TextBean("庚戌", "钗钏金"));
				nayinList.add(new TextBean("辛亥", "钗钏金"));
				nayinList.add(new TextBean("壬子", "桑柘木"));
				nayinList.add(new TextBean("癸丑", "桑柘木"));

				// The 壬子 and 癸丑 rows repeat with the same label; lookups keep the last match, so
				// the result is unchanged.
				nayinList.add(new TextBean("壬子", "桑柘木"));
				nayinList.add(new TextBean("癸丑", "桑柘木"));

				nayinList.add(new TextBean("甲寅", "大溪水"));
				nayinList.add(new TextBean("乙卯", "大溪水"));
				nayinList.add(new TextBean("丙辰", "砂中土"));
				nayinList.add(new TextBean("丁巳", "砂中土"));
				nayinList.add(new TextBean("戊午", "天上火"));
				nayinList.add(new TextBean("己未", "天上火"));
				nayinList.add(new TextBean("庚申", "石榴木"));
				nayinList.add(new TextBean("辛酉", "石榴木"));
				nayinList.add(new TextBean("壬戌", "大海水"));
				nayinList.add(new TextBean("癸亥", "大海水"));

				// Nayin is looked up by the whole two-char pillar; text that matches no row leaves
				// the label as it was.
				String nayinstr1 = AtyUtils.getText(tv_year);
				for (int i = 0; i < nayinList.size(); i++) {
					if (TextUtils.equals(nayinstr1, nayinList.get(i).key)) {
						tv_nayin_text1.setText(nayinList.get(i).value);
					}
				}

				String nayinstr2 = AtyUtils.getText(tv_monrth);
				for (int i = 0; i < nayinList.size(); i++) {
					if (TextUtils.equals(nayinstr2, nayinList.get(i).key)) {
						tv_nayin_text2.setText(nayinList.get(i).value);
					}
				}

				String nayinstr3 = AtyUtils.getText(tv_day);
				for (int i = 0; i < nayinList.size(); i++) {
					if (TextUtils.equals(nayinstr3, nayinList.get(i).key)) {
						tv_nayin_text3.setText(nayinList.get(i).value);
					}
				}

				String nayinstr4 = AtyUtils.getText(tv_hour);
				for (int i = 0; i < nayinList.size(); i++) {
					if (TextUtils.equals(nayinstr4, nayinList.get(i).key)) {
						tv_nayin_text4.setText(nayinList.get(i).value);
					}
				}

				// zhi1 is the day stem, and all four hidden-stem columns below build their keys
				// with it rather than with their own pillar's stem.
				String zhi1 = AtyUtils.getText(tv_day).substring(0, 1);
				String zanggan_text1 = AtyUtils.getText(tv_zanggan_text1);
				// The five element lists are disjoint, so each of the eight baList chars adds to
				// at most one count; 戊, 己 and the four branches 辰, 戌, 丑, 未 make the earth list six
				// entries long.
				List<String> mus = new ArrayList<String>();
				mus.add("甲");
				mus.add("乙");
				mus.add("寅");
				mus.add("卯");

				List<String> huos = new ArrayList<String>();
				huos.add("丙");
				huos.add("丁");
				huos.add("巳");
				huos.add("午");

				List<String> jins = new ArrayList<String>();
				jins.add("庚");
				jins.add("辛");
				jins.add("申");
				jins.add("酉");

				List<String> shuis = new ArrayList<String>();
				shuis.add("壬");
				shuis.add("癸");
				shuis.add("亥");
				shuis.add("子");

				List<String> tus = new ArrayList<String>();
				tus.add("戊");
				tus.add("己");
				tus.add("辰");
				tus.add("戌");
				tus.add("丑");
				tus.add("未");

				muCount = huoCount = jinCount = shuiCount = tuCount = 0;
				// A char in none of the lists adds nothing, so the five counts can total less than
				// eight.
				for (int i = 0; i < baList.size(); i++) {
					if (mus.contains(baList.get(i))) {
						muCount++;
					}
					if (huos.contains(baList.get(i))) {
						huoCount++;
					}
					if (jins.contains(baList.get(i))) {
						jinCount++;
					}
					if (shuis.contains(baList.get(i))) {
						shuiCount++;
					}
					if (tus.contains(baList.get(i))) {
						tuCount++;
					}
				}
				// jinN, muN, shuiN, huoN and tuN are the hidden-stem weights of column N. Each
				// branch spreads ten points in the order of its string: one stem gets 10, two get
				// 7 and 3, three get 6, 3 and 1. A column whose text matches no case keeps all
				// zeros.
				int jin1 = 0;
				int mu1 = 0;
				int shui1 = 0;
				int huo1 = 0;
				int tu1 = 0;

				int jin2 = 0;
				int mu2 = 0;
				int shui2 = 0;
				int huo2 = 0;
				int tu2 = 0;

				int jin3 = 0;
				int mu3 = 0;
				int shui3 = 0;
				int huo3 = 0;
				int tu3 = 0;
				int jin4 = 0;
				int mu4 = 0;
				int shui4 = 0;
				int huo4 = 0;
				int tu4 = 0;
				// Column 1 uses the year branch. A one-stem branch writes only tv_zhi1; branches
				// with more stems also make the extra labels visible and write them.
				if (TextUtils.equals(zanggan_text1, "癸")) {
					String newStr = zhi1 + "癸";
					shui1 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text1, "己癸辛")) {
					// 己癸辛 example: 土 6, 水 3, 金 1, and with day stem 甲 the keys 甲己, 甲癸 and 甲辛 give
					// 正财, 正印 and 正官.
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "癸";
					String newStr2 = zhi1 + "辛";
					shui1 = 3;
					tu1 = 6;
					jin1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "甲丙戊")) {
					// 甲丙戊 weighs 木 6, 火 3, 土 1; with day stem 丙 the keys 丙甲, 丙丙 and 丙戊 give 偏印, 比肩
					// and 食神.
					String newStr = zhi1 + "甲";
					String newStr1 = zhi1 + "丙";
					String newStr2 = zhi1 + "戊";
					mu1 = 6;
					huo1 = 3;
					tu1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "乙")) {
					String newStr = zhi1 + "乙";
					mu1 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text1, "戊乙癸")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "乙";
					String newStr2 = zhi1 + "癸";
					tu1 = 6;
					mu1 = 3;
					shui1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "丙庚戊")) {
					String newStr = zhi1 + "丙";
					String newStr1 = zhi1 + "庚";
					String newStr2 = zhi1 + "戊";
					huo1 = 6;
					jin1 = 3;
					tu1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "丁己")) {
					// Two-stem branch: 火 7 and 土 3, and only tv_zhi2 is made visible, leaving
					// tv_zhi3 as it was.
					String newStr = zhi1 + "丁";
					String newStr1 = zhi1 + "己";
					huo1 = 7;
					tu1 = 3;
					tv_zhi2.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "己丁乙")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "丁";
					String newStr2 = zhi1 + "乙";
					tu1 = 6;
					huo1 = 3;
					mu1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "庚壬戊")) {
					String newStr = zhi1 + "庚";
					String newStr1 = zhi1 + "壬";
					String newStr2 = zhi1 + "戊";
					jin1 = 6;
					shui1 = 3;
					tu1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "辛")) {
					String newStr = zhi1 + "辛";
					jin1 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text1, "戊辛丁")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "辛";
					String newStr2 = zhi1 + "丁";
					tu1 = 6;
					jin1 = 3;
					huo1 = 1;
					tv_zhi2.setVisibility(View.VISIBLE);
					tv_zhi3.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi3.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text1, "壬甲")) {
					// The other two-stem branch: 水 7 and 木 3, again showing only the second label
					// beside the first.
					String newStr = zhi1 + "壬";
					String newStr1 = zhi1 + "甲";
					shui1 = 7;
					mu1 = 3;
					tv_zhi2.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi1.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi2.setText(textList.get(i).value);
						}

					}
				}

				// 第二列

				String zanggan_text2 = AtyUtils.getText(tv_zanggan_text2);
				// Column 2 repeats the same cases for the month branch, writing tv_zhi21 to
				// tv_zhi23 and the weights ending in 2.
				if (TextUtils.equals(zanggan_text2, "癸")) {
					String newStr = zhi1 + "癸";
					shui2 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text2, "己癸辛")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "癸";
					String newStr2 = zhi1 + "辛";
					shui2 = 3;
					tu2 = 6;
					jin2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "甲丙戊")) {
					String newStr = zhi1 + "甲";
					String newStr1 = zhi1 + "丙";
					String newStr2 = zhi1 + "戊";
					mu2 = 6;
					huo2 = 3;
					tu2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "乙")) {
					String newStr = zhi1 + "乙";
					mu2 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text2, "戊乙癸")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "乙";
					String newStr2 = zhi1 + "癸";
					tu2 = 6;
					mu2 = 3;
					shui2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "丙庚戊")) {
					String newStr = zhi1 + "丙";
					String newStr1 = zhi1 + "庚";
					String newStr2 = zhi1 + "戊";
					huo2 = 6;
					jin2 = 3;
					tu2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "丁己")) {
					String newStr = zhi1 + "丁";
					String newStr1 = zhi1 + "己";
					huo2 = 7;
					tu2 = 3;
					tv_zhi22.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "己丁乙")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "丁";
					String newStr2 = zhi1 + "乙";
					tu2 = 6;
					huo2 = 3;
					mu2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "庚壬戊")) {
					String newStr = zhi1 + "庚";
					String newStr1 = zhi1 + "壬";
					String newStr2 = zhi1 + "戊";
					jin2 = 6;
					shui2 = 3;
					tu2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "辛")) {
					String newStr = zhi1 + "辛";
					jin2 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text2, "戊辛丁")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "辛";
					String newStr2 = zhi1 + "丁";
					tu2 = 6;
					jin2 = 3;
					huo2 = 1;
					tv_zhi22.setVisibility(View.VISIBLE);
					tv_zhi23.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi23.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text2, "壬甲")) {
					String newStr = zhi1 + "壬";
					String newStr1 = zhi1 + "甲";
					shui2 = 7;
					mu2 = 3;
					tv_zhi22.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi21.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi22.setText(textList.get(i).value);
						}

					}
				}

				// 第三列

				String zanggan_text3 = AtyUtils.getText(tv_zanggan_text3);
				// Column 3 repeats the cases for the day branch, writing tv_zhi31 to tv_zhi33 and
				// the weights ending in 3.
				if (TextUtils.equals(zanggan_text3, "癸")) {
					String newStr = zhi1 + "癸";
					shui3 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text3, "己癸辛")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "癸";
					String newStr2 = zhi1 + "辛";
					shui3 = 3;
					tu3 = 6;
					jin3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "甲丙戊")) {
					String newStr = zhi1 + "甲";
					String newStr1 = zhi1 + "丙";
					String newStr2 = zhi1 + "戊";
					mu3 = 6;
					huo3 = 3;
					tu3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "乙")) {
					String newStr = zhi1 + "乙";
					mu3 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text3, "戊乙癸")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "乙";
					String newStr2 = zhi1 + "癸";
					tu3 = 6;
					mu3 = 3;
					shui3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "丙庚戊")) {
					String newStr = zhi1 + "丙";
					String newStr1 = zhi1 + "庚";
					String newStr2 = zhi1 + "戊";
					huo3 = 6;
					jin3 = 3;
					tu3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "丁己")) {
					String newStr = zhi1 + "丁";
					String newStr1 = zhi1 + "己";
					huo3 = 7;
					tu3 = 3;
					tv_zhi32.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "己丁乙")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "丁";
					String newStr2 = zhi1 + "乙";
					tu3 = 6;
					huo3 = 3;
					mu3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "庚壬戊")) {
					String newStr = zhi1 + "庚";
					String newStr1 = zhi1 + "壬";
					String newStr2 = zhi1 + "戊";
					jin3 = 6;
					shui3 = 3;
					tu3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "辛")) {
					String newStr = zhi1 + "辛";
					// In this column the one-stem 辛 case also marks tv_zhi31 visible before
					// writing it; the other one-stem cases leave visibility alone.
					tv_zhi31.setVisibility(View.VISIBLE);
					jin3 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					System.out.println("支神日主vv" + newStr);
					System.out
							.println("支神日主nnnnnnnnn" + AtyUtils.getText(tv_zhi1));
				} else if (TextUtils.equals(zanggan_text3, "戊辛丁")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "辛";
					String newStr2 = zhi1 + "丁";
					tu3 = 6;
					jin3 = 3;
					huo3 = 1;
					tv_zhi32.setVisibility(View.VISIBLE);
					tv_zhi33.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi33.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text3, "壬甲")) {
					String newStr = zhi1 + "壬";
					String newStr1 = zhi1 + "甲";
					shui3 = 7;
					mu3 = 3;
					tv_zhi32.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi31.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi32.setText(textList.get(i).value);
						}

					}
				}

				// 第四列
				String zanggan_text4 = AtyUtils.getText(tv_zanggan_text4);
				// Column 4 repeats the cases for the hour branch, writing tv_zhi41 to tv_zhi43 and
				// the weights ending in 4.
				if (TextUtils.equals(zanggan_text4, "癸")) {
					String newStr = zhi1 + "癸";
					shui4 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text4, "己癸辛")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "癸";
					String newStr2 = zhi1 + "辛";
					shui4 = 3;
					tu4 = 6;
					jin4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "甲丙戊")) {
					String newStr = zhi1 + "甲";
					String newStr1 = zhi1 + "丙";
					String newStr2 = zhi1 + "戊";
					mu4 = 6;
					huo4 = 3;
					tu4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "乙")) {
					String newStr = zhi1 + "乙";
					mu4 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text4, "戊乙癸")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "乙";
					String newStr2 = zhi1 + "癸";
					tu4 = 6;
					mu4 = 3;
					shui4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "丙庚戊")) {
					String newStr = zhi1 + "丙";
					String newStr1 = zhi1 + "庚";
					String newStr2 = zhi1 + "戊";
					huo4 = 6;
					jin4 = 3;
					tu4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "丁己")) {
					String newStr = zhi1 + "丁";
					String newStr1 = zhi1 + "己";
					huo4 = 7;
					tu4 = 3;
					tv_zhi42.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "己丁乙")) {
					String newStr = zhi1 + "己";
					String newStr1 = zhi1 + "丁";
					String newStr2 = zhi1 + "乙";
					tu4 = 6;
					huo4 = 3;
					mu4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "庚壬戊")) {
					String newStr = zhi1 + "庚";
					String newStr1 = zhi1 + "壬";
					String newStr2 = zhi1 + "戊";
					jin4 = 6;
					shui4 = 3;
					tu4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "辛")) {
					String newStr = zhi1 + "辛";
					jin4 = 10;
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
				} else if (TextUtils.equals(zanggan_text4, "戊辛丁")) {
					String newStr = zhi1 + "戊";
					String newStr1 = zhi1 + "辛";
					String newStr2 = zhi1 + "丁";
					tu4 = 6;
					jin4 = 3;
					huo4 = 1;
					tv_zhi42.setVisibility(View.VISIBLE);
					tv_zhi43.setVisibility(View.VISIBLE);
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr2, textList.get(i).key)) {
							tv_zhi43.setText(textList.get(i).value);
						}
					}

				} else if (TextUtils.equals(zanggan_text4, "壬甲")) {
					String newStr = zhi1 + "壬";
					String newStr1 = zhi1 + "甲";
					shui4 = 7;
					mu4 = 3;
					tv_zhi42.setVisibility(View.VISIBLE);

					for (int i = 0; i < textList.size(); i++) {
						if (TextUtils.equals(newStr, textList.get(i).key)) {
							tv_zhi41.setText(textList.get(i).value);
						}
					}
					for (int i = 0; i < textList.size(); i++) {

						if (TextUtils.equals(newStr1, textList.get(i).key)) {
							tv_zhi42.setText(textList.get(i).value);
						}

					}
				}

				// Totals from the hidden stems alone: count1 金, count2 木, count3 水, count4 火,
				// count5 土. When all four branches match a case they sum to 40.
				int count1 = jin1 + jin2 + jin3 + jin4;
				int count2 = mu1 + mu2 + mu3 + mu4;
				int count3 = shui1 + shui2 + shui3 + shui4;
				int count4 = huo1 + huo2 + huo3 + huo4;
				int count5 = tu1 + tu2 + tu3 + tu4;
				tv_rate.setText("金" + count1 + "木" + count2 + "水" + count3 + "火"
						+ count4 + "土" + count5);
				// tv_rate1 shows each visible char count times 10, so one char weighs as much as a
				// whole branch's hidden stems.
				tv_rate1.setText("金" + jinCount * 10 + "木" + muCount * 10 + "水"
						+ shuiCount * 10 + "火" + huoCount * 10 + "土" + tuCount
						* 10);

				// Combined totals; with eight counted chars and four matched branches the sum is
				// 80 + 40 = 120, for example 金 with two chars and hidden weights 6 + 1 gives 20 +
				// 7 = 27.
				count1 = count1 + jinCount * 10;
				count2 = count2 + muCount * 10;
				count3 = count3 + shuiCount * 10;
				count4 = count4 + huoCount * 10;
				count5 = count5 + tuCount * 10;

				int count = count1 + count2 + count3 + count4 + count5;

				// Bars run from 0 to 100 so that the whole-percent values below fill them in
				// proportion.
				progressBar1.setMax(100);
				progressBar2.setMax(100);
				progressBar3.setMax(100);
				progressBar4.setMax(100);
				progressBar5.setMax(100);
				// Float division gives each element's share of the combined total; 金 27 of 120
				// gives 0.225.
				float countfloat1 = (float) count1 / count;
				float countfloat2 = (float) count2 / count;
				float countfloat3 = (float) count3 / count;
				float countfloat4 = (float) count4 / count;
				float countfloat5 = (float) count5 / count;
				// The bar value is a whole percent of the bars' max of 100. For example, 0.2533
				// formats as "25.33%", the % is stripped, it parses as 25.33, and the int cast
				// truncates it to 25.
				progressBar1.setProgress((int) Float.parseFloat(new DecimalFormat(
						"0.00%").format(countfloat2).replace("%", "")));// 木
				progressBar2.setProgress((int) Float.parseFloat(new DecimalFormat(
						"0.00%").format(countfloat4).replace("%", "")));// 火
				progressBar3.setProgress((int) Float.parseFloat(new DecimalFormat(
						"0.00%").format(countfloat5).replace("%", "")));// 土
				progressBar4.setProgress((int) Float.parseFloat(new DecimalFormat(
						"0.00%").format(countfloat1).replace("%", "")));// 金
				progressBar5.setProgress((int) Float.parseFloat(new DecimalFormat(
						"0.00%").format(countfloat3).replace("%", "")));// 水

				// The labels show the same shares with two decimals, for example 0.225 as
				// "22.50%", while the bar received the truncated 22.
				tv_progress1.setText(new DecimalFormat("0.00%")
						.format(countfloat2));// 木
				tv_progress2.setText(new DecimalFormat("0.00%")
						.format(countfloat4));// 火
				tv_progress3.setText(new DecimalFormat("0.00%")
						.format(countfloat5));// 土
				tv_progress4.setText(new DecimalFormat("0.00%")
						.format(countfloat1));// 金
				tv_progress5.setText(new DecimalFormat("0.00%")
						.format(countfloat3));// 水

				// The day stem selects which of the five branches below runs; a char in none of
				// the lists changes no view and stores no "wuxing" value.
				String wuxing = AtyUtils.getText(tv_day).substring(0, 1);
				// Every case shows the chosen element in tv_yongshen_wuxing and iv_image2 and its
				// fixed companion in tv_xishen_wuxing and iv_image1, and stores 1 for 金, 2 for 木,
				// 3 for 水, 4 for 火, 5 for 土. Companions never vary: 金 with 土, 木 with 水, 水 with 金,
				// 火 with 木, 土 with 火.
				if (mus.contains(wuxing)) {
					// 木   [水,木]   [金,火,土]
					int countShuiMu = count3+ count2;
					// For a 木 day stem the own group is 水 and 木 and the rest is 金, 火 and 土; the
					// smaller group is used, and a tie goes to 水 and 木 because that side is tested
					// first.
					int countJinHuoTu = count1 + count4 + count5;
					int countmin = (countShuiMu < countJinHuoTu ? countShuiMu : countJinHuoTu);
					if (countShuiMu == countmin) {
						// Within 水 and 木 the smaller one is chosen: 水 above 木 gives 木, otherwise
						// 水, so a tie gives 水. Example: 水 30 and 木 20 give 木 with 水 and store "2".
						if (count3 > count2) {
							iv_image2.setImageResource(R.drawable.icon_show_mu);
							iv_image1.setImageResource(R.drawable.icon_show_shui);
							SpUtils.putData(context, "wuxing", "2");
							tv_yongshen_wuxing.setText("木");
							tv_xishen_wuxing.setText("水");
						} else {
							iv_image2.setImageResource(R.drawable.icon_show_shui);
							iv_image1.setImageResource(R.drawable.icon_show_jin);
							SpUtils.putData(context, "wuxing", "3");
							tv_yongshen_wuxing.setText("水");
							tv_xishen_wuxing.setText("金");
						}
					} else if (countJinHuoTu == countmin) {   // 金火土较少时，选其中最小的
						int countJin = count1;
						int countHuo = count4;
						int countTu = count5;
						int countmin2 = (countJin > countHuo ? countHuo
								: countTu);
						int countmin1 = (countJin > countTu ? countTu
								: countJin);
						int countMinOfThree = (countmin1 > countmin2 ? countmin2
								: countmin1);

						// countMinOfThree is compared with 金, then 火, then 土, and the first equal
						// one is chosen; if it equals none of them no view or preference is
						// written.
						if (countMinOfThree == countJin) {
                           //选择最小的金
							iv_image2.setImageResource(R.drawable.icon_show_jin);
							iv_image1.setImageResource(R.drawable.icon_show_tu);
							SpUtils.putData(context, "wuxing", "1");
							
							tv_yongshen_wuxing.setText("金");
							tv_xishen_wuxing.setText("土");
						} else if (countMinOfThree == countHuo) {
                           //选择最小的火
							iv_image2.setImageResource(R.drawable.icon_show_huo);
							iv_image1.setImageResource(R.drawable.icon_show_mu);
							SpUtils.putData(context, "wuxing", "4");
							tv_yongshen_wuxing.setText("火");
							tv_xishen_wuxing.setText("木");
						} else if (countMinOfThree == countTu) {
                           //选择最小的土
							iv_image2.setImageResource(R.drawable.icon_show_tu);
							iv_image1.setImageResource(R.drawable.icon_show_huo);
							SpUtils.putData(context, "wuxing", "5");
							tv_yongshen_wuxing.setText("土");
							tv_xishen_wuxing.setText("火");
						}
					}
				} else if (huos.contains(wuxing)) {
					//火     [火木]   [金,水,土]
					int w1 = count2 + count4;
					// For a 火 day stem the own group is 木 and 火, against 土, 金 and 水; the smaller
					// side is used and a tie goes to 木 and 火.
					int w2 = count5 + count1 + count3;
					int w = (w1 < w2 ? w1 : w2);   //选择一个较小的
					System.err.println("执行了照顾好大   "+w1+"..."+w2);
					// Within 木 and 火 the smaller is chosen: 火 above 木 gives 木, otherwise 火, so a
					// tie gives 火.
					if (w1 == w) {
						//最小值为火木
						if (count4 > count2) {
							iv_image2.setImageResource(R.drawable.icon_show_mu);
							iv_image1.setImageResource(R.drawable.icon_show_shui);
							SpUtils.putData(context, "wuxing", "2");
							tv_yongshen_wuxing.setText("木");
							tv_xishen_wuxing.setText("水");
						} else {
							//使用火
							iv_image2.setImageResource(R.drawable.icon_show_huo);
							iv_image1.setImageResource(R.drawable.icon_show_mu);
							SpUtils.putData(context, "wuxing", "4");
							tv_yongshen_wuxing.setText("火");
							tv_xishen_wuxing.setText("木");
						}
					} else if (w2 == w) {
						//最小值为金/水/土
						int min1 = count1;
						int min2 = count3;
						int min3 = count5;
						int min;
						// min is the least of 金, 水 and 土, and equal values resolve in that order;
						// for example 金 10, 水 10, 土 20 gives min 10, which matches 金 first.
						if (min1 > min2) {
							min = (min2 > min3 ? min3 : min2);
						} else {
							min = (min1 > min3 ? min3 : min1);
						}

						if (min == min1) {
							iv_image2.setImageResource(R.drawable.icon_show_jin);
							iv_image1.setImageResource(R.drawable.icon_show_tu);
							SpUtils.putData(context, "wuxing", "1");
							tv_yongshen_wuxing.setText("金");
							tv_xishen_wuxing.setText("土");
						} else if (min == min2) {
							iv_image2.setImageResource(R.drawable.icon_show_shui);
							iv_image1.setImageResource(R.drawable.icon_show_jin);
							SpUtils.putData(context, "wuxing", "3");
							tv_yongshen_wuxing.setText("水");
							tv_xishen_wuxing.setText("金");
						} else if (min == min3) {
							iv_image2.setImageResource(R.drawable.icon_show_tu);
							iv_image1.setImageResource(R.drawable.icon_show_huo);
							SpUtils.putData(context, "wuxing", "5");
							tv_yongshen_wuxing.setText("土");
							tv_xishen_wuxing.setText("火");
						}
					}
				} else if (jins.contains(wuxing)) {
					//金    土金  木水火
					int w1 = count5 + count1;
					// For a 金 day stem the own group is 土 and 金, against 木, 水 and 火; a tie between
					// the groups goes to 土 and 金.
					int w2 = count2 + count3 + count4;
					int w = (w1 < w2 ? w1 : w2);   //选择一个较小的
					if (w1 == w) {
						// Within 土 and 金 the smaller is chosen: 土 above 金 gives 金, otherwise 土, so
						// a tie gives 土.
						if (count5 > count1) {
							iv_image2.setImageResource(R.drawable.icon_show_jin);
							iv_image1.setImageResource(R.drawable.icon_show_tu);
							SpUtils.putData(context, "wuxing", "1");
							tv_yongshen_wuxing.setText("金");
							tv_xishen_wuxing.setText("土");
						} else {
							iv_image2.setImageResource(R.drawable.icon_show_tu);
							iv_image1.setImageResource(R.drawable.icon_show_huo);
							SpUtils.putData(context, "wuxing", "5");
							tv_yongshen_wuxing.setText("土");
							tv_xishen_wuxing.setText("火");
						}
					} else if (w2 == w) {
						//最小值为木水火
						int min1 = count4;
						int min2 = count3;
						int min3 = count2;
						int min;
						// min is the least of 火, 水 and 木, with equal values resolved in that
						// order.
						if (min1 > min2) {
							min = (min2 > min3 ? min3 : min2);
						} else {
							min = (min1 > min3 ? min3 : min1);
						}

						if (min == min1) {
							iv_image2.setImageResource(R.drawable.icon_show_huo);
							iv_image1.setImageResource(R.drawable.icon_show_mu);
							SpUtils.putData(context, "wuxing", "4");
							tv_yongshen_wuxing.setText("火");
							tv_xishen_wuxing.setText("木");
						} else if (min == min2) {
							iv_image2.setImageResource(R.drawable.icon_show_shui);
							iv_image1.setImageResource(R.drawable.icon_show_jin);
							SpUtils.putData(context, "wuxing", "3");
							tv_yongshen_wuxing.setText("水");
							tv_xishen_wuxing.setText("金");
						} else if (min == min3) {
							iv_image2.setImageResource(R.drawable.icon_show_mu);
							iv_image1.setImageResource(R.drawable.icon_show_shui);
							SpUtils.putData(context, "wuxing", "2");
							tv_yongshen_wuxing.setText("木");
							tv_xishen_wuxing.setText("水");
						}
					}
				} else if (shuis.contains(wuxing)) {
					//水             金水 木土火
					int w1 = count1 + count3;
					// For a 水 day stem the own group is 金 and 水, against 火, 土 and 木; a tie between
					// the groups goes to 金 and 水.
					int w2 = count4 + count5 + count2;
					int w = (w1 < w2 ? w1 : w2);   //选择一个较小的
					if (w1 == w) {
						// Within 金 and 水 the smaller is chosen: 金 above 水 gives 水, otherwise 金, so
						// a tie gives 金.
						if (count1 > count3) {
							iv_image2.setImageResource(R.drawable.icon_show_shui);
							iv_image1.setImageResource(R.drawable.icon_show_jin);
							SpUtils.putData(context, "wuxing", "3");
							tv_yongshen_wuxing.setText("水");
							tv_xishen_wuxing.setText("金");
						} else {
							iv_image2.setImageResource(R.drawable.icon_show_jin);
							iv_image1.setImageResource(R.drawable.icon_show_tu);
							SpUtils.putData(context, "wuxing", "1");
							tv_yongshen_wuxing.setText("金");
							tv_xishen_wuxing.setText("土");
						}
					} else if (w2 == w) {
						//火土木
						int min1 = count4;
						int min2 = count5;
						int min3 = count2;
						int min;
						// min is the least of 火, 土 and 木, with equal values resolved in that
						// order.
						if (min1 > min2) {
							min = (min2 > min3 ? min3 : min2);
						} else {
							min = (min1 > min3 ? min3 : min1);
						}

						if (min == min1) {
							iv_image2.setImageResource(R.drawable.icon_show_huo);
							iv_image1.setImageResource(R.drawable.icon_show_mu);
							SpUtils.putData(context, "wuxing", "4");
							tv_yongshen_wuxing.setText("火");
							tv_xishen_wuxing.setText("木");
						} else if (min == min2) {
							iv_image2.setImageResource(R.drawable.icon_show_tu);
							iv_image1.setImageResource(R.drawable.icon_show_huo);
							SpUtils.putData(context, "wuxing", "5");
							tv_yongshen_wuxing.setText("土");
							tv_xishen_wuxing.setText("火");
						} else if (min == min3) {
							iv_image2.setImageResource(R.drawable.icon_show_mu);
							iv_image1.setImageResource(R.drawable.icon_show_shui);
							SpUtils.putData(context, "wuxing", "2");
							tv_yongshen_wuxing.setText("木");
							tv_xishen_wuxing.setText("水");
						}
					}
				} else if (tus.contains(wuxing)) {
					// 土       火土金木水
					int w1 = count4 + count5;
					// For a 土 day stem the own group is 火 and 土, against 金, 水 and 木; a tie between
					// the groups goes to 火 and 土.
					int w2 = count1 + count3 + count2;
					int w = (w1 < w2 ? w1 : w2);   //选择一个较小的
					// Within 火 and 土 the smaller is chosen: 火 above 土 gives 土, otherwise 火, so a
					// tie gives 火.
					if (w1 == w) {
						//火 土
						if (count4 > count5) {
							//土
							iv_image2.setImageResource(R.drawable.icon_show_tu);
							iv_image1.setImageResource(R.drawable.icon_show_huo);
							SpUtils.putData(context, "wuxing", "5");
							tv_yongshen_wuxing.setText("土");
							tv_xishen_wuxing.setText("火");
						} else {
							//火
							iv_image2.setImageResource(R.drawable.icon_show_huo);
							iv_image1.setImageResource(R.drawable.icon_show_mu);
							SpUtils.putData(context, "wuxing", "4");
							tv_yongshen_wuxing.setText("火");
							tv_xishen_wuxing.setText("木");
						}
					} else if (w2 == w) {
						//金水木
						int min1 = count1;
						int min2 = count3;
						int min3 = count2;
						int min;
						// min is the least of 金, 水 and 木, with equal values resolved in that
						// order.
						if (min1 > min2) {
							min = (min2 > min3 ? min3 : min2);
						} else {
							min = (min1 > min3 ? min3 : min1);
						}

						if (min == min1) {
							iv_image2.setImageResource(R.drawable.icon_show_jin);
							iv_image1.setImageResource(R.drawable.icon_show_tu);
							SpUtils.putData(context, "wuxing", "1");
							tv_yongshen_wuxing.setText("金");
							tv_xishen_wuxing.setText("土");
						} else if (min == min2) {
							iv_image2.setImageResource(R.drawable.icon_show_shui);
							iv_image1.setImageResource(R.drawable.icon_show_jin);
							SpUtils.putData(context, "wuxing", "3");
							tv_yongshen_wuxing.setText("水");
							tv_xishen_wuxing.setText("金");
						} else if (min == min3) {
							iv_image2.setImageResource(R.drawable.icon_show_mu);
							iv_image1.setImageResource(R.drawable.icon_show_shui);
							SpUtils.putData(context, "wuxing", "2");
							tv_yongshen_wuxing.setText("木");
							tv_xishen_wuxing.setText("水");
						}
					}
				}
			} catch (Exception e) {
				// Exceptions are only printed: views written before the failure keep their new
				// text, later ones keep their old text, and the animal label below still runs.
				e.printStackTrace();
			}

			// The animal label uses the unadjusted birth date, so it follows the stored date even
			// when the correction moved the adjusted time across a date boundary.
			String formatData = AtyUtils.getFormatData4(AtyUtils
					.getFormatData2(birthdyStr));
			String[] split = formatData.split("-");
			// Only text of the form stem + branch + 年 matches a case below; anything else leaves
			// tv_shu unchanged.
			String yearGanZhi = ChangeTime.getYearGanZhi(split[0], split[1], split[2]);
			String ddddd = ChangeTime.getLunar("2017", "6", "4");

			System.err.println("正确生辰八字" + ddddd);
			// Each of the sixty cycle years maps to a phrase whose last char, the zodiac animal,
			// is made bold through Html.fromHtml.
			if (TextUtils.equals(yearGanZhi, "甲子年")) {
				tv_shu.setText(Html.fromHtml("屋上之<b>鼠</b>"));
			} else if (TextUtils.equals(yearGanZhi, "乙丑年")) {
				tv_shu.setText(Html.fromHtml("海内之<b>牛</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丙寅年")) {
				tv_shu.setText(Html.fromHtml("山林之<b>虎</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丁卯年")) {
				tv_shu.setText(Html.fromHtml("望月之<b>兔</b>"));
			} else if (TextUtils.equals(yearGanZhi, "戊辰年")) {
				tv_shu.setText(Html.fromHtml("清温之<b>龙</b>"));
			} else if (TextUtils.equals(yearGanZhi, "己巳年")) {
				tv_shu.setText(Html.fromHtml("福气之<b>蛇</b>"));
			} else if (TextUtils.equals(yearGanZhi, "庚午年")) {
				tv_shu.setText(Html.fromHtml("堂里之<b>马</b>"));
			} else if (TextUtils.equals(yearGanZhi, "辛未年")) {
				tv_shu.setText(Html.fromHtml("得禄之<b>羊</b>"));
			} else if (TextUtils.equals(yearGanZhi, "壬申年")) {
				tv_shu.setText(Html.fromHtml("清秀之<b>猴</b>"));
			} else if (TextUtils.equals(yearGanZhi, "癸酉年")) {
				tv_shu.setText(Html.fromHtml("栖宿之<b>鸡</b>"));
			} else if (TextUtils.equals(yearGanZhi, "甲戌年")) {
				tv_shu.setText(Html.fromHtml("守身之<b>狗</b>"));
			} else if (TextUtils.equals(yearGanZhi, "乙亥年")) {
				tv_shu.setText(Html.fromHtml("过往之<b>猪</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丙子年")) {
				tv_shu.setText(Html.fromHtml("田内之<b>鼠</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丁丑年")) {
				tv_shu.setText(Html.fromHtml("湖内之<b>牛</b>"));
			} else if (TextUtils.equals(yearGanZhi, "戊寅年")) {
				tv_shu.setText(Html.fromHtml("过山之<b>虎</b>"));
			} else if (TextUtils.equals(yearGanZhi, "己卯年")) {
				tv_shu.setText(Html.fromHtml("山林之<b>兔</b>"));
			} else if (TextUtils.equals(yearGanZhi, "庚辰年")) {
				tv_shu.setText(Html.fromHtml("恕性之<b>龙</b>"));
			} else if (TextUtils.equals(yearGanZhi, "辛巳年")) {
				tv_shu.setText(Html.fromHtml("冬藏之<b>蛇</b>"));
			} else if (TextUtils.equals(yearGanZhi, "壬午年")) {
				tv_shu.setText(Html.fromHtml("军中之<b>马</b>"));
			} else if (TextUtils.equals(yearGanZhi, "癸未年")) {
				tv_shu.setText(Html.fromHtml("群内之<b>羊</b>"));
			} else if (TextUtils.equals(yearGanZhi, "甲申年")) {
				tv_shu.setText(Html.fromHtml("过树之<b>猴</b>"));
			} else if (TextUtils.equals(yearGanZhi, "乙酉年")) {
				tv_shu.setText(Html.fromHtml("唱午之<b>鸡</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丙戌年")) {
				tv_shu.setText(Html.fromHtml("自眠之<b>狗</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丁亥年")) {
				tv_shu.setText(Html.fromHtml("过山之<b>猪</b>"));
			} else if (TextUtils.equals(yearGanZhi, "戊子年")) {
				tv_shu.setText(Html.fromHtml("仓内之<b>鼠</b>"));
			} else if (TextUtils.equals(yearGanZhi, "己丑年")) {
				tv_shu.setText(Html.fromHtml("栏内之<b>牛</b>"));
			} else if (TextUtils.equals(yearGanZhi, "庚寅年")) {
				tv_shu.setText(Html.fromHtml("出山之<b>虎</b>"));
			} else if (TextUtils.equals(yearGanZhi, "辛卯年")) {
				tv_shu.setText(Html.fromHtml("蟾窟之<b>兔</b>"));
			} else if (TextUtils.equals(yearGanZhi, "壬辰年")) {
				tv_shu.setText(Html.fromHtml("行雨之<b>龙</b>"));
			} else if (TextUtils.equals(yearGanZhi, "癸巳年")) {
				tv_shu.setText(Html.fromHtml("草中之<b>蛇</b>"));
			} else if (TextUtils.equals(yearGanZhi, "甲午年")) {
				tv_shu.setText(Html.fromHtml("云中之<b>马</b>"));
			} else if (TextUtils.equals(yearGanZhi, "乙未年")) {
				tv_shu.setText(Html.fromHtml("敬重之<b>羊</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丙申年")) {
				tv_shu.setText(Html.fromHtml("山上之<b>猴</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丁酉年")) {
				tv_shu.setText(Html.fromHtml("独立之<b>鸡</b>"));
			} else if (TextUtils.equals(yearGanZhi, "戊戌年")) {
				tv_shu.setText(Html.fromHtml("进山之<b>狗</b>"));
			} else if (TextUtils.equals(yearGanZhi, "己亥年")) {
				tv_shu.setText(Html.fromHtml("道院之<b>猪</b>"));
			} else if (TextUtils.equals(yearGanZhi, "庚子年")) {
				tv_shu.setText(Html.fromHtml("梁上之<b>鼠</b>"));
			} else if (TextUtils.equals(yearGanZhi, "辛丑年")) {
				tv_shu.setText(Html.fromHtml("路途之<b>牛</b>"));
			} else if (TextUtils.equals(yearGanZhi, "壬寅年")) {
				tv_shu.setText(Html.fromHtml("过林之<b>虎</b>"));
			} else if (TextUtils.equals(yearGanZhi, "癸卯年")) {
				tv_shu.setText(Html.fromHtml("出林之<b>兔</b>"));
			} else if (TextUtils.equals(yearGanZhi, "甲辰年")) {
				tv_shu.setText(Html.fromHtml("伏潭之<b>龙</b>"));
			} else if (TextUtils.equals(yearGanZhi, "乙巳年")) {
				tv_shu.setText(Html.fromHtml("出穴之<b>蛇</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丙午年")) {
				tv_shu.setText(Html.fromHtml("行路之<b>马</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丁未年")) {
				tv_shu.setText(Html.fromHtml("失群之<b>羊</b>"));
			} else if (TextUtils.equals(yearGanZhi, "戊申年")) {
				tv_shu.setText(Html.fromHtml("独立之<b>猴</b>"));
			} else if (TextUtils.equals(yearGanZhi, "己酉年")) {
				tv_shu.setText(Html.fromHtml("报晓之<b>鸡</b>"));
			} else if (TextUtils.equals(yearGanZhi, "庚戌年")) {
				tv_shu.setText(Html.fromHtml("寺观之<b>狗</b>"));
			} else if (TextUtils.equals(yearGanZhi, "辛亥年")) {
				tv_shu.setText(Html.fromHtml("圈里之<b>猪</b>"));
			} else if (TextUtils.equals(yearGanZhi, "壬子年")) {
				tv_shu.setText(Html.fromHtml("山上之<b>鼠</b>"));
			} else if (TextUtils.equals(yearGanZhi, "癸丑年")) {
				tv_shu.setText(Html.fromHtml("棚内之<b>牛</b>"));
			} else if (TextUtils.equals(yearGanZhi, "甲寅年")) {
				tv_shu.setText(Html.fromHtml("立定之<b>虎</b>"));
			} else if (TextUtils.equals(yearGanZhi, "乙卯年")) {
				tv_shu.setText(Html.fromHtml("得道之<b>兔</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丙辰年")) {
				tv_shu.setText(Html.fromHtml("天上之<b>龙</b>"));
			} else if (TextUtils.equals(yearGanZhi, "丁巳年")) {
				tv_shu.setText(Html.fromHtml("塘内之<b>蛇</b>"));
			} else if (TextUtils.equals(yearGanZhi, "戊午年")) {
				tv_shu.setText(Html.fromHtml("厩内之<b>马</b>"));
			} else if (TextUtils.equals(yearGanZhi, "己未年")) {
				tv_shu.setText(Html.fromHtml("草野之<b>羊</b>"));
			} else if (TextUtils.equals(yearGanZhi, "庚申年")) {
				tv_shu.setText(Html.fromHtml("食果之<b>猴</b>"));
			} else if (TextUtils.equals(yearGanZhi, "辛酉年")) {
				tv_shu.setText(Html.fromHtml("笼藏之<b>鸡</b>"));
			} else if (TextUtils.equals(yearGanZhi, "壬戌年")) {
				// This year uses 犬 rather than 狗 for the dog, so the bold char differs from the
				// other dog years.
				tv_shu.setText(Html.fromHtml("顾家之<b>犬</b>"));
			} else if (TextUtils.equals(yearGanZhi, "癸亥年")) {
				tv_shu.setText(Html.fromHtml("林下之<b>猪</b>"));
			}

		}

	}

	/**
	 * No view ids are handled, so a click routed to this listener does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
