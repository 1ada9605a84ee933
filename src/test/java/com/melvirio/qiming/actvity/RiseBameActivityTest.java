/*
 * Exercises the naming screen's tabbed pages, the character explanation screen and the collection
 * list. The screen helper stores the child's details in SpUtils as the home form would and builds
 * RiseBameActivity. The open helper then swipes its ViewPager and returns a page fragment's view,
 * found by tag. Tests click in those views and check toasts, started intents and list contents.
 * Logging in partway through shows the same screen moving from Login redirects to server actions.
 * PayTask.paid, a static flag, is restored in finally blocks.
 */
package com.melvirio.qiming.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.MainActivity;
import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;
import com.melvirio.qiming.bean.SelectName;
import com.melvirio.qiming.net.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The naming screen's pages, the character explanation and the collection list. */
@RunWith(RobolectricTestRunner.class)
public class RiseBameActivityTest {

	@After
	public void tearDown() {
		TestSupport.awaitLoadingClosed();
	}

	/** Saves the child as the home form does and opens the naming screen (not yet resumed). */
	private static ActivityController<RiseBameActivity> screen(String textCount) {
		// Every test that builds the screen therefore also waits for the server first.
		TestSupport.awaitServer();
		Application app = RuntimeEnvironment.getApplication();
		// Key-value pairs laid out flat; textCount picks single-character (1) or double-character
		// (2) names.
		String[] kv = { "sur", "王", "sex", "1", "yangliData", "2020-05-01 10:30", "textCount", textCount,
				"areaId", "110101", "wuxing", "1", "city", "北京", "area", "东城区", "solaTime", "14", "level", "1" };
		for (int i = 0; i < kv.length; i += 2) {
			// Stored before the activity is built, so the pages read this child when they load.
			SpUtils.putData(app, kv[i], kv[i + 1]);
		}
		Intent intent = new Intent(app, RiseBameActivity.class).putExtra("sex", "1").putExtra("name", "王")
				.putExtra("solar_time", "14").putExtra("type", "1");
		// Returns the controller rather than the activity, so tests can later drive pause, resume
		// and destroy.
		return Robolectric.buildActivity(RiseBameActivity.class, intent).setup();
	}

