/*
 * Robolectric test of MainActivity's second tab. It opens the tab and waits for the plan pager to
 * fill from the server, then checks the three prices, the move to the middle page after one
 * second, and the five pictures that replace their placeholder. A plan tapped as a guest starts
 * Login; after loginAs, a plan starts MasterRiseNameActivity1 with its plan_id. Last, it detaches
 * and reattaches the FragmentSecond and checks that the rebuilt view holds three pages and three
 * dots.
 */
package com.melvirio.qiming.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirio.qiming.Login;
import com.melvirio.qiming.MainActivity;
import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;
import com.melvirio.qiming.actvity.MasterRiseNameActivity1;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FragmentSecondTest {

	@After
	public void tearDown() {
		// Runs after every test, whether it passed or failed.
		TestSupport.awaitLoadingClosed();
	}

	/** 大师页：方案轮播（价格）和大师图片来自服务器；点方案，游客去登录，登录用户进下单表 */
	@Test
	public void masterTabShowsPlansAndPicturesAndAPlanOpensTheForm() throws Exception {
		TestSupport.awaitServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab2).performClick();
		// Lets the work posted by the tab click run before the pager is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		// The plans arrive asynchronously, so the looper is idled until the pager has three child
		// pages instead of asserting at once.
		TestSupport.idleUntil(() -> pager.getChildCount() == 3);
		String[] prices = { "199.00", "399.00", "699.00" };
		for (int i = 0; i < 3; i++) {
			assertEquals(prices[i], ((TextView) pager.getChildAt(i).findViewById(R.id.tv_price)).getText().toString());
		}
		// 一秒后跳到中间那页
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Item 1 is the middle of the three pages.
		assertEquals(1, pager.getCurrentItem());
		for (int id : new int[] { R.id.iv_desc, R.id.iv_service, R.id.iv_flow, R.id.iv_show, R.id.iv_flowing }) {
			// 图片换成了从服务器下载的那张（不再是占位图 default_img）
			ImageView iv = (ImageView) main.findViewById(id);
			// getCreatedFromResId gives the resource a drawable was loaded from; a downloaded
			// picture doesn't come from default_img, so the wait ends once the download has
			// replaced the placeholder.
			TestSupport.idleUntil(() -> shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.default_img);
		}

		pager.getChildAt(1).findViewById(R.id.ll_click_area).performClick();
		// getNextStartedActivity takes the oldest started intent off Robolectric's queue, so each
		// check reads a different start.
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The nanoTime suffix makes the account name differ on every run.
		TestSupport.loginAs("master-tab-" + System.nanoTime());
		pager.getChildAt(2).findViewById(R.id.ll_click_area).performClick();
		Intent form = shadowOf(main).getNextStartedActivity();
		assertEquals(MasterRiseNameActivity1.class.getName(), form.getComponent().getClassName());
		// The page at child index 2 sends plan_id "3".
		assertEquals("3", form.getStringExtra("plan_id"));

		// the tab's view made again (detached and attached): still one page and one dot a plan
		FragmentManager fm = main.getSupportFragmentManager();
		// get() throws if no FragmentSecond is attached, which fails the test.
		Fragment second = fm.getFragments().stream().filter(f -> f instanceof FragmentSecond).findFirst().get();
		// commitNow runs each transaction at once, so the view is destroyed and made again before
		// the lookup below.
		fm.beginTransaction().detach(second).commitNow();
		fm.beginTransaction().attach(second).commitNow();
		ViewPager again = (ViewPager) main.findViewById(R.id.view_pager);
		TestSupport.idleUntil(() -> again.getAdapter() != null);
		// Still 3 after the view is rebuilt, so pages aren't added on top of the earlier ones.
		assertEquals(3, again.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_banner_point)).getChildCount());
	}
}
