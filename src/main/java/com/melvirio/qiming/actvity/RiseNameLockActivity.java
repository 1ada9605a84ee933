/*
 * Sells one of three unlock options and starts payment for it. The option rows change the title,
 * power_status and the shown price together, and the two payment labels set selectPay. initData
 * preselects an option from the "tyoe" extra and builds a summary line from values saved in
 * SharedPreferences. Pressing pay sends a logged-in user's choice and those saved values to the
 * server, then starts the WXPay or AliPay flow with the amount, order number and notify value from
 * the reply. A reported payment success sets RESULT_OK and closes the screen.
 */
package com.melvirio.qiming.actvity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.alipay.AliPay;
import com.melvirio.qiming.alipay.WXPay;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.Loger;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.weight.x5.ImageView3_4;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiseNameLockActivity extends BaseActivity2
		implements View.OnClickListener {
	private ImageView iv_select1, iv_select2, iv_select3;
	TextView tv_ali, tv_wx;
	TextView tv_price, tv_namm_sur;
	/**
	 * Sent as pay_type: "1" for the tv_wx choice, "2" for tv_ali; defaults to "1".
	 */
	private String selectPay = "1";
	protected AliPay mAliPay;
	private ImageView3_4 imageview;
	/**
	 * title and power_status always change together with tv_price, in the pairs "1"/￥19, "2"/￥29
	 * and "3"/￥39; title becomes the payment subject.
	 */
	private String title = "自选名字";
	private String power_status = "1";
	private String privinceId = "";
	private String sur;
	private String city;
	private String area;
	private String sex;// 1-男
	private String textCount;
	private String cityId, areaId, birthdyStr, solaTime, level;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_rise_lock);
	}

	@Override
	public void initViews() {
		findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_select1).setOnClickListener(this);
		findViewById(R.id.ll_select2).setOnClickListener(this);
		findViewById(R.id.ll_select3).setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		iv_select1 = (ImageView) findViewById(R.id.iv_select1);
		iv_select2 = (ImageView) findViewById(R.id.iv_select2);
		iv_select3 = (ImageView) findViewById(R.id.iv_select3);
		imageview = (ImageView3_4) findViewById(R.id.imageview);
		tv_ali = (TextView) findViewById(R.id.tv_ali);
		tv_wx = (TextView) findViewById(R.id.tv_wx);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_namm_sur = (TextView) findViewById(R.id.tv_namm_sur);
		tv_ali.setOnClickListener(this);
		tv_wx.setOnClickListener(this);
		iv_select1.setOnClickListener(this);
		iv_select2.setOnClickListener(this);
		iv_select3.setOnClickListener(this);
	}

	@Override
	public void initData() {
		privinceId=(String) SpUtils.getData(mActivity, "privinceId", "");
		sur=(String) SpUtils.getData(mActivity, "sur", "");
		city=(String) SpUtils.getData(mActivity, "city", "");
		area=(String) SpUtils.getData(mActivity, "area", "");
		sex=(String) SpUtils.getData(mActivity, "sex", "");
		textCount=(String) SpUtils.getData(mActivity, "textCount", "");
		cityId=(String) SpUtils.getData(mActivity, "cityId", "");
		areaId=(String) SpUtils.getData(mActivity, "areaId", "");
		birthdyStr=(String) SpUtils.getData(mActivity, "yangliData", "");
		solaTime=(String) SpUtils.getData(mActivity, "solaTime", "");
		level=(String) SpUtils.getData(mActivity, "level", "");
		// Only the value "1" preselects the first option; any other value, including a missing
		// extra, selects the second.
		String tyoe = getIntent().getStringExtra("tyoe");
		if (TextUtils.equals(tyoe, "1")) {
			iv_select1.setImageResource(R.drawable.icon_seitch_on);
			iv_select2.setImageResource(R.drawable.icon_seitch_off);
			iv_select3.setImageResource(R.drawable.icon_seitch_off);
			title = "自选名字";
			power_status = "1";
			tv_price.setText("￥19");
			imageview.setImageResource(R.drawable.icon_lock_top);
		}else
		{
			iv_select1.setImageResource(R.drawable.icon_seitch_off);
			iv_select2.setImageResource(R.drawable.icon_seitch_on);
			iv_select3.setImageResource(R.drawable.icon_seitch_off);
			title = "推荐名字";
			power_status = "2";
			tv_price.setText("￥29");
			imageview.setImageResource(R.drawable.icon_lock_top1);
		}
		// sex is read with a default of "", so any value other than "1" shows the second label.
		// The birthday string passes through two AtyUtils formatters before it is shown.
		if (sex.equals("1")) {
			tv_namm_sur.setText(sur + "~男 "
					+ AtyUtils.getFormatData5(AtyUtils.getFormatData2(birthdyStr)) + " "
					+ city + area);
		}else
		{
			tv_namm_sur.setText(sur + "~女 "
					+ AtyUtils.getFormatData5(AtyUtils.getFormatData2(birthdyStr)) + " "
					+ city + area);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wx:
			tv_wx.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(mActivity, R.drawable.wx), null, null, null);
			tv_ali.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(mActivity, R.drawable.noali), null, null, null);
			selectPay = "1";
			break;
		case R.id.tv_ali:
			tv_ali.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(mActivity, R.drawable.ali), null, null, null);
			tv_wx.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(mActivity, R.drawable.nowx), null, null, null);
			selectPay = "2";
			break;
		case R.id.ll_select1:
			iv_select1.setImageResource(R.drawable.icon_seitch_on);
			iv_select2.setImageResource(R.drawable.icon_seitch_off);
			iv_select3.setImageResource(R.drawable.icon_seitch_off);
			title = "自选名字";
			power_status = "1";
			tv_price.setText("￥19");
			imageview.setImageResource(R.drawable.icon_lock_top);
			break;
		case R.id.ll_select2:
			iv_select1.setImageResource(R.drawable.icon_seitch_off);
			iv_select2.setImageResource(R.drawable.icon_seitch_on);
			iv_select3.setImageResource(R.drawable.icon_seitch_off);
			title = "推荐名字";
			power_status = "2";
			tv_price.setText("￥29");
			imageview.setImageResource(R.drawable.icon_lock_top1);
			break;
		case R.id.ll_select3:
			iv_select1.setImageResource(R.drawable.icon_seitch_off);
			iv_select2.setImageResource(R.drawable.icon_seitch_off);
			iv_select3.setImageResource(R.drawable.icon_seitch_on);
			title = "自选名字+推荐名字";
			power_status = "3";
			tv_price.setText("￥39");
			imageview.setImageResource(R.drawable.icon_lock_top2);
			break;
		case R.id.tv_pay:
			// With an empty uid, nothing is sent and the user goes to Login instead.
			if (TextUtils.isEmpty(QiMing.mID)) {
				startActivity(new Intent(mActivity, Login.class));
			} else {
				if (TextUtils.equals(power_status, "1")) {
					comit("19");
				} else if (TextUtils.equals(power_status, "2")) {
					comit("29");
				} else {
					comit("39");
				}
			}

			break;
		default:
			break;
		}
	}

	private void comit(String price) {
		ShowDialog("");
		Map<String, String> params = API.getmap("uid", QiMing.mID);
		params.put("power_status", power_status);// 权限状态 1-购买自选名字权限 2-购买推荐权限 3-购买自选名字权限和推荐权限
		params.put("pay_type", selectPay);// 付款方法 1-微信支付 2-支付宝支付
		// The amount is the price text without its first character, so "￥29" becomes "29";
		// tv_price must keep that one-character prefix for the value to stay a bare number.
		params.put("power_amount", AtyUtils.getText(tv_price).substring(1));// 支付金额
		// The saved ids go out one level shifted: privinceId as city_id and cityId as town_id,
		// while areaId goes as area_id.
		params.put("city_id", privinceId);
		params.put("town_id", cityId);
		params.put("area_id", areaId);
		params.put("sex", sex);
		params.put("surname", sur);
		params.put("is_num", textCount);
		params.put("birthday", birthdyStr);
		params.put("solar_time", solaTime);
		params.put("is_save", level);
		System.out.println("起名解锁参数" + params.toString());
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/buy_power", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String json) {
				Loger.i("TAG", "字典---------" + json);
				dismissDialog();
				// Payment starts only when API.filterJson accepts the reply. A JSONException from
				// a missing field is printed and no payment starts; the dialog is already closed.
				if (API.filterJson(json)) {
					try {
						JSONObject obj = new JSONObject(json);
						// selectPay is read when the reply arrives, so a method change made while
						// the request is in flight decides which flow runs.
						if (selectPay.equals("1")) {// 微信
							WXPay waPay = WXPay.getInstance(mActivity);
							waPay.setOnWxPayResultListener(new wxpayifo());
							// WXPay takes the amount in whole cents. The 0.003 offset stops float
							// error from cutting off a cent: "19.99" parses as about 19.9899998,
							// and times 100 that is 1998.99…, which (int) would cut to 1998; with
							// the offset it is 1999.29… and becomes 1999. "19" gives 1900.
							int prices =(int)(100*(Float.parseFloat(obj.getString("power_amount"))+0.003));
							waPay.pay(title,new StringBuilder(String.valueOf(prices)).toString(), obj.getString("power_number"), obj.getString("wc_notify"),"");
						} else if (selectPay.equals("2")) {
							mAliPay = new AliPay(mActivity);
							mAliPay.setOnAliPayResultListener(new payifo());
							// The AliPay amount is the returned power_amount formatted by
							// AtyUtils.get2Point, sent with a fixed body text, the order number
							// and ali_notify.
							mAliPay.pay(title, "支付服务",new StringBuilder(String.valueOf(AtyUtils.get2Point(Double.parseDouble(obj.getString("power_amount"))))).toString(), obj.getString("power_number"),
									obj.getString("ali_notify"));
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
		}));
	}

	/**
	 * Only a success closes the screen; failure and pending results only close the dialog and show
	 * a toast.
	 */
	class payifo implements AliPay.OnAliPayResultListener {
		@Override
		public void payAliSuccess() {
			dismissDialog();
			AtyUtils.showShort(mActivity, "支付成功", false);
			Handler handler = CreatOrder.handler;
			// The empty intent with RESULT_OK tells a caller that started this screen for a result
			// that payment succeeded.
			RiseNameLockActivity.this.setResult(RESULT_OK, new Intent());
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
	 * As with AliPay, only payWxSuccess sets RESULT_OK and finishes; the other callbacks show a
	 * toast at most.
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
			RiseNameLockActivity.this.setResult(RESULT_OK, new Intent());
			finish();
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
