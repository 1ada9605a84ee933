/*
 * Static helpers shared by screens: the login check, toasts, the common title bar, dialogs, image
 * loading, and conversions between date-time text formats. The date helpers pair SimpleDateFormat
 * patterns through reformat, which returns an empty string rather than throwing when text does not
 * match.
 */
package com.melvirio.qiming.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.melvirio.qiming.R;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.TitleBarInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AtyUtils {

	/**
	 * The two patterns most conversions go between; MINUTES matches the text pickDateTime writes.
	 */
	private static final String MINUTES = "yyyy-MM-dd HH:mm";
	private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";

	/** 是否已登录 */
	public static boolean islogin() {
		// Logged in means QiMing.mID is neither null nor empty; the WeChat login stores the
		// server's user id there.
		return !TextUtils.isEmpty(QiMing.mID);
	}

	public static String getText(TextView textView) {
		return textView.getText().toString().trim();
	}

	public static void showShort(Context context, String text, boolean center) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		if (center) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/** 标题栏：返回键、标题和右侧菜单 */
	public static void initTitleBar(final Activity activity, boolean showBack, String title, String menu,
			boolean showMenu, final TitleBarInterface titleBarInterface) {
		View back = activity.findViewById(R.id.iv_title_bar_back);
		// INVISIBLE rather than GONE keeps the back button's space in the layout when it is
		// hidden.
		back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		((TextView) activity.findViewById(R.id.tv_title_bar_title)).setText(title);
		TextView tvMenu = (TextView) activity.findViewById(R.id.tv_title_bar_menu);
		tvMenu.setText(menu);
		// The click listener below is set even when the menu is GONE; a null titleBarInterface
		// makes taps do nothing.
		tvMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		tvMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleBarInterface != null) {
					titleBarInterface.clickMenu();
				}
			}
		});
	}

	/**
	 * Builds the dialog with the given theme and window gravity but does not show it; the caller
	 * calls show.
	 */
	public static Dialog showDialog(Context context, View view, int style, int gravity) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(gravity);
		return dialog;
	}

	public static String getVersionName(Context context) {
		try {
			// Returns an empty string when the package manager does not know this package.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		// The same drawable stands in while loading, for an empty URI and on failure, and loaded
		// images are cached in memory.
		return new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).build();
	}

	public static void loadImageByUrl(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions(R.drawable.default_img));
	}

	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 先选日期再选时间，把 yyyy-MM-dd HH:mm 写进 target */
	public static void pickDateTime(final Context context, final TextView target) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				// The time dialog opens at 12:00 in 24-hour mode once a date is chosen; cancelling
				// it leaves target unchanged.
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// DatePicker months are zero-based, hence month + 1: picking 2020, 4, 6
						// and then 8:05 writes 2020-05-06 08:05.
						target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
					}
				}, 12, 0, true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 保留两位小数 */
	public static String get2Point(double value) {
		// Always two decimals in the default locale's symbols: 1.234 gives 1.23 where the
		// separator is a dot.
		return new DecimalFormat("0.00").format(value);
	}

	/** 把一种格式的时间文字换成另一种；解析不了时返回空串 */
	private static String reformat(String text, String from, String to) {
		try {
			// Parses with from and formats with to, in the default time zone; text not matching
			// from, or null text, yields an empty string. Example: 2024-03-01 08:30:15 through
			// SECONDS to MINUTES gives 2024-03-01 08:30.
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(text));
		} catch (ParseException | NullPointerException e) {
			return "";
		}
	}

	/** yyyy-MM-dd HH:mm:ss 转 yyyy-MM-dd HH:mm */
	public static String getFormatData1(String text) {
		// Input without seconds fails to parse here and gives an empty string.
		return reformat(text, SECONDS, MINUTES);
	}

	/** yyyy-MM-dd HH:mm 转 yyyy-MM-dd HH:mm:ss */
	public static String getFormatData2(String text) {
		// Parsing ignores text after the minutes, so 2024-03-01 08:30:15 gives 2024-03-01
		// 08:30:00.
		return reformat(text, MINUTES, SECONDS);
	}

	/** yyyy-MM-dd HH:mm:ss 转 MM-dd */
	public static String getFormatData3(String text) {
		return reformat(text, SECONDS, "MM-dd");
	}

	/** yyyy-MM-dd HH:mm:ss 转 yyyy-MM-dd */
	public static String getFormatData4(String text) {
		return reformat(text, SECONDS, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm:ss 转显示用的 yyyy年MM月dd日 HH:mm */
	public static String getFormatData5(String text) {
		// Example: 2024-03-01 08:30:00 gives 2024年03月01日 08:30.
		return reformat(text, SECONDS, "yyyy年MM月dd日 HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss 转毫秒 */
	public static long dateToMillis(String text) {
		try {
			// The result depends on the default time zone; text that does not parse returns 0.
			return new SimpleDateFormat(SECONDS).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 毫秒转 yyyy-MM-dd HH:mm:ss */
	public static String ms2DateOnlyDay(long ms) {
		return new SimpleDateFormat(SECONDS).format(new Date(ms));
	}
}
