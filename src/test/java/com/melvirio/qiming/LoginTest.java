/*
 * Drives both login paths under Robolectric against the test server: QQ login started from the
 * profile tab, and WeChat login answered through WXEntryActivity. Each test sets the account
 * properties before logging in, then checks the stored Guid and what the screens show.
 */
package com.melvirio.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void resetAccount() {
		// Waits for the loading dialog to close, then clears the account properties so later tests
		// start without them.
		TestSupport.awaitLoadingClosed();
		System.clearProperty("qiming.account.openid");
		System.clearProperty("qiming.account.nickname");
	}

	@Test
	public void qqLoginFromTheProfileTabShowsTheUserAndSurvivesARestart() {
		TestSupport.awaitServer();
		// A nanoTime suffix gives each run a fresh account.
		String openid = "qq-" + System.nanoTime();
		System.setProperty("qiming.account.openid", openid);
		System.setProperty("qiming.account.nickname", "小明");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.ll_tab3).performClick();
		// Idling the main looper lets the tab switch commit before the fragment's view is read.
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.get().fragmentThird.getView();
		tab.findViewById(R.id.ver).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Login.class.getName(), intent.getComponent().getClassName());

		ImageView avatar = (ImageView) tab.findViewById(R.id.iv_pgto);
		// The guest avatar is kept so the wait below can see the picture change after login.
		Drawable guestAvatar = avatar.getDrawable();
		// Pausing and later resuming the main screen mimics leaving it for Login and coming back.
		main.pause();
		Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
		login.findViewById(R.id.qq).performClick();
		TestSupport.idleUntil(login::isFinishing);
		main.resume();

		String id = QiMing.mID;
		// QiMing.mID and the Guid preference must hold the same id after login.
		assertEquals(id, SpUtils.getData(login, "Guid", ""));
		assertEquals("小明", ((TextView) tab.findViewById(R.id.username)).getText().toString());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_image).getVisibility());
		TestSupport.idleUntil(() -> avatar.getDrawable() != guestAvatar);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Clearing mID and rerunning the application's onCreate checks that the stored id is read
		// back on start.
		QiMing.mID = null;
		((QiMing) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(id, QiMing.mID);
	}

	@Test
	public void weChatLoginLandsThroughWXEntryActivity() {
		TestSupport.awaitServer();
		System.setProperty("qiming.account.openid", "wx-" + System.nanoTime());
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.wx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping WeChat must start WXEntryActivity, which the test then builds from that same
		// intent.
		Intent answer = shadowOf(login).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		// Both screens must finish: the entry activity after storing the user, and Login after it.
		TestSupport.idleUntil(() -> entry.isFinishing() && login.isFinishing());
		assertEquals("微信用户", SpUtils.getData(login, "t_Username", ""));
		assertEquals(QiMing.mID, SpUtils.getData(login, "Guid", ""));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
