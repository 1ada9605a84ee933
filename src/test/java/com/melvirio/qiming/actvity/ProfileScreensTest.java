/*
 * Opens each page reached from the start screen's profile tab and checks its text or the activity
 * it starts. Feedback is sent to the stub server, the contact page copies a WeChat id only after
 * login, and the household article list comes from the server. Each page is reached by clicking in
 * a fresh MainActivity and then building the activity named in the captured intent, so each check
 * also confirms where the click led. Tests that need a user call TestSupport.loginAs with a new
 * openid each run.
 */
package com.melvirio.qiming.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvirio.qiming.Login;
import com.melvirio.qiming.MainActivity;
import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab's pages (feedback, about, contact, FAQ, agreement) and the household articles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

	@Before
	public void setUp() {
		// Login, feedback and the article list all hit the server, so each test waits until it
		// listens.
		TestSupport.awaitServer();
	}

	@After
	public void tearDown() {
		TestSupport.awaitLoadingClosed();
	}

	/** Taps an entry of the profile tab on the start screen and returns the intent it starts. */
	private static Intent fromProfileTab(int id) {
		// A fresh MainActivity on every call, so each entry is tapped from the same starting
		// state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab3).performClick();
		// Idling after the tab click lets the fragment transaction run, so fragmentThird has a
		// view to search.
		shadowOf(Looper.getMainLooper()).idle();
		main.fragmentThird.getView().findViewById(id).performClick();
		// Returns null when the tap starts nothing, and open then fails on getComponent.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Builds the activity an intent names, checking it is the expected one. */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Comparing class names first catches a tap that opened the wrong page before anything is
		// built from it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackIsRefusedWhileAFieldIsEmptyAndSentWhenFilled() throws Exception {
		// Sending feedback needs a stored user, so one is signed in first.
		TestSupport.loginAs("feedback-" + System.nanoTime());
		Feedback feedback = open(Feedback.class, fromProfileTab(R.id.ll_feed));
		// tv3 picks a feedback type; content is then filled but contact left empty, so the
		// submission is refused.
		feedback.findViewById(R.id.tv3).performClick();
		((EditText) feedback.findViewById(R.id.ev_count)).setText("付款后没有解锁");
		feedback.findViewById(R.id.tv5).performClick();
		// settle instead of idleUntil: the refusal has no condition to wait on, and it gives any
		// stray request time to land before the screen is checked.
		TestSupport.settle();
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.lianxi)).setText("13800000000");
		feedback.findViewById(R.id.tv5).performClick();
		// The screen finishes once the server answers, so waiting on isFinishing also waits for
		// the success toast.
		TestSupport.idleUntil(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void faqAboutAgreementAndContactPages() {
		MesageActivity faq = open(MesageActivity.class, fromProfileTab(R.id.changjian));
		assertEquals("常见问题", text(faq, R.id.tv_title_bar_title));
		// The body is compared with the string resource itself, so editing the text keeps this
		// test valid.
		assertEquals(faq.getString(R.string.mesage_faq), text(faq, R.id.tv_content));

		AboutUs about = open(AboutUs.class, fromProfileTab(R.id.ll_aboutus));
		assertEquals("1.0", text(about, R.id.tvname));
		about.findViewById(R.id.fuwuxieyi).performClick();
		MesageActivity2 agreement = open(MesageActivity2.class, shadowOf(about).getNextStartedActivity());
		assertEquals("服务协议", text(agreement, R.id.tv_title_bar_title));
		assertEquals(agreement.getString(R.string.mesage_agreement), text(agreement, R.id.tv_content));
		about.findViewById(R.id.ll_lianxiwomen).performClick();
		assertEquals(ContractUsActivity.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weChatNumberNeedsLoginThenIsCopied() throws Exception {
		// Before loginAs, the WeChat entry starts Login instead of showing the copy dialog.
		ContractUsActivity guest = Robolectric.buildActivity(ContractUsActivity.class).setup().get();
		guest.findViewById(R.id.tv_call3).performClick();
		assertEquals(Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		TestSupport.loginAs("contact-" + System.nanoTime());
		ContractUsActivity contact = Robolectric.buildActivity(ContractUsActivity.class).setup().get();
		contact.findViewById(R.id.tv_call3).performClick();
		// The copy confirmation is the latest dialog, and its confirm button copies the id and
		// shows the toast.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_dialog_confirm).performClick();
		ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("wx_demo_a", clipboard.getText().toString());
		assertEquals("复制成功，前去搜索！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articleListAndOneArticle() {
		Huzheng huzheng = Robolectric.buildActivity(Huzheng.class).setup().get();
		ListView list = (ListView) huzheng.findViewById(R.id.ll_list);
		// An adapter appears once the server's list has been applied on the main looper.
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row, so its bindings can be read
		// directly.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新生儿落户需要准备哪些材料", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2024-03-02", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

		// The click is at position 1, so the article opened is the second entry, not the row built
		// above.
		list.performItemClick(row, 1, 1);
		XingNews2 article = open(XingNews2.class, shadowOf(huzheng).getNextStartedActivity());
		assertEquals("出生登记要在多长时间内办理", text(article, R.id.tv_title));
		assertTrue(text(article, R.id.tv_content).startsWith("按照户口登记条例"));
	}
}
