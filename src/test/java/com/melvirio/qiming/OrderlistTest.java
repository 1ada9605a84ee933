/*
 * Checks the order list reached from the profile tab: paid orders of both kinds listed in order, a
 * pending master order that opens nothing, a finished one opening its picture, a naming order
 * reopening the naming screen, and the empty view. Orders are created and marked paid by posts to
 * the test server before the list opens.
 */
package com.melvirio.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.qiming.actvity.RiseBameActivity;
import com.melvirio.qiming.net.SpUtils;

import io.valuesfeng.picker.ShowBigImageListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的起名: master orders (order_list) and naming orders (qiming_order), opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderlistTest {

	@Before
	public void setUp() {
		TestSupport.awaitServer();
	}

	@After
	public void tearDown() {
		TestSupport.awaitLoadingClosed();
	}

	/** From the start screen: profile tab, 我的起名; waits until both lists have answered. */
	private static Orderlist openOrders() {
		// Each call builds a fresh main screen, so the list reflects the orders posted so far.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.fragmentThird.getView().findViewById(R.id.tv_mylove).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Orderlist.class.getName(), intent.getComponent().getClassName());
		Orderlist list = Robolectric.buildActivity(Orderlist.class, intent).setup().get();
		// Rows appearing or the empty view showing ends the wait; nothing is asserted here about
		// which.
		TestSupport.idleUntil(() -> list.ll_lin.getChildCount() > 0 || list.ll_noname.getVisibility() == View.VISIBLE);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The payment provider tells the server that the order is paid. */
	private static void paid(String json) throws Exception {
		JSONObject order = JSON.parseObject(json);
		// Master orders answer with order_number, naming orders with power_number; either number
		// goes to the notify endpoint as order_number.
		String number = order.containsKey("order_number") ? order.getString("order_number") : order.getString("power_number");
		TestSupport.post("notify", "order_number", number);
	}

	@Test
	public void listsPaidOrdersAndReopensANamingOrderUnlocked() throws Exception {
		// A nanoTime suffix keeps earlier runs' orders out of this user's list.
		String uid = TestSupport.loginAs("orders-" + System.nanoTime());
		String[] master = { "uid", uid, "plan_id", "1", "pay_type", "1", "order_name", "李", "order_sex", "2",
				"order_num", "1", "order_date", "2024-02-10 06:00", "order_city", "北京市东城区" };
		TestSupport.post("order", master); // unpaid: not listed
		// The same master order is posted twice, and only the second copy is marked paid.
		paid(TestSupport.post("order", master));
		// is_num 2 shows as 双字名 and the birthday 2024-03-01 08:30 as 2024年03月01日 08:30 in the
		// second row.
		paid(TestSupport.post("buy_power", "uid", uid, "power_status", "3", "pay_type", "1", "sex", "1", "surname",
				"王", "is_num", "2", "area_id", "110101", "birthday", "2024-03-01 08:30", "solar_time", "14", "is_save",
				"2"));
		Orderlist list = openOrders();

		LinearLayout rows = list.ll_lin;
		assertEquals(2, rows.getChildCount());
		// The master row shows its order_city in full, while the naming row shows only the
		// district of area_id 110101.
		assertEquals("李姓-单字名", text(rows.getChildAt(0), R.id.tv_name));
		assertEquals("北京市东城区", text(rows.getChildAt(0), R.id.tv_address));
		assertEquals("王姓-双字名", text(rows.getChildAt(1), R.id.tv_name));
		assertEquals("2024年03月01日 08:30", text(rows.getChildAt(1), R.id.tv_time));
		assertEquals("东城区", text(rows.getChildAt(1), R.id.tv_address));

		// a paid master order without its result yet shows 审核 and opens nothing
		assertEquals(R.drawable.icon_dashi_shenhe,
				shadowOf(rows.getChildAt(0).findViewById(R.id.ll_layout).getBackground()).getCreatedFromResId());
		rows.getChildAt(0).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());

		// the naming order reopens the naming screen for that child, unlocked (no area is saved for it)
		rows.getChildAt(1).performClick();
		Intent chart = shadowOf(list).getNextStartedActivity();
		assertEquals(RiseBameActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals("1", chart.getStringExtra("sex"));
		assertEquals("王", chart.getStringExtra("name"));
		assertEquals("14", chart.getStringExtra("solar_time"));
		Robolectric.buildActivity(RiseBameActivity.class, chart).setup();
		// Opening the naming screen from a paid order records isloeck 3, which the wait polls for.
		TestSupport.idleUntil(() -> "3".equals(SpUtils.getData(list, "isloeck", "")));
	}

	@Test
	public void finishedMasterOrderShowsItsPicture() throws Exception {
		// seed-user is an account whose first order already has a result picture.
		TestSupport.loginAs("seed-user");
		Orderlist list = openOrders();

		list.ll_lin.getChildAt(0).performClick();
		Intent big = shadowOf(list).getNextStartedActivity();
		assertEquals(ShowBigImageListActivity.class.getName(), big.getComponent().getClassName());
		// The picture URL arrives as the first entry of a JSON array in the ImageList extra.
		assertEquals("http://qm.service.example/upload/result/1.png",
				JSON.parseArray(big.getStringExtra("ImageList"), String.class).get(0));
	}

	@Test
	public void userWithoutOrdersSeesTheEmptyView() throws Exception {
		TestSupport.loginAs("no-orders-" + System.nanoTime());
		Orderlist list = openOrders();

		// A fresh user has no rows, and the empty view shows instead.
		assertEquals(View.VISIBLE, list.ll_noname.getVisibility());
		assertEquals(0, list.ll_lin.getChildCount());
	}
}
