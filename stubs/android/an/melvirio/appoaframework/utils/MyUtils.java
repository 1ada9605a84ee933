/*
 * Stand-in for the maker's framework (an.melvirio.appoaframework), which can't be had: the small
 * utilities the app calls.
 */
package an.melvirio.appoaframework.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class MyUtils {

	private static Context context;

	/** 由 Application 在启动时设置 */
	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int getWindowWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
