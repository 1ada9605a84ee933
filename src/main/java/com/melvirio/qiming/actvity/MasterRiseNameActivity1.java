/*
 * Collects a child's details for an expert naming order and hands them on. initData reads the
 * optional plan_id extra, and a click on the time field opens a date-time picker. next() then
 * checks the surname and birth time, copies every field into a new Bean and starts CreatOrder2
 * with it. Only those two fields are required; the rest may be empty strings.
 */
package com.melvirio.qiming.actvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Bean;
import com.melvirio.qiming.R;
import com.melvirio.qiming.utils.AtyUtils;

/**
 * 大师起名的下单表：填好孩子的信息后带着 Bean（"bean"）去 CreatOrder2 选方案、支付。
 * 方案页带 "plan_id" 进来；RiseNameFragment4 不带，此时 plan_id 为 ""。
 */
public class MasterRiseNameActivity1 extends BaseActivity2 implements View.OnClickListener {
	TextView ev_xing, tv_time, ev_city, ev_father, ev_mather, ev_jihui, ev_yongzi, ev_qiwang, ev_email, tv_next;
	RadioGroup rg_sex, rg_num;
	String plan_id;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_master_rise_name);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "大师起名", "", false, null);
		ev_xing = (TextView) findViewById(R.id.ev_xing);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_num = (RadioGroup) findViewById(R.id.rg_num);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ev_city = (TextView) findViewById(R.id.ev_city);
		ev_father = (TextView) findViewById(R.id.ev_father);
		ev_mather = (TextView) findViewById(R.id.ev_mather);
		ev_jihui = (TextView) findViewById(R.id.ev_jihui);
		ev_yongzi = (TextView) findViewById(R.id.ev_yongzi);
		ev_qiwang = (TextView) findViewById(R.id.ev_qiwang);
		ev_email = (TextView) findViewById(R.id.ev_email);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	@Override
	public void initData() {
		plan_id = getIntent().getStringExtra("plan_id");
		// CreatOrder2 用 equals 比较 bean.plan_id，不能为 null
		if (plan_id == null) {
			plan_id = "";
		}
		tv_time.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time:
			// The picker writes the chosen value straight into tv_time, which next() later reads
			// back as birsday.
			AtyUtils.pickDateTime(mActivity, tv_time);
			break;
		case R.id.tv_next:
			next();
			break;
		default:
			break;
		}
	}

	private void next() {
		// Checks run in order and stop at the first failure, so an empty surname is reported
		// before a missing time.
		if (TextUtils.isEmpty(AtyUtils.getText(ev_xing))) {
			AtyUtils.showShort(mActivity, "请输入姓氏", true);
			return;
		}
		if (TextUtils.isEmpty(AtyUtils.getText(tv_time))) {
			AtyUtils.showShort(mActivity, "请选择出生时间", true);
			return;
		}
		Bean bean = new Bean();
		bean.plan_id = plan_id;
		bean.xing = AtyUtils.getText(ev_xing);
		// Sex and name length come from whichever RadioButton is checked in each group, not from
		// the group itself.
		bean.sex = AtyUtils.getText((RadioButton) findViewById(rg_sex.getCheckedRadioButtonId()));
		bean.namesize = AtyUtils.getText((RadioButton) findViewById(rg_num.getCheckedRadioButtonId()));
		bean.birsday = AtyUtils.getText(tv_time);
		bean.address = AtyUtils.getText(ev_city);
		bean.fother = AtyUtils.getText(ev_father);
		bean.mother = AtyUtils.getText(ev_mather);
		bean.jihui = AtyUtils.getText(ev_jihui);
		bean.yongzi = AtyUtils.getText(ev_yongzi);
		bean.qiwang = AtyUtils.getText(ev_qiwang);
		bean.email = AtyUtils.getText(ev_email);
		// Bean is Serializable, so it goes in the Intent whole; a fresh Bean is built on every
		// tap.
		startActivity(new Intent(mActivity, CreatOrder2.class).putExtra("bean", bean));
	}
}
