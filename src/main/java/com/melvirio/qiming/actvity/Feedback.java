/*
 * Collects a problem report: the user picks one of four categories, types the feedback and a
 * contact, and submits it to the server. onClick keeps back_type and the four category icons in
 * step, and checks both text fields before calling submitFeedback. submitFeedback posts the uid,
 * category, text and contact, and closes the screen once the server accepts it.
 */
package com.melvirio.qiming.actvity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.R;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.Loger;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;

import java.util.Map;

public class Feedback extends BaseActivity2 implements View.OnClickListener {
	TextView tv1, tv2, tv3, tv4, tv5;
	EditText ev_count, lianxi;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_feedback);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "问题反馈", "", false, null);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		ev_count = (EditText) findViewById(R.id.ev_count);
		lianxi = (EditText) findViewById(R.id.lianxi);
	}

	@Override
	public void initData() {
		tv4.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv5.setOnClickListener(this);
	}

	/**
	 * Category code sent as back_type; it stays "1" until another category is tapped, so an
	 * untouched form reports category 1.
	 */
	String back_type = "1";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of tv1 to tv4 marks itself chosen, clears the other three icons and sets back_type
		// to its own number, "1" to "4".
		case R.id.tv1:
			tv1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.chose), null, null, null);
			tv2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv4.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			back_type = "1";
			break;
		case R.id.tv2:
			tv2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.chose), null, null, null);
			tv1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv4.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			back_type = "2";
			break;
		case R.id.tv3:
			tv3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.chose), null, null, null);
			tv1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv4.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			back_type = "3";
			break;
		case R.id.tv4:
			tv4.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.chose), null, null, null);
			tv1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			tv3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.nochose), null, null, null);
			back_type = "4";
			break;
		// Content is checked before the contact, so only the first missing field is reported and
		// nothing is sent.
		case R.id.tv5:
			if (TextUtils.isEmpty(AtyUtils.getText(ev_count))) {
				AtyUtils.showShort(mActivity, "请填写反馈内容", true);
				break;
			}
			if (TextUtils.isEmpty(AtyUtils.getText(lianxi))) {
				AtyUtils.showShort(mActivity, "请填写联系方式", true);
				break;
			}
			submitFeedback();
			break;

		default:
			break;
		}

	}

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		// Both fields were checked non-empty in onClick; the text is read again here when the
		// request is built.
		Map<String, String> params = API.getmap("uid", QiMing.mID);
		params.put("back_type", back_type);
		params.put("back_desc", AtyUtils.getText(ev_count));
		params.put("back_tel", AtyUtils.getText(lianxi));
		ZmStringRequest zsr = new ZmStringRequest("https://api.example/index.php/index/index/back", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Loger.i("TAG", response);
				dismissDialog();
				// Only a response that passes filterJson shows success and closes the screen;
				// otherwise the form stays open with its input.
				if (API.filterJson(response)) {
					AtyUtils.showShort(mActivity, "提交成功", true);
					finish();
				}
			}
		}, new Response.ErrorListener() {

			// A network error only dismisses the dialog; the user sees no message and can tap
			// submit again.
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});
		ZmNetUtils.request(zsr);
	}

}
