/*
 * Shows the naming request carried in the intent's Bean for review, lets the user pick a service
 * plan and a payment method, then creates the order on the server and starts payment with the
 * returned amount. initViews fills the read-only fields from the bean and calls getgoods, which
 * loads the plan list and builds one selectable row per plan. PlanClickListener keeps the plans'
 * select flags, the row backgrounds, the price label and plan_id in step. onClick records the
 * payment choice in selectPay, and comit posts the bean's fields with plan_id and selectPay, then
 * hands the response to Alipay or WeChat Pay. The payifo and wxpayifo listeners report the
 * outcome.
 */
package com.melvirio.qiming.actvity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Bean;
import com.melvirio.qiming.Orderlist;
import com.melvirio.qiming.R;
import com.melvirio.qiming.alipay.AliPay;
import com.melvirio.qiming.alipay.WXPay;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.Loger;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.example.time_selector.TimeSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatOrder2 extends BaseActivity2 implements View.OnClickListener {

	private static final String comit = null;
	ImageView iv_bianji;
	TextView nan, tv_dan, tv_time, ev_city, ev_father, ev_mather, jihui, ev_yongzi, ev_qingwang,
			tv_emal, price, tv_creatorder, tv_wx, tv_ali;
	LinearLayout ll_fangan;
	TextView ev_xing;
	Bean bean;
	TimeSelector timeSelector;
	String times = "";
	/**
	 * The plan sent with the order: set from bean.plan_id when the plan list arrives, then
	 * replaced by whichever plan row the user taps.
	 */
	String plan_id;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_creatorder2);
	}

	@Override
	public void initViews() {
		// The caller must put a Bean under the key "bean"; the fields below and the order itself
		// all read from it, so without it the setText calls throw.
		bean = (Bean) getIntent().getSerializableExtra("bean");
		AtyUtils.initTitleBar(mActivity, true, "起名支付", "", false, null);
		ll_fangan = (LinearLayout) findViewById(R.id.ll_fangan);
		ev_xing = (TextView) findViewById(R.id.ev_xing);
		tv_dan = (TextView) findViewById(R.id.tv_dan);
		tv_time = (TextView) findViewById(R.id.tv_time);
		nan = (TextView) findViewById(R.id.nan);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_creatorder = (TextView) findViewById(R.id.tv_creatorder);
		ev_city = (TextView) findViewById(R.id.ev_city);
		price = (TextView) findViewById(R.id.price);
		ev_father = (TextView) findViewById(R.id.ev_father);
		ev_mather = (TextView) findViewById(R.id.ev_mather);
		tv_wx = (TextView) findViewById(R.id.tv_wx);
		iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
		jihui = (TextView) findViewById(R.id.jihui);
		tv_emal = (TextView) findViewById(R.id.tv_emal);
		tv_ali = (TextView) findViewById(R.id.tv_ali);
		ev_yongzi = (TextView) findViewById(R.id.ev_yongzi);
		ev_qingwang = (TextView) findViewById(R.id.ev_qingwang);
		ev_xing.setText(bean.xing);
		nan.setText(bean.sex);
		tv_dan.setText(bean.namesize);
		tv_time.setText(bean.birsday);
		ev_city.setText(bean.address);
		ev_father.setText(bean.fother);
		ev_mather.setText(bean.mother);
		jihui.setText(bean.jihui);
		tv_emal.setText(bean.email);
		ev_yongzi.setText(bean.yongzi);
		ev_qingwang.setText(bean.qiwang);
		ev_xing.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				s.toString();
			}
		});
		// getgoods runs asynchronously; until its response arrives no plan rows exist and plan_id
		// is still null.
		getgoods();
	}

	@Override
	public void initData() {
		tv_time.setOnClickListener(this);
		iv_bianji.setOnClickListener(this);
		tv_ali.setOnClickListener(this);
		tv_wx.setOnClickListener(this);
		tv_creatorder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_creatorder:
			comit();
			break;
		// The edit icon simply closes this screen.
		case R.id.iv_bianji:
			finish();
			break;
		// Both icons are swapped so only the tapped method looks selected; "1" is the WeChat Pay
		// branch and "2" the Alipay branch in comit's response handler.
		case R.id.tv_wx:
			tv_wx.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.wx), null, null, null);
			tv_ali.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.noali), null, null, null);
			selectPay = "1";
			break;
		case R.id.tv_ali:
			tv_ali.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ali), null, null, null);
			tv_wx.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nowx), null, null, null);
			selectPay = "2";
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the order from the bean, the chosen plan and the payment type and posts it; the
	 * loading dialog shown first is dismissed in both callbacks.
	 */
	private void comit() {
		ShowDialog("");
		Map<String, String> params = API.getmap("uid", QiMing.mID);
		params.put("order_name", bean.xing);
		// Any sex text other than "男" is sent as "2".
		if (bean.sex.equals("男")) {
			params.put("order_sex", "1");
		} else {
			params.put("order_sex", "2");
		}
		// A namesize matching neither string leaves order_num out of the request entirely.
		if (bean.namesize.equals("双字")) {
			params.put("order_num", "2");
		} else if (bean.namesize.equals("单字")) {
			params.put("order_num", "1");
		}
		params.put("order_date", bean.birsday);
		params.put("order_city", bean.address);
		params.put("f_zodiac", bean.fother);
		params.put("m_zodiac", bean.mother);
		params.put("order_taboo", bean.jihui);
		params.put("appoint_name", bean.yongzi);
		// Unlike the other fields, order_ask is read from the on-screen view rather than from the
		// bean.
		params.put("order_ask", AtyUtils.getText(ev_qingwang));
		params.put("plan_id", plan_id);
		params.put("pay_type", selectPay);
		params.put("order_email", bean.email);
		Loger.i("TAG", "params---------" + params.toString());
		ZmStringRequest zsr = new ZmStringRequest("https://api.example/index.php/index/index/order", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Loger.i("TAG", "字典---------" + response);
				dismissDialog();
				// The dialog is dismissed before filterJson, so it closes even when the server
				// reports failure; a JSONException after that is only printed, with no message to
				// the user.
				if (API.filterJson(response)) {
					try {
						JSONObject obj = new JSONObject(response);
						// selectPay is read when the response arrives, so a method tapped while
						// the request is in flight decides which payment starts.
						if (selectPay.equals("2")) {
							mAliPay = new AliPay(mActivity);
							mAliPay.setOnAliPayResultListener(new payifo());
							// Alipay receives the amount as formatted by AtyUtils.get2Point, plus
							// the server's order number and its ali_notify value.
							mAliPay.pay("支付", "支付服务", AtyUtils.get2Point(Double.parseDouble(obj.getString("pay_money"))) + "", obj.getString("order_number"),
									obj.getString("ali_notify"));
						} else if (selectPay.equals("1")) {
							WXPay waPay = WXPay.getInstance(mActivity);
							waPay.setOnWxPayResultListener(new wxpayifo());
							// WeChat Pay gets the amount as an integer in hundredths: pay_money
							// "12.50" gives (12.5 + 0.003) * 100 = 1250.3, cast down to 1250. The
							// small offset lifts a parsed value that sits just below the exact
							// amount, so the int cast does not drop one unit.
							int tes = (int) ((Float.parseFloat(obj.getString("pay_money")) + 0.003) * 100);
							waPay.pay("支付服务", tes + "", obj.getString("order_number"), obj.getString("wc_notify"), "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
			}
		});
		ZmNetUtils.request(zsr);
	}

	/**
	 * Replaced wholesale by getgoods; PlanClickListener changes the select flags on these same
	 * Bean objects.
	 */
	private List<Bean> plans = new ArrayList<Bean>();

	/**
	 * Loads the plan list and appends one inflated row per plan to ll_fangan; rows are added
	 * without clearing any already there.
	 */
	private void getgoods() {
		ShowDialog("");
		Map<String, String> params = API.getmap("uid", QiMing.mID);
		ZmStringRequest zsr = new ZmStringRequest("https://api.example/index.php/index/index/plan", null, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Loger.i("TAG", "字典---------" + response);
				dismissDialog();
				// An empty list adds no rows, sets no price and leaves plan_id null.
				if (API.filterJson(response)) {
					plans = API.parseJson(response, Bean.class);
					for (int i = 0; i < plans.size(); i++) {
						// plan_id starts as the bean's plan, whether or not the fetched list
						// contains it.
						plan_id = bean.plan_id;
						View view = View.inflate(mActivity, R.layout.item_order, null);
						TextView tv_plan = (TextView) view.findViewById(R.id.tv_plan);
						LinearLayout ll_plan = (LinearLayout) view.findViewById(R.id.ll_plan);
						// Only the plan whose id equals bean.plan_id is marked selected and shows
						// its price; the highlight below then follows that flag.
						if (bean.plan_id.equals(plans.get(i).plan_id)) {
							price.setText(Html.fromHtml("<font  color=\"#f76572\"><b><big>" + plans.get(i).plan_price + "</big></b></font>"));
							plans.get(i).select = true;
						}
						if (plans.get(i).select) {
							ll_plan.setBackgroundResource(R.drawable.kuang);
						} else {
							ll_plan.setBackgroundResource(R.drawable.nokuang);
						}
						// The tag holds the index into plans, which PlanClickListener reads back to find
						// the plan.
						ll_plan.setTag(i);
						ll_plan.setOnClickListener(new PlanClickListener());
						tv_plan.setText(plans.get(i).plan_desc);
						ll_fangan.addView(view);
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
			}
		});
		ZmNetUtils.request(zsr);
	}

	class PlanClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// Tapping the plan that is already selected changes nothing; otherwise every flag is
			// cleared before the tapped one is set, so one plan stays selected.
			if (!plans.get(position).select) {
				for (int i = 0; i < plans.size(); i++) {
					plans.get(i).select = false;
				}
				plans.get(position).select = true;
				plan_id = plans.get(position).plan_id;
				// Child i of ll_fangan is taken to be plans.get(i), since getgoods adds the rows
				// in list order.
				for (int i = 0; i < ll_fangan.getChildCount(); i++) {
					View view = ll_fangan.getChildAt(i);
					LinearLayout ll_plan = (LinearLayout) view.findViewById(R.id.ll_plan);
					if (plans.get(i).select) {
						ll_plan.setBackgroundResource(R.drawable.kuang);
						// The price label ends up showing the newly selected plan's price.
						price.setText(Html.fromHtml("<font  color=\"#f76572\"><b><big>" + plans.get(i).plan_price + "</big></b></font>"));
					} else {
						ll_plan.setBackgroundResource(R.drawable.nokuang);
					}
				}
			}
		}
	}

	/**
	 * Defaults to "1", so an order placed without tapping either option goes down the WeChat Pay
	 * branch.
	 */
	private String selectPay = "1";

	protected AliPay mAliPay;

	/**
	 * On success this opens Orderlist and closes this screen; error and waiting only dismiss the
	 * dialog and show a message.
	 */
	class payifo implements AliPay.OnAliPayResultListener {

		@Override
		public void payAliSuccess() {
			dismissDialog();
			AtyUtils.showShort(mActivity, "支付成功", false);
			Handler handler = CreatOrder.handler;
			startActivity(new Intent(mActivity, Orderlist.class));
			finish();
		}

		@Override
		public void payAliError() {
			dismissDialog();
			AtyUtils.showShort(mActivity, "支付失败", false);
		}

		@Override
		public void payAliWaiting() {
			dismissDialog();
			AtyUtils.showShort(mActivity, "支付结果确认中", false);
		}
	}

	/**
	 * These WeChat Pay callbacks only show messages: none opens the order list or finishes the
	 * activity, and a successful order init does nothing.
	 */
	class wxpayifo implements WXPay.OnWxPayResultListener {

		@Override
		public void initWxOrderSuccess() {

		}

		@Override
		public void initWxOrderFailed() {
			AtyUtils.showShort(mActivity, "初始化失败", false);
		}

		@Override
		public void payWxSuccess() {
			AtyUtils.showShort(mActivity, "支付成功", false);
		}

		@Override
		public void payWxFailed() {
			AtyUtils.showShort(mActivity, "支付失败", false);
		}

		@Override
		public void payWxCancel() {
			AtyUtils.showShort(mActivity, "支付取消", false);
		}
	}
}
