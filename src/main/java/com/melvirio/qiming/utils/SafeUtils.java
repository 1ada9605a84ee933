/*
 * Asks the user for one runtime permission only when it is not already granted; the answer comes
 * back to the activity under requestCode.
 */
package com.melvirio.qiming.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class SafeUtils {

	/** 未授予时申请权限 */
	public static void requestPermission(Activity activity, String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}
}
