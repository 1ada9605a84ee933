/*
 * Drives the master-naming order flow end to end under Robolectric. The form activity gathers the
 * child's details into a Bean carried by the started intent, and the payment activity built from
 * that intent loads its plans from the stub server. Each pay button's answer is then checked
 * through toasts and started activities. Orders are read back through the server's order_list
 * endpoint for the user id from TestSupport.loginAs. Waiting for loading dialogs in tearDown keeps
 * them from closing while a later test runs.
 */
package com.melvirio.qiming.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.melvirio.qiming.Bean;
import com.melvirio.qiming.Orderlist;
import com.melvirio.qiming.R;
import com.melvirio.qiming.TestSupport;
import com.melvirio.qiming.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasterOrderTest {

	@After
	public void tearDown() {
		// Placed in tearDown so the wait also runs when an assertion fails partway through a flow.
		TestSupport.awaitLoadingClosed();
	}

	/**
	 * Sets the text straight on the TextView, with no key events. The second test also uses it to
	 * fill tv_time without opening its pickers.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 下单表 → 支付页：换方案、提交下单，微信取消、支付宝失败，未支付不列出；付款后列出 */
	@Test
	public void formOrderReachesPaymentAndIsListedOncePaid() throws Exception {
		TestSupport.awaitServer();
		// nanoTime makes the openid new on every run, so the order list for this uid starts empty,
		// and the later size checks rely on that.
		String uid = TestSupport.loginAs("master-order-" + System.nanoTime());
		MasterRiseNameActivity1 form = Robolectric.buildActivity(MasterRiseNameActivity1.class,
				new Intent().putExtra("plan_id", "2")).setup().get();
		type(form, R.id.ev_xing, "欧阳");
		form.findViewById(R.id.rb_nv).performClick();
		form.findViewById(R.id.rb_dan).performClick();
		form.findViewById(R.id.tv_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May; that is why tv_time reads 2020-05-06.
		date.updateDate(2020, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date confirm step run, so the time picker becomes the latest dialog
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2020-05-06 08:30", text(form, R.id.tv_time));
		type(form, R.id.ev_city, "杭州");
		type(form, R.id.ev_father, "马");
		type(form, R.id.ev_mather, "羊");
		type(form, R.id.ev_jihui, "龙");
		type(form, R.id.ev_yongzi, "安");
		type(form, R.id.ev_qiwang, "平安喜乐");
		type(form, R.id.ev_email, "a@b.example");
		form.findViewById(R.id.tv_next).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		Bean bean = (Bean) next.getSerializableExtra("bean");
		// The joined string checks each Bean field in order: plan_id comes from the extra, 女 and
		// 单字 from the two radio clicks, and the rest from the typed fields.
		assertEquals("2/欧阳/女/单字/杭州/马/羊/龙/安/平安喜乐/a@b.example", String.join("/", bean.plan_id, bean.xing,
				bean.sex, bean.namesize, bean.address, bean.fother, bean.mother, bean.jihui, bean.yongzi, bean.qiwang, bean.email));

		CreatOrder2 pay = Robolectric.buildActivity(CreatOrder2.class, next).setup().get();
		assertEquals("2020-05-06 08:30", text(pay, R.id.tv_time));
		LinearLayout plans = (LinearLayout) pay.findViewById(R.id.ll_fangan);
		// Plans arrive on Volley's threads; three child rows means the server's answer has been
		// applied.
		TestSupport.idleUntil(() -> plans.getChildCount() == 3);
		// Before any choice the price reads 399.00, and picking the first plan row changes it to
		// 199.00.
		assertEquals("399.00", text(pay, R.id.price));
		plans.getChildAt(0).findViewById(R.id.ll_plan).performClick();
		assertEquals("199.00", text(pay, R.id.price));

		// 微信（默认）：微信回到 WXPayEntryActivity，答"取消"
		Application app = RuntimeEnvironment.getApplication();
		pay.findViewById(R.id.tv_creatorder).performClick();
		// peek leaves the intent in the queue, so the next line can still take it.
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent wx = shadowOf(app).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		// Building WXPayEntryActivity from that intent plays the system's return to the app, and
		// its answer here is the cancel toast.
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

		// 支付宝：答"失败"，留在支付页
		pay.findViewById(R.id.tv_ali).performClick();
		pay.findViewById(R.id.tv_creatorder).performClick();
		// The Alipay answer arrives asynchronously; the failure toast shows it was handled, and
		// the null next activity shows the page stayed.
		TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());

		// 未支付的订单不在订单列表里；支付宝付款成功后列出（审核中，状态 1），并打开我的起名
		assertEquals(0, orders(uid).size());
		// PayTask.paid is static, so it is reset in finally; left true, it would make later tests'
		// Alipay answers count as paid.
		PayTask.paid = true;
		try {
			pay.findViewById(R.id.tv_creatorder).performClick();
			// The page finishes on the paid answer after the server round trip and starts
			// Orderlist, so this wait covers both.
			TestSupport.idleUntil(pay::isFinishing);
		} finally {
			PayTask.paid = false;
		}
		assertEquals(Orderlist.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		JSONArray orders = orders(uid);
		assertEquals(1, orders.size());
		JSONObject o = orders.getJSONObject(0);
		// order_status 1 is the under-review state. plan_id 1 follows from picking the first plan,
		// order_sex 2 and order_num 1 from 女 and 单字, and order_date from the two pickers.
		assertEquals("1/1/2/1/欧阳/2020-05-06 08:30/杭州", String.join("/", o.getString("order_status"),
				o.getString("plan_id"), o.getString("order_sex"), o.getString("order_num"), o.getString("order_name"),
				o.getString("order_date"), o.getString("order_city")));
	}

	/**
	 * Reads the user's orders straight from the stub server, with no screen involved.
	 */
	private static JSONArray orders(String uid) throws Exception {
		return JSON.parseObject(TestSupport.post("order_list", "uid", uid)).getJSONArray("data");
	}

	/** 缺姓氏或出生时间时提示；RiseNameFragment4 不带方案进来时 plan_id 为 "" */
	@Test
	public void formChecksRequiredFields() {
		// Built without extras, so no plan_id is passed and the Bean carries an empty one.
		MasterRiseNameActivity1 form = Robolectric.buildActivity(MasterRiseNameActivity1.class).setup().get();
		form.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入姓氏", ShadowToast.getTextOfLatestToast());
		type(form, R.id.ev_xing, "李");
		form.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择出生时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		// Filling tv_time directly, without the pickers, is enough to pass the time check.
		type(form, R.id.tv_time, "2021-01-02 03:04");
		form.findViewById(R.id.tv_next).performClick();
		Bean bean = (Bean) shadowOf(form).getNextStartedActivity().getSerializableExtra("bean");
		// With no radio clicked, the defaults are 男 and 双字, and the empty plan_id leaves a leading
		// slash: "/男/双字".
		assertEquals("/男/双字", bean.plan_id + "/" + bean.sex + "/" + bean.namesize);
	}
}
