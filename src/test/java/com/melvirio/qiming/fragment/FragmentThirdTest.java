/*
 * Robolectric tests of MainActivity's profile tab. openProfileTab builds the activity, stores it
 * in main, switches to the third tab and returns that fragment's view; assertOpens clicks an entry
 * and checks the next started activity, so it needs openProfileTab to have run first. A guest's
 * account entries all lead to Login, and a logged-in user reaches each entry's screen. The
 * switch-account button asks for confirmation before going to Login, and risee shows
 * FragmentSecond while hiding the profile fragment.
 */
package com.melvirio.qiming.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melvirio.qiming.Login;
import com.melvirio.qiming.MainActivity;
import com.melvirio.qiming.Orderlist;
import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;
import com.melvirio.qiming.actvity.AboutUs;
import com.melvirio.qiming.actvity.Feedback;
import com.melvirio.qiming.actvity.MesageActivity;
import com.melvirio.qiming.actvity.MyCollect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentThirdTest {

	@After
	public void tearDown() {
		// Runs after every test, whether it passed or failed.
		TestSupport.awaitLoadingClosed();
	}

	/**
	 * Set by openProfileTab and read by assertOpens and the dialog checks, so it is null until a
	 * tab has been opened.
	 */
	private MainActivity main;

	private View openProfileTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The idle above lets the tab switch run before the fragment's view is read.
		return main.fragmentThird.getView();
	}

	private void assertOpens(View tab, int id, Class<?> screen) {
		tab.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// If the click starts nothing, getNextStartedActivity gives null and getComponent throws,
		// which fails the test.
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guestEntriesThatNeedAnAccountOpenLogin() {
		TestSupport.awaitServer();
		View tab = openProfileTab();
		// Only the entries that need an account are tried; ll_aboutus and changjian aren't checked
		// for guests.
		for (int id : new int[] { R.id.tv_mylove, R.id.love, R.id.ll_feed, R.id.iv_pgto, R.id.ver }) {
			assertOpens(tab, id, Login.class);
		}
	}

	@Test
	public void loggedInUserReachesEachEntry() throws Exception {
		TestSupport.awaitServer();
		// Logs in before openProfileTab builds the activity.
		TestSupport.loginAs("profile-" + System.nanoTime());
		View tab = openProfileTab();
		assertOpens(tab, R.id.tv_mylove, Orderlist.class);
		assertOpens(tab, R.id.love, MyCollect.class);
		assertOpens(tab, R.id.ll_feed, Feedback.class);
		assertOpens(tab, R.id.ll_aboutus, AboutUs.class);
		assertOpens(tab, R.id.changjian, MesageActivity.class);

		tab.findViewById(R.id.iv_pgto).performClick();
		// No idle comes between the click and this lookup, so the click must show the dialog
		// directly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否切换账号？", shadowOf(dialog).getMessage().toString());
		// Confirms switching the account.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		tab.findViewById(R.id.risee).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Keeps the last visible fragment in list order; if none is visible, shown stays null
			// and the instanceof check fails.
			shown = f.isVisible() ? f : shown;
		}
		assertTrue(shown instanceof FragmentSecond);
		// The profile fragment is hidden, not removed, when the tab changes.
		assertTrue(main.fragmentThird.isHidden());
	}
}
