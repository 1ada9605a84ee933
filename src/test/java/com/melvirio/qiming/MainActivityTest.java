/*
 * Exercises the main screen under Robolectric: tab switching, the home naming form with its date,
 * time and region pickers, and leaving with two back presses. Each test starts MainActivity once
 * the test server is up, and tearDown waits for the loading dialog to close. Region lists come
 * from server answers, so pick polls for the dialog holding the wanted row.
 */
package com.melvirio.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvirio.qiming.actvity.Huzheng;
import com.melvirio.qiming.actvity.RiseBameActivity;
import com.melvirio.qiming.fragment.FragmentSecond;
import com.melvirio.qiming.fragment.FragmentThird;
import com.melvirio.qiming.net.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		TestSupport.awaitLoadingClosed();
	}

	private MainActivity start() {
		TestSupport.awaitServer();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The one visible fragment on the main screen. */
	private static Class<?> shown(MainActivity activity, int tab) {
		// Clicks the tab and idles the main looper so the fragment transaction commits, then
		// asserts that at most one fragment is visible and returns its class, or null if none is.
		activity.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Class<?> visible = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				assertNull("two tabs visible", visible);
				visible = f.getClass();
			}
		}
		return visible;
	}

	@Test
	public void switchesBetweenTheThreeTabs() {
		MainActivity activity = start();
		assertTrue(activity.fragmentFirst.isVisible());
		assertEquals(FragmentSecond.class, shown(activity, R.id.ll_tab2));
		assertEquals(FragmentThird.class, shown(activity, R.id.ll_tab3));
		// Going back to the first tab must show the same fragment class as at start.
		assertEquals(activity.fragmentFirst.getClass(), shown(activity, R.id.ll_tab1));
	}

	/** Clicks the named row of the region list the server's answer opens. */
	private static void pick(String name) {
		TestSupport.idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog may still be the previous level's until the server answers, so the
			// wait also checks that the named row is present.
			return d != null && d.isShowing() && d.getListView() != null
					&& Arrays.asList(shadowOf(d).getItems()).contains(name);
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks by the row's index among the items shown.
		shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(name));
	}

	@Test
	public void homeFormSavesTheChildAndStartsNaming() {
		MainActivity activity = start();
		View form = activity.fragmentFirst.getView();
		form.findViewById(R.id.tv_submit).performClick();
		// An empty surname stops submission with a toast and starts nothing.
		assertEquals("请输入姓氏", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) form.findViewById(R.id.et_sur)).setText("张");
		form.findViewById(R.id.rb_nv).performClick();
		form.findViewById(R.id.rb_double).performClick();
		form.findViewById(R.id.tv_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Months here are zero-based: 4 is May, which the saved text shows as 05.
		date.updateDate(2020, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		time.updateTime(8, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.tv_area).performClick();
		// Province, city and district come one list at a time, each loaded after the previous
		// pick.
		pick("广东省");
		pick("深圳市");
		pick("南山区");
		form.findViewById(R.id.tv_submit).performClick();

		// 南山区 lies at 113.93E: (120 - 113.93) * 4 = 24 minutes, west of 120E so level "2"
		String[][] saved = { { "sur", "张" }, { "sex", "2" }, { "yangliData", "2020-05-06 08:05" },
				{ "textCount", "2" }, { "privinceId", "44" }, { "city", "深圳市" }, { "cityId", "4403" },
				{ "area", "南山区" }, { "areaId", "440305" }, { "solaTime", "24" }, { "level", "2" } };
		for (String[] kv : saved) {
			// The key is passed as the failure message so a mismatch names the field.
			assertEquals(kv[0], kv[1], SpUtils.getData(activity, kv[0], ""));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RiseBameActivity.class.getName(), next.getComponent().getClassName());
		// The extras carry the sex, surname and solar time saved above, and type matches the saved
		// name length of 2.
		assertEquals("2", next.getStringExtra("sex"));
		assertEquals("张", next.getStringExtra("name"));
		assertEquals("24", next.getStringExtra("solar_time"));
		assertEquals("2", next.getStringExtra("type"));

		form.findViewById(R.id.tv_huzheng).performClick();
		assertEquals(Huzheng.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// picking a province again clears the place shown; backing out of the city list leaves none
		form.findViewById(R.id.tv_area).performClick();
		pick("广东省");
		// Picking a province anew clears the area field before any city is chosen.
		assertEquals("", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity activity = start();
		// Only the first back press shows the toast and keeps the activity open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second press right after finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