	/** The naming screen swiped to the given page (2..4). */
	private static View open(String textCount, int tab) {
		RiseBameActivity activity = screen(textCount).get();
		// The first settle lets the startup requests land; the second lets the newly shown page
		// load its data.
		TestSupport.settle();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab - 1);
		TestSupport.settle();
		return page(activity, tab);
	}

	private static View page(RiseBameActivity activity, int tab) {
		// Fragments are tagged RiseNameFragment plus the tab number, which is the pager index plus
		// one: item 1 is RiseNameFragment2.
		return activity.getSupportFragmentManager().findFragmentByTag("RiseNameFragment" + tab).getView();
	}

	/** A new user on each run: the stub server keeps its state between runs. */
	private static void login(String name) throws Exception {
		TestSupport.loginAs(name + System.currentTimeMillis());
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static Intent started(View page) {
		// The page's context is the hosting activity, so the intent is taken from that activity's
		// started queue.
		return shadowOf((Activity) page.getContext()).getNextStartedActivity();
	}

	private static void awaitToast(String text) {
		// Toasts follow network answers, so the main looper is idled until the expected text is
		// the latest one.
		TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void selfChosenSingleNameIsPicked() {
		View page = open("1", 2);
		assertEquals("wáng", text(page, R.id.tv_xingshi_pin));
		ListView list = page.findViewById(R.id.listview1);
		// Taken before the click; the same item object then shows the new isChecked state, which
		// is what the assertion reads.
		SelectName second = (SelectName) list.getItemAtPosition(1);
		// Position 1 with id 1 selects the second name, with no row view passed.
		list.performItemClick(null, 1, 1);
		assertEquals(second.fonts_name, text(page, R.id.tv_ming_name));
		assertTrue(second.isChecked && !((SelectName) list.getItemAtPosition(0)).isChecked);
		// A freshly built row for position 1 uses the theme colour, which shows the adapter
		// renders the checked state.
		int colour = ((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor();
		assertEquals(page.getResources().getColor(R.color.themeColor), colour);
	}

	@Test
	public void selfChosenDoubleNameIsExplainedCharacterByCharacter() {
		View page = open("2", 2);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_huang).getVisibility());
		// the first and second characters come from different lists (no 王锋锋 by default)
		assertNotEquals(text(page, R.id.tv_ming_name), text(page, R.id.tv_shuang_name));
		ListView first = page.findViewById(R.id.listview2);
		// Only the first given character changes, so the full name is put together after this
		// click.
		first.performItemClick(null, 1, 1);
		// Surname plus both given characters; the explain button must send exactly this as
		// content.
		String name = "王" + text(page, R.id.tv_ming_name) + text(page, R.id.tv_shuang_name);
		assertEquals(((SelectName) first.getItemAtPosition(1)).fonts_name, text(page, R.id.tv_ming_name));
		page.findViewById(R.id.tv_jiezi).performClick();
		Intent intent = started(page);
		assertEquals(name, intent.getStringExtra("content"));
		Activity explain = Robolectric.buildActivity(RiseNameUpTextActvity.class, intent).setup().get();
		ListView rows = explain.findViewById(R.id.listview);
		// Three rows: one per character of the three-character name.
		TestSupport.idleUntil(() -> rows.getCount() == 3);
		// Each row holds the character, its pinyin and its element, separated by whitespace, so
		// \s+ allows any spacing.
		assertTrue(rows.getItemAtPosition(0).toString().matches("王\\s+wáng\\s+五行属土"));
	}

	@Test
	public void collectingNeedsLoginAndToggles_premiumModesNeedUnlocking() throws Exception {
		View page = open("1", 2);
		// No user yet, so collecting starts Login instead of calling the server.
		page.findViewById(R.id.tv_collect).performClick();
		assertEquals(Login.class.getName(), started(page).getComponent().getClassName());
		login("i6-toggle");
		page.findViewById(R.id.tv_collect).performClick();
		// Two clicks toggle the same name: the first adds it and the second removes it, each with
		// its own toast.
		awaitToast("收藏成功");
		page.findViewById(R.id.tv_collect).performClick();
		awaitToast("取消收藏");
		// A new user has not unlocked, so both paid modes on this page open the lock screen.
		for (int tab : new int[] { R.id.ll_tab1, R.id.ll_tab2 }) {
			page.findViewById(tab).performClick();
			assertEquals(RiseNameLockActivity.class.getName(), started(page).getComponent().getClassName());
		}
	}

	@Test
	public void doubleNamesStayOnceWhenTheScreenComesBack_andItsReceiverGoesWithIt() throws Exception {
		// Logged in before the screen is built, so its first requests already carry the user.
		login("i20-back");
		ActivityController<RiseBameActivity> screen = screen("2");
		TestSupport.settle();
		((ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(1);
		TestSupport.settle();
		ListView first = page(screen.get(), 2).findViewById(R.id.listview2);
		// Taken once the names have loaded; a pause and resume must not add a second copy.
		int count = first.getCount();
		// back from another screen: the unlock answer reloads the names page
		screen.pause().resume();
		TestSupport.settle();
		assertEquals(count, first.getCount());
		// Full teardown, after which no receiver for the jump action remains registered with the
		// application.
		screen.pause().stop().destroy();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("cn.melvirio.qiming.jump")).isEmpty());
	}

	private static Intent scrollToTheEnd(ListView list) {
		// The scroll listener is a private field of AbsListView, so it is read by reflection and
		// called with SCROLL_STATE_IDLE, as if a scroll had stopped.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return started(list);
	}

	@Test
	public void recommendedTabIsGatedAndThePageFollowsLoginAndPayment() throws Exception {
		ActivityController<RiseBameActivity> screen = screen("2");
		RiseBameActivity activity = screen.get();
		RadioButton bazi = activity.findViewById(R.id.btn_tab1);
		View tab = activity.findViewById(R.id.btn_tab3);
		ViewPager pager = activity.findViewById(R.id.viewpager);
		tab.performClick();
		// started(bazi) reads the hosting activity's queue; any view on the screen would work.
		assertEquals(Login.class.getName(), started(bazi).getComponent().getClassName());
		// The tab does not switch: the first radio stays checked and the pager stays on item 0.
		assertTrue(bazi.isChecked() && pager.getCurrentItem() == 0);

		// logged in, back on the same screen: the tab opens the lock screen, the recommended page asks for it at its end
		login("i13-buyer");
		// The pause and resume let the screen pick up the user stored just before.
		screen.pause().resume();
		TestSupport.settle();
		tab.performClick();
		assertEquals(RiseNameLockActivity.class.getName(), started(bazi).getComponent().getClassName());
		assertTrue(bazi.isChecked());
		pager.setCurrentItem(2);
		TestSupport.settle();
		ListView list = page(activity, 3).findViewById(R.id.listview);
		// Before unlocking, the recommended page lists three names.
		assertEquals(3, list.getCount());
		Intent intent = scrollToTheEnd(list);
		// The lock intent from this page carries tyoe 2, under that key name.
		assertEquals("2", intent.getStringExtra("tyoe"));

		// The lock screen is built from that same intent, so the unlock applies to the page that
		// asked for it.
		Activity lock = Robolectric.buildActivity(RiseNameLockActivity.class, intent).setup().get();
		lock.findViewById(R.id.tv_ali).performClick();
		PayTask.paid = true;
		try {
			lock.findViewById(R.id.tv_pay).performClick();
			TestSupport.idleUntil(lock::isFinishing);
		} finally {
			PayTask.paid = false;
		}
		screen.pause().resume();
		// Resuming reloads the page, and more than three names shows the unlocked answer arrived.
		TestSupport.idleUntil(() -> list.getCount() > 3);
		pager.setCurrentItem(0);
		tab.performClick();
		// Once unlocked, the tab moves the pager to item 2 instead of starting another screen.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void masterPageShowsItsPictureAndOpensTheOrderForm() throws Exception {
		View page = open("1", 4);
		ImageView image = page.findViewById(R.id.iv_image);
		// the pic_show picture replaces the placeholder resource (a failed load would show R.drawable.white)
		TestSupport.idleUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
		page.findViewById(R.id.tv_rise_name).performClick();
		assertEquals(Login.class.getName(), started(page).getComponent().getClassName());
		login("i6-master");
		page.findViewById(R.id.tv_rise_name).performClick();
		assertEquals(MasterRiseNameActivity1.class.getName(), started(page).getComponent().getClassName());
	}

	@Test
	public void collectionListShowsTheCollectedNames() throws Exception {
		login("i6-collector");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab3).performClick();
		// Runs the third tab's fragment transaction now, so the love entry can be found.
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.love).performClick();
		Intent mine = shadowOf(main).getNextStartedActivity();
		Activity empty = Robolectric.buildActivity(MyCollect.class, mine).setup().get();
		TestSupport.settle();
		// A new user has no collections, so the empty view is shown.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
		ListView names = open("2", 3).findViewById(R.id.listview);
		for (int i = 0; i < 2; i++) {
			names.getAdapter().getView(i, null, names).findViewById(R.id.tv_collect).performClick();
			awaitToast("收藏成功");
			// Clears the latest toast so the second wait cannot match the first 收藏成功.
			ShadowToast.reset();
		}
		// A new MyCollect from the same intent loads the list again from the server, now holding
		// both names.
		ListView list = Robolectric.buildActivity(MyCollect.class, mine).setup().get().findViewById(R.id.listview);
		TestSupport.idleUntil(() -> list.getCount() == 2);
		// The second collected name is listed second, and its text matches the recommended row it
		// came from.
		assertEquals(text(names.getAdapter().getView(1, null, names), R.id.tv_name), list.getItemAtPosition(1));
	}
}
