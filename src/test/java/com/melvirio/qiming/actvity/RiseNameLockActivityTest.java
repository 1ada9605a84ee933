/*
 * Tests the unlock purchase screen: the price of each option, the login redirect for a guest,
 * failed and cancelled answers that leave the screen open, and how a paid unlock changes what the
 * naming screen offers. setUp stores the child's details in SpUtils and clears QiMing.mID.
 * tearDown resets the static paid switches of both payment libraries and the user id, since
 * statics outlive a single test. Server state is checked through the qiming_order and unlocked
 * endpoints, with a fresh openid per test so earlier runs are not counted.
 */
package com.melvirio.qiming.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.fragment.RiseNameFragment3;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** 解锁购买：选项、支付方式、游客、未支付的回答；测试开关下支付后解锁的起名页。 */
@RunWith(RobolectricTestRunner.class)
public class RiseNameLockActivityTest {

	@Before
	public void setUp() {
		TestSupport.awaitServer();
		// An empty id means no stored user, so the first pay click in a test starts Login.
		QiMing.mID = "";
		// 首页表单保存的孩子信息
		String[] child = { "sur", "林", "sex", "1", "yangliData", "2024-03-05 08:30", "textCount", "2",
				"privinceId", "44", "city", "广州市", "cityId", "4401", "area", "天河区", "areaId", "440106",
				"solaTime", "27", "level", "2" };
		// Pairs are laid out flat, so the loop steps by two.
		for (int i = 0; i < child.length; i += 2) {
			SpUtils.putData(RuntimeEnvironment.getApplication(), child[i], child[i + 1]);
		}
	}

	@After
	public void tearDown() {
		TestSupport.awaitLoadingClosed();
		PayTask.paid = false;
		WXAPIFactory.paid = false;
		QiMing.mID = "";
	}

	private static Activity lock(String tyoe) {
		return Robolectric.buildActivity(RiseNameLockActivity.class,
				new Intent().putExtra("tyoe", tyoe)).setup().get();
	}

