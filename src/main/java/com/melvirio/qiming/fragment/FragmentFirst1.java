/*
 * Home naming form: clicks open a date-time picker, a three-level region chooser or the Huzheng
 * screen. submit checks every field, saves the answers through SpUtils and opens RiseBameActivity.
 * The region chooser chains requests, so each pick at one level fetches and shows the next level's
 * list. province, city and area hold the current picks, which submit later reads.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.R;
import com.melvirio.qiming.actvity.Huzheng;
import com.melvirio.qiming.actvity.RiseBameActivity;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;

import java.util.List;

/**
 * 首页：起名表单。姓氏、性别、单双字、出生时间（yyyy-MM-dd HH:mm）和出生地（省、市、区三步），
 * 提交后存入 SpUtils 并打开 RiseBameActivity；另有户政知识入口。
 */
public class FragmentFirst1 extends BaseFragment implements OnClickListener {
	private static final String URL = "http://api.example/index.php/index/index/";
	/**
	 * Dialog titles indexed by step, so step must stay 0 to 2.
	 */
	private static final String[] TITLES = { "选择省份", "选择城市", "选择地区" };

	private EditText et_sur;
	private RadioGroup rg_sex, rg_count;
	private TextView tv_birth, tv_area;
	/**
	 * area is set only after a province and a city were picked in the same chain, so a non-null
	 * area means all three are set.
	 */
	private Region province, city, area;

	/** 省市区一行：地区带 solar_time（分钟）和 level（1 加，2 减） */
	public static class Region {
		/**
		 * Filled by API.parseJson from JSON keys matching these names; only areas use solar_time
		 * and level here.
		 */
		public String id, name, solar_time, level;
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_first1, container, false);
	}

	@Override
	public void initViews(View view) {
		et_sur = (EditText) view.findViewById(R.id.et_sur);
		rg_sex = (RadioGroup) view.findViewById(R.id.rg_sex);
		rg_count = (RadioGroup) view.findViewById(R.id.rg_count);
		tv_birth = (TextView) view.findViewById(R.id.tv_birth);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_birth.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		view.findViewById(R.id.tv_submit).setOnClickListener(this);
		view.findViewById(R.id.tv_huzheng).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_birth:
			AtyUtils.pickDateTime(context, tv_birth);
			break;
		case R.id.tv_area:
			pickRegion(0, null);
			break;
		case R.id.tv_submit:
			submit();
			break;
		case R.id.tv_huzheng:
			startActivity(new Intent(context, Huzheng.class));
			break;
		}
	}

	// step 0 省（set_province），1 市、2 区（set_city，pid 为上一级 id）
	private void pickRegion(final int step, String pid) {
		// One loading dialog per request, closed in both the success and the error callback.
		ShowDialog("");
		// Provinces need no parameters; cities and districts send the parent's id as pid.
		ZmNetUtils.request(new ZmStringRequest(URL + (step == 0 ? "set_province" : "set_city"),
				step == 0 ? null : API.getmap("pid", pid), new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				dismissDialog();
				final List<Region> list = API.parseJson(json, Region.class);
				// An empty reply gives a titled dialog with no choices, so the chain stops there.
				String[] names = new String[list.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = list.get(i).name;
				}
				new AlertDialog.Builder(context).setTitle(TITLES[step]).setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Region r = list.get(which);
						if (step == 0) {
							province = r;
							// A new province clears the lower picks and the label, so submit can't
							// pair it with a city or district from an earlier chain.
							city = area = null;
							tv_area.setText("");
							pickRegion(1, r.id);
						} else if (step == 1) {
							city = r;
							pickRegion(2, r.id);
						} else {
							area = r;
							// Names are concatenated without separators, e.g. A, B and C show as
							// "ABC".
							tv_area.setText(province.name + city.name + area.name);
						}
					}
				}).show();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
			}
		}));
	}

	private void submit() {
		String sur = et_sur.getText().toString().trim();
		// Checks run in order and the first failing one is shown; with a surname but no sex
		// picked, the message is about sex even if later fields are empty too.
		String msg = TextUtils.isEmpty(sur) ? "请输入姓氏"
				: rg_sex.getCheckedRadioButtonId() == -1 ? "请选择性别"
				: rg_count.getCheckedRadioButtonId() == -1 ? "请选择单字或双字"
				: TextUtils.isEmpty(AtyUtils.getText(tv_birth)) ? "请选择出生时间"
				: area == null ? "请选择出生地" : null;
		if (msg != null) {
			AtyUtils.showShort(context, msg, false);
			return;
		}
		// rb_nan maps to "1" and any other checked button to "2"; rb_single likewise gives
		// textCount "1", otherwise "2".
		String sex = rg_sex.getCheckedRadioButtonId() == R.id.rb_nan ? "1" : "2";
		String textCount = rg_count.getCheckedRadioButtonId() == R.id.rb_single ? "1" : "2";
		// Keys are read elsewhere by these exact spellings, e.g. RiseNameAdatper reads "sur";
		// "privinceId" and "solaTime" are stored as written.
		SpUtils.putData(context, "sur", sur);
		SpUtils.putData(context, "sex", sex);
		SpUtils.putData(context, "yangliData", AtyUtils.getText(tv_birth));
		SpUtils.putData(context, "textCount", textCount);
		SpUtils.putData(context, "privinceId", province.id);
		SpUtils.putData(context, "city", city.name);
		SpUtils.putData(context, "cityId", city.id);
		SpUtils.putData(context, "area", area.name);
		SpUtils.putData(context, "areaId", area.id);
		SpUtils.putData(context, "solaTime", area.solar_time);
		SpUtils.putData(context, "level", area.level);
		// The extras repeat stored values: name is the surname, solar_time and type are the
		// district's solar_time and level.
		startActivity(new Intent(context, RiseBameActivity.class).putExtra("sex", sex).putExtra("name", sur)
				.putExtra("solar_time", area.solar_time).putExtra("type", area.level));
	}
}