	private static String price(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_price)).getText().toString();
	}

	private static JSONArray orders(String uid) throws Exception {
		return JSON.parseObject(TestSupport.post("qiming_order", "uid", uid)).getJSONArray("data");
	}

	private static String unlocked(String uid) throws Exception {
		// Asks with the same child that setUp stores (sex 1, 林, two characters, area 440106), so
		// the answer is this child's unlock level.
		return JSON.parseObject(TestSupport.post("unlocked", "uid", uid, "sex", "1", "surname", "林",
				"is_num", "2", "area_id", "440106")).getString("is_unlocked");
	}

	/** WeChat answers by starting WXPayEntryActivity: build it as the system would. */
	private static void answerWx(Activity a) {
		Intent[] next = new Intent[1];
		// A one-element array holds the intent caught inside the lambda, since a lambda cannot
		// assign a local variable.
		TestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), next[0].getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, next[0]).setup();
	}

	@Test
	public void unpaidAnswersShowTheirToastAndTheScreenStays() throws Exception {
		Activity a = lock("2");
		// The default option shows ￥29; ll_select1 gives ￥19 and ll_select3 gives ￥39.
		assertEquals("￥29", price(a));
		a.findViewById(R.id.tv_pay).performClick();
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		String uid = TestSupport.loginAs("lock-unpaid-" + System.nanoTime());
		a.findViewById(R.id.ll_select1).performClick();
		assertEquals("￥19", price(a));
		a.findViewById(R.id.tv_ali).performClick();
		a.findViewById(R.id.tv_pay).performClick();
		TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		a.findViewById(R.id.ll_select3).performClick();
		assertEquals("￥39", price(a));
		a.findViewById(R.id.tv_wx).performClick();
		a.findViewById(R.id.tv_pay).performClick();
		answerWx(a);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		JSONArray orders = orders(uid);
		// Both unpaid orders are stored: the ￥19 one with power_status 1 and the ￥39 one with 3,
		// so the status follows the chosen option.
		assertEquals(2, orders.size());
		JSONObject first = orders.getJSONObject(0);
		assertEquals("1", first.getString("power_status"));
		assertEquals("19.00", first.getString("power_amount"));
		assertEquals("3", orders.getJSONObject(1).getString("power_status"));
		for (String[] kv : new String[][] { { "sex", "1" }, { "surname", "林" }, { "is_num", "2" },
				{ "birthday", "2024-03-05 08:30" }, { "town_name", "天河区" }, { "solar_time", "27" },
				{ "is_save", "2" }, { "pay_status", "0" } }) {
			// The key is passed as the message, so a failure names the field that differs.
			assertEquals(kv[0], kv[1], first.getString(kv[0]));
		}
		// Unpaid orders leave the unlock level at 0.
		assertEquals("0", unlocked(uid));
	}

	@Test
	public void paidUnlockOpensTheLockedNamePages() throws Exception {
		String uid = TestSupport.loginAs("lock-paid-" + System.nanoTime());
		ActivityController<RiseBameActivity> names = names();
		// isloeck is the key as stored; it reads 0 before any payment.
		TestSupport.idleUntil(() -> "0".equals(SpUtils.getData(names.get(), "isloeck", "")));
		((RadioButton) names.get().findViewById(R.id.btn_tab2)).setChecked(true);
		names.get().findViewById(R.id.ll_tab1).performClick();
		Intent locked = shadowOf(names.get()).getNextStartedActivity();
		assertEquals(RiseNameLockActivity.class.getName(), locked.getComponent().getClassName());

		// Set before the lock screen is built; tearDown puts it back.
		PayTask.paid = true;
		Activity ali = Robolectric.buildActivity(RiseNameLockActivity.class, locked).setup().get();
		ali.findViewById(R.id.tv_ali).performClick();
		ali.findViewById(R.id.tv_pay).performClick();
		TestSupport.idleUntil(ali::isFinishing);
		// A paid unlock ends with RESULT_OK, and the server level becomes 1.
		assertEquals(Activity.RESULT_OK, shadowOf(ali).getResultCode());
		assertEquals("1", unlocked(uid));
		// 回到起名页：自选名字的付费标签不再打开解锁页，而是请求名字
		names.pause().resume();
		TestSupport.idleUntil(() -> "1".equals(SpUtils.getData(names.get(), "isloeck", "")));
		names.get().findViewById(R.id.ll_tab1).performClick();
		TestSupport.settle();
		// Nothing is started: once unlocked, the tab requests names instead of opening the lock
		// screen.
		assertNull(shadowOf(names.get()).getNextStartedActivity());

		WXAPIFactory.paid = true;
		// No payment button is clicked, so WeChat, the default, pays; this option raises the level
		// to 3.
		Activity wx = lock("2");
		wx.findViewById(R.id.tv_pay).performClick();
		answerWx(wx);
		assertTrue(wx.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());
		assertEquals("3", unlocked(uid));
		// 重新打开起名页：推荐名字是全部的（未付费时服务器最多答 3 个）
		RiseBameActivity again = names().get();
		TestSupport.idleUntil(() -> "3".equals(SpUtils.getData(again, "isloeck", "")));
		((RadioButton) again.findViewById(R.id.btn_tab3)).setChecked(true);
		Object f3 = again.getSupportFragmentManager().findFragmentByTag("RiseNameFragment3");
		// The fragment's list is private, so reflection reads how many recommended names it holds.
		Field list = RiseNameFragment3.class.getDeclaredField("list");
		list.setAccessible(true);
		// More than three names shows the server sent the full list for an unlocked child.
		TestSupport.idleUntil(() -> ((List<?>) get(list, f3)).size() > 3);
	}

	/** 首页表单打开起名页时带的参数 */
	private static ActivityController<RiseBameActivity> names() {
		return Robolectric.buildActivity(RiseBameActivity.class, new Intent().putExtra("sex", "1")
				.putExtra("name", "林").putExtra("solar_time", "27").putExtra("type", "2")).setup();
	}

	/**
	 * Wraps the checked exception, so the read can be used inside the idleUntil lambda.
	 */
	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
