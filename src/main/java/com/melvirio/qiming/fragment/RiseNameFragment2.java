/*
 * Shows suggested given names for a stored surname, lets the user pick a single name or a
 * two-character pair, and keeps a collect icon in step with the server. Each load reads the
 * surname, wuxing, sex, character count and lock state from SpUtils, then starts the sur_name and
 * groom_name requests. Their callbacks fill surList and nameList and hand them to initSurlist and
 * initList. When num is "1", one list drives fonts_id; otherwise the rows are split into two lists
 * that drive fonts_id_one and fonts_id_two. The initial selection and each row click call
 * isCollect, and the collect button posts the same parameters to groom_collect to toggle the
 * state.
 */
package com.melvirio.qiming.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.actvity.RiseNameLockActivity;
import com.melvirio.qiming.actvity.RiseNameUpTextActvity;
import com.melvirio.qiming.adapter.NameAdapter;
import com.melvirio.qiming.adapter.NameAdapter1;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.bean.SelectName;
import com.melvirio.qiming.bean.SurBean;
import com.melvirio.qiming.net.Loger;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.utils.LogUtil;
import com.melvirio.qiming.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 起名/姓氏
 */
public class RiseNameFragment2 extends QMBaseFragment implements OnClickListener {

	/**
	 * Kept across onCreateThisFragment calls, so the same view tree, with its adapters and texts,
	 * is handed back instead of being inflated again.
	 */
	View mRootView;// 缓存Fragment view
	private TextView tv_ming_pin;// 名拼音
	private TextView tv_ming_name;// 名名字
	private TextView tv_ming_shu;// 名五行
	private TextView tv_shaung_shu;// 双名五行
	private TextView tv_shuang_pin;// 双名拼音
	private TextView tv_shuang_name;// 双名名字
	private LinearLayout ll_huang;// 哪个布局显示
	private LinearLayout ll_xingshi;
	private LinearLayout ll_dan;
	private LinearLayout ll_shuang1;
	private TextView tv_xingshi;// 姓氏
	private TextView tv_xingshi_pin;// 姓氏拼音
	private TextView tv_xingshi_shu;// 五行
	private TextView tv_xingshi1;// 姓氏
	private TextView tv_xingshi_pin1;// 姓氏拼音
	private TextView tv_xingshi_shu1;// 五行
	private TextView tv_collect;
	private ListView listview1;
	private ListView listview2;
	private ListView listview3;
	/**
	 * These four are copied from SpUtils keys "sur", "wuxing", "sex" and "textCount" on every
	 * load. num picks the single-name layout ("1") or the pair layout (anything else), and also
	 * picks which ids isCollect and collect send.
	 */
	private String xingshi;
	private String wuxing;
	private String sex;
	private String num;
	private NameAdapter adapter;
	private NameAdapter1 adapter1;
	private NameAdapter adapter2;
	private LinearLayout ll_tab1;
	private LinearLayout ll_tab2;
	private LinearLayout ll_tab3;
	/**
	 * Local mirror of the server's collect state. isCollect sets it and a successful collect flips
	 * it, and collect reads it to choose the icon to switch to.
	 */
	private boolean isCollect;
	/**
	 * Becomes true once the cached root view is returned again and is never cleared, so every
	 * later initData call reloads.
	 */
	private boolean isViewReused;

	/**
	 * Read from key "isloeck". Values "1" and "3" open tabs 1 and 2 and hide iv_daji and
	 * iv_xiaoji; any other value sends those tabs to RiseNameLockActivity.
	 */
	private String isloeck;
	private ImageView iv_daji;
	private ImageView iv_xiaoji;

	/**
	 * Message 3 hides the two icons when the lock state allows it. It uses isloeck as last read by
	 * a load, without reading preferences again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (TextUtils.equals(isloeck, "1") || TextUtils.equals(isloeck, "3")) {
					iv_xiaoji.setVisibility(View.INVISIBLE);
					iv_daji.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// The root view is inflated once and reused. On reuse, isViewReused is set so that
		// initData reloads preferences and names into the existing views.
		if (mRootView != null) {
			isViewReused = true;
			return mRootView;
		} else {
			mRootView = View.inflate(context, R.layout.fragment_rise_name2, null);
			return mRootView;
		}
	}

	@Override
	public void initViews(View view) {
		// The "1"-suffixed views form the second surname row, which is filled only when sur_name
		// returns two entries.
		tv_xingshi = (TextView) view.findViewById(R.id.xingshi);// 姓氏
		tv_xingshi_pin = (TextView) view.findViewById(R.id.tv_xingshi_pin);// 姓拼音
		tv_xingshi_shu = (TextView) view.findViewById(R.id.tv_xingshi_shu);// 五行
		tv_xingshi1 = (TextView) view.findViewById(R.id.xingshi1);// 姓氏
		tv_xingshi_pin1 = (TextView) view.findViewById(R.id.tv_xingshi_pin1);// 姓拼音
		tv_xingshi_shu1 = (TextView) view.findViewById(R.id.tv_xingshi_shu1);// 五行

		tv_ming_pin = (TextView) view.findViewById(R.id.tv_ming_pin);
		tv_ming_name = (TextView) view.findViewById(R.id.tv_ming_name);
		tv_ming_shu = (TextView) view.findViewById(R.id.tv_ming_shu);

		tv_shuang_pin = (TextView) view.findViewById(R.id.tv_shuang_pin);
		tv_shuang_name = (TextView) view.findViewById(R.id.tv_shuang_name);
		tv_shaung_shu = (TextView) view.findViewById(R.id.tv_shaung_shu);

		// ll_dan holds the single-name layout and ll_huang the pair layout; initList shows one and
		// hides the other.
		ll_huang = (LinearLayout) view.findViewById(R.id.ll_huang);
		ll_xingshi = (LinearLayout) view.findViewById(R.id.ll_xingshi);
		ll_dan = (LinearLayout) view.findViewById(R.id.ll_dan);
		ll_shuang1 = (LinearLayout) view.findViewById(R.id.ll_shuang1);
		ll_dan = (LinearLayout) view.findViewById(R.id.ll_dan);

		view.findViewById(R.id.tv_max).setOnClickListener(this);
		view.findViewById(R.id.tV_min).setOnClickListener(this);
		tv_collect = (TextView) view.findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		view.findViewById(R.id.tv_jiezi).setOnClickListener(this);
		// listview1 always wraps nameList, while listview2 and listview3 get adapters over
		// shuangList1 and shuangList2 in initList.
		listview1 = (ListView) view.findViewById(R.id.listview1);

		listview2 = (ListView) view.findViewById(R.id.listview2);
		listview3 = (ListView) view.findViewById(R.id.listview3);
		ll_tab1 = (LinearLayout) view.findViewById(R.id.ll_tab1);
		ll_tab1.setOnClickListener(this);
		ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);
		ll_tab2.setOnClickListener(this);
		ll_tab3 = (LinearLayout) view.findViewById(R.id.ll_tab3);
		ll_tab3.setOnClickListener(this);

		iv_daji = (ImageView) view.findViewById(R.id.iv_daji);
		iv_xiaoji = (ImageView) view.findViewById(R.id.iv_xiaoji);
		// Publishing the handler through the static QiMing.handler lets other code send message 3
		// here. The fragment that last ran initViews is the one that receives such messages.
		QiMing.handler = handler;
	}

	@Override
	public void onFragmentFirstVisible() {
		Loger.i("TAG", "执行了" + isViewReused);
		// Reads the same keys as the reuse branch of initData, so the two blocks must change
		// together.
		xingshi = (String) SpUtils.getData(context, "sur", "");
		wuxing = (String) SpUtils.getData(context, "wuxing", "");
		sex = (String) SpUtils.getData(context, "sex", "");
		num = (String) SpUtils.getData(context, "textCount", "");

		isloeck = (String) SpUtils.getData(context, "isloeck", "");
		if (TextUtils.equals(isloeck, "1") || TextUtils.equals(isloeck, "3")) {
			iv_xiaoji.setVisibility(View.INVISIBLE);
			iv_daji.setVisibility(View.INVISIBLE);
		}

		// The sur_name response appends to surList, so it is emptied first. Otherwise a second
		// load of one surname would leave two entries and switch to the two-row layout.
		surList.clear();
		getSurname();// 获取姓氏
		nameList.clear();
		getGroomname("1");// 获取自选名字
		// The adapter wraps nameList, the same list object that the groom_name response fills and
		// passes to adapter.setData.
		adapter = new NameAdapter(context, nameList);
		listview1.setAdapter(adapter);
		listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click makes this row the selection: its id becomes fonts_id, and its pinyin,
				// name and bracketed wuxing fill the top texts.
				fonts_id = nameList.get(position).fonts_id;
				tv_ming_pin.setText(nameList.get(position).fonts_pin);
				tv_ming_name.setText(nameList.get(position).fonts_name);
				tv_ming_shu.setText("【" + nameList.get(position).fonts_five + "】");
				// All isChecked flags are cleared before this row's flag is set, so only one row
				// of nameList is marked after a click.
				for (int i = 0; i < nameList.size(); i++) {
					nameList.get(i).isChecked = false;
				}
				nameList.get(position).isChecked = true;
				adapter.setData(nameList);
				adapter.notifyDataSetChanged();
				isCollect();
			}
		});
	}

	@Override
	public void initData() {
		// Does nothing until onCreateThisFragment has handed back the cached view. From then on it
		// repeats the loading of onFragmentFirstVisible, so values saved in preferences since the
		// last load take effect.
		if (isViewReused) {
			xingshi = (String) SpUtils.getData(context, "sur", "");
			wuxing = (String) SpUtils.getData(context, "wuxing", "");
			sex = (String) SpUtils.getData(context, "sex", "");
			num = (String) SpUtils.getData(context, "textCount", "");

			isloeck = (String) SpUtils.getData(context, "isloeck", "");
			if (TextUtils.equals(isloeck, "1") || TextUtils.equals(isloeck, "3")) {
				iv_xiaoji.setVisibility(View.INVISIBLE);
				iv_daji.setVisibility(View.INVISIBLE);
			}

			surList.clear();
			getSurname();// 获取姓氏
			nameList.clear();
			getGroomname("1");// 获取自选名字
			adapter = new NameAdapter(context, nameList);
			listview1.setAdapter(adapter);
			listview1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					fonts_id = nameList.get(position).fonts_id;
					tv_ming_pin.setText(nameList.get(position).fonts_pin);
					tv_ming_name.setText(nameList.get(position).fonts_name);
					tv_ming_shu.setText("【" + nameList.get(position).fonts_five + "】");
					for (int i = 0; i < nameList.size(); i++) {
						nameList.get(i).isChecked = false;
					}
					nameList.get(position).isChecked = true;
					adapter.setData(nameList);
					adapter.notifyDataSetChanged();
					isCollect();
				}
			});
		}
	}

	/**
	 * Asks the server whether the current surname and name selection is collected, and sets the
	 * icon and isCollect to match. It sends the same parameters as collect.
	 */
	private void isCollect() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", QiMing.mID);
		// Example: with num "2", fonts_id_one "a" and fonts_id_two "b", the request carries uid,
		// status "3", fonts_id_one "a", fonts_id_two "b" and sur.
		if (TextUtils.equals(num, "1")) {
			params.put("status", "1");
			params.put("fonts_id", fonts_id);
		} else {
			params.put("status", "3");
			params.put("fonts_id_one", fonts_id_one);
			params.put("fonts_id_two", fonts_id_two);
		}
		params.put("sur", xingshi);
		System.out.println("params...." + params.toString());
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/is_collect", params,
				new Listener<String>() {

			@Override
			public void onResponse(String result) {
				dismissDialog();
				LogUtil.i("是否收藏", result);
				// Only the string "0" means not collected; any other value of is_collect shows the
				// collected icon.
				if (JSON.parseObject(result).getString("is_collect").equals("0")) {
					isCollect = false;
					tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(context, R.drawable.icon_collect), null);
				} else {
					tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(context, R.drawable.icon_collected), null);
					isCollect = true;
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		}));
	}

	/**
	 * Filled only by the sur_name response; initSurlist reads positions 0 and 1.
	 */
	private List<SurBean> surList = new ArrayList<SurBean>();// 姓氏

	/**
	 * 获取姓氏
	 */
	private void getSurname() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sur", xingshi);
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/sur_name", params,
				new Listener<String>() {

			@Override
			public void onResponse(String result) {
				dismissDialog();
				LogUtil.i("姓氏数据", result);
				JSONObject obj = JSON.parseObject(result);
				// An error value of "0" means success; otherwise the server's msg is toasted.
				// initSurlist runs either way, so after a failure it shows whatever surList
				// already holds.
				if (obj.getString("error").equals("0")) {
					JSONArray jsonArray = obj.getJSONArray("data");
					surList.addAll(JSON.parseArray(jsonArray.toJSONString(), SurBean.class));
				} else {
					ToastUtils.showToast(context, obj.getString("msg"));
				}
				initSurlist();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		}));
	}

	/**
	 * 初始化姓氏
	 */
	protected void initSurlist() {
		// Only sizes 1 and 2 are handled. Size 1 fills the first row; size 2 also shows ll_xingshi
		// and fills the second row. An empty list or three or more entries leave the views
		// unchanged. Shown values are also saved under "xingshi", "lexicon_pin" and
		// "lexicon_wuxing", with a "1" suffix for the second entry.
		if (surList.size() > 0 && surList.size() < 2) {
			tv_xingshi.setText(surList.get(0).lexicon_name);
			tv_xingshi_pin.setText(surList.get(0).lexicon_pin);
			tv_xingshi_shu.setText("【" + surList.get(0).lexicon_wuxing + "】");
			SpUtils.putData(context, "xingshi", surList.get(0).lexicon_name);
			SpUtils.putData(context, "lexicon_pin", surList.get(0).lexicon_pin);
			SpUtils.putData(context, "lexicon_wuxing", surList.get(0).lexicon_wuxing);
		} else if (surList.size() == 2) {
			ll_xingshi.setVisibility(View.VISIBLE);
			tv_xingshi.setText(surList.get(0).lexicon_name);
			tv_xingshi_pin.setText(surList.get(0).lexicon_pin);
			tv_xingshi_shu.setText("【" + surList.get(0).lexicon_wuxing + "】");
			SpUtils.putData(context, "xingshi", surList.get(0).lexicon_name);
			SpUtils.putData(context, "lexicon_pin", surList.get(0).lexicon_pin);
			SpUtils.putData(context, "lexicon_wuxing", surList.get(0).lexicon_wuxing);

			tv_xingshi1.setText(surList.get(1).lexicon_name);
			tv_xingshi_pin1.setText(surList.get(1).lexicon_pin);
			tv_xingshi_shu1.setText("【" + surList.get(1).lexicon_wuxing + "】");
			SpUtils.putData(context, "xingshi1", surList.get(1).lexicon_name);
			SpUtils.putData(context, "lexicon_pin1", surList.get(1).lexicon_pin);
			SpUtils.putData(context, "lexicon_wuxing1", surList.get(1).lexicon_wuxing);
		}
	}

	/**
	 * nameList holds the raw groom_name rows. When num isn't "1", initList splits them into
	 * shuangList1 (fonts_num "2") for listview2 and shuangList2 (fonts_num "3") for listview3.
	 */
	private List<SelectName> nameList = new ArrayList<SelectName>();// 自选名字
	private List<SelectName> shuangList1 = new ArrayList<SelectName>();// 自选名字
	private List<SelectName> shuangList2 = new ArrayList<SelectName>();// 自选名字

	/**
	 * 获取名字
	 */
	private void getGroomname(String mode) {
		// The response appends to nameList, so it is emptied before each request.
		nameList.clear();
		Map<String, String> params = new HashMap<String, String>();
		// mode comes from the tab: "1" on load and from ll_tab3, "2" from ll_tab2, "3" from
		// ll_tab1.
		params.put("sex", sex);
		params.put("num", num);
		params.put("mode", mode);
		params.put("five", wuxing);
		System.out.println("自选参数" + params.toString());
		// The dialog opened here is closed by both the response and the error callback.
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/groom_name", params,
				new Listener<String>() {
			@Override
			public void onResponse(String result) {
				dismissDialog();
				LogUtil.i("获取自选名字", result);
				JSONObject obj = JSON.parseObject(result);
				// When error isn't "0", nameList stays empty and initList still runs with it.
				if (obj.getString("error").equals("0")) {
					JSONArray jsonArray = obj.getJSONArray("data");
					nameList.addAll(JSON.parseArray(jsonArray.toJSONString(), SelectName.class));

					adapter.setData(nameList);
				}
				// initList receives nameList itself, so it sees the rows just added.
				initList(nameList);
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
			}
		}));
	}

	/**
	 * fonts_id is sent when num is "1"; fonts_id_one and fonts_id_two are sent otherwise. Each
	 * starts empty and keeps its last value when a load returns no rows for its list.
	 */
	private String fonts_id = "";// 单名的id
	private String fonts_id_two = "";// 双名的id
	private String fonts_id_one = "";// 双名的id

	/**
	 * 初始化名字
	 */
	protected void initList(List<SelectName> names) {
		// Single mode shows ll_dan, hides ll_huang and preselects the first row. With no rows, the
		// texts and fonts_id stay as they were and isCollect isn't called.
		if (num.equals("1")) {
			if (names.size() > 0) {
				SelectName selectName = names.get(0);
				ll_dan.setVisibility(View.VISIBLE);
				ll_huang.setVisibility(View.GONE);
				tv_ming_pin.setText(selectName.fonts_pin);
				tv_ming_name.setText(selectName.fonts_name);
				tv_ming_shu.setText("【" + selectName.fonts_five + "】");
				names.get(0).isChecked = true;
				fonts_id = names.get(0).fonts_id;
				isCollect();
			}
		} else {
			// Pair mode puts the first character from shuangList1 into the tv_ming texts and the
			// second from shuangList2 into the tv_shuang texts, each preselecting the first row of
			// its list.
			ll_huang.setVisibility(View.VISIBLE);
			ll_dan.setVisibility(View.GONE);
			ll_shuang1.setVisibility(View.VISIBLE);// 自选名字
			// shuangList1 and shuangList2 are refilled from names on every load, including reloads
			// of a reused view. Rows whose fonts_num is neither "2" nor "3" are dropped.
			shuangList1.clear();
			shuangList2.clear();
			if (names.size() > 0) {
				for (int j = 0; j < names.size(); j++) {
					// Example: rows with fonts_num "2", "3", "2" give shuangList1 two rows and
					// shuangList2 one.
					if (names.get(j).fonts_num.equals("2")) {
						shuangList1.add(names.get(j));
					} else if (names.get(j).fonts_num.equals("3")) {
						shuangList2.add(names.get(j));
					}
				}
			}

			if (shuangList1.size() > 0) {
				SelectName selectName = shuangList1.get(0);
				tv_ming_pin.setText(selectName.fonts_pin);
				tv_ming_name.setText(selectName.fonts_name);
				tv_ming_shu.setText("【" + selectName.fonts_five + "】");
				shuangList1.get(0).isChecked = true;
				fonts_id_one = shuangList1.get(0).fonts_id;
				// A new adapter is built on each load. The click listener below reads the adapter2
				// field, not a local, so it always uses the latest adapter.
				adapter2 = new NameAdapter(context, shuangList1);
				adapter2.notifyDataSetChanged();
				listview2.setAdapter(adapter2);
				listview2.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						fonts_id_one = shuangList1.get(position).fonts_id;
						tv_ming_pin.setText(shuangList1.get(position).fonts_pin);
						tv_ming_name.setText(shuangList1.get(position).fonts_name);
						tv_ming_shu.setText("【" + shuangList1.get(position).fonts_five + "】");
						for (int i = 0; i < shuangList1.size(); i++) {
							shuangList1.get(i).isChecked = false;
						}
						shuangList1.get(position).isChecked = true;
						adapter2.setData(shuangList1);
						adapter2.notifyDataSetChanged();
						isCollect();
					}
				});
			} else {
				// With no rows, listview2 still gets a new adapter over the empty list, so the
				// previous load's rows disappear.
				adapter2 = new NameAdapter(context, shuangList1);
				adapter2.notifyDataSetChanged();
				listview2.setAdapter(adapter2);
			}

			if (shuangList2.size() > 0) {
				SelectName selectName2 = shuangList2.get(0);

				tv_shuang_pin.setText(selectName2.fonts_pin);
				tv_shuang_name.setText(selectName2.fonts_name);
				tv_shaung_shu.setText("【" + selectName2.fonts_five + "】");
				shuangList2.get(0).isChecked = true;
				fonts_id_two = shuangList2.get(0).fonts_id;

				adapter1 = new NameAdapter1(context, shuangList2);
				listview3.setAdapter(adapter1);
				adapter.notifyDataSetChanged();
				listview3.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						fonts_id_two = shuangList2.get(position).fonts_id;
						tv_shuang_pin.setText(shuangList2.get(position).fonts_pin);
						tv_shuang_name.setText(shuangList2.get(position).fonts_name);
						tv_shaung_shu.setText("【" + shuangList2.get(position).fonts_five + "】");
						for (int i = 0; i < shuangList2.size(); i++) {
							shuangList2.get(i).isChecked = false;
						}
						shuangList2.get(position).isChecked = true;
						adapter1.setData(shuangList2);
						adapter1.notifyDataSetChanged();
						isCollect();
					}
				});
			} else {
				// The same applies to listview3: an empty shuangList2 replaces the old rows with
				// an empty adapter.
				adapter1 = new NameAdapter1(context, shuangList2);
				listview3.setAdapter(adapter1);
			}
			// Runs once after both lists are set and sends whichever ids are current. With an
			// empty list, the matching id still holds its value from an earlier load.
			isCollect();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tab1:
			// Tabs 1 and 2 need a logged-in user. Without one, the Login screen opens and nothing
			// else changes.
			if (!AtyUtils.islogin()) {
				startActivity(new Intent(context, Login.class));
				return;
			}
			if (TextUtils.equals(isloeck, "1") || TextUtils.equals(isloeck, "3")) {
				// The chosen tab gets cate_bg and the other two white, and all three lists are
				// emptied before the new request.
				ll_tab1.setBackgroundColor(context.getResources().getColor(R.color.cate_bg));
				ll_tab2.setBackgroundColor(context.getResources().getColor(R.color.white));
				ll_tab3.setBackgroundColor(context.getResources().getColor(R.color.white));
				shuangList1.clear();
				shuangList2.clear();
				nameList.clear();
				getGroomname("3");
			} else {// 解锁
				// In the locked state, RiseNameLockActivity opens with request code 998 and extra
				// "tyoe" set to "1"; the tab highlight and the lists stay as they were.
				startActivityForResult(new Intent(context, RiseNameLockActivity.class).putExtra("tyoe", "1"), 998);
			}

			break;
		case R.id.ll_tab2:
			if (!AtyUtils.islogin()) {
				startActivity(new Intent(context, Login.class));
				return;
			}
			if (TextUtils.equals(isloeck, "1") || TextUtils.equals(isloeck, "3")) {
				ll_tab1.setBackgroundColor(context.getResources().getColor(R.color.white));
				ll_tab2.setBackgroundColor(context.getResources().getColor(R.color.cate_bg));
				ll_tab3.setBackgroundColor(context.getResources().getColor(R.color.white));
				shuangList1.clear();
				shuangList2.clear();
				nameList.clear();
				getGroomname("2");
			} else {// 解锁
				startActivityForResult(new Intent(context, RiseNameLockActivity.class).putExtra("tyoe", "1"), 998);
			}

			break;
		case R.id.ll_tab3:
			// Tab 3 needs neither login nor the unlock state, and it reloads mode "1", the same
			// set loaded on first show.
			ll_tab1.setBackgroundColor(context.getResources().getColor(R.color.white));
			ll_tab2.setBackgroundColor(context.getResources().getColor(R.color.white));
			ll_tab3.setBackgroundColor(context.getResources().getColor(R.color.cate_bg));
			nameList.clear();
			shuangList1.clear();
			shuangList2.clear();
			getGroomname("1");
			break;

		case R.id.tv_collect:
			if (!AtyUtils.islogin()) {
				startActivity(new Intent(context, Login.class));
				return;
			}
			collect();
			break;

		case R.id.tv_jiezi:
			// The text passed on is the stored surname followed by the names on screen: only
			// tv_ming_name when num is "1", else both pair characters. Example: surname S,
			// tv_ming_name A and tv_shuang_name B give "SAB".
			if (TextUtils.equals(num, "1")) {
				startActivity(new Intent(context, RiseNameUpTextActvity.class)
						.putExtra("content", xingshi + AtyUtils.getText(tv_ming_name)));
			} else {
				startActivity(new Intent(context, RiseNameUpTextActvity.class).putExtra("content",
						xingshi + AtyUtils.getText(tv_ming_name) + AtyUtils.getText(tv_shuang_name)));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current selection to groom_collect. When the server answers error "0", it flips
	 * isCollect and the icon from their current values instead of reading the new state back, so
	 * it relies on the latest isCollect call having set that flag for the same ids.
	 */
	private void collect() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", QiMing.mID);
		if (TextUtils.equals(num, "1")) {
			params.put("status", "1");
			params.put("fonts_id", fonts_id);
		} else {
			params.put("status", "3");
			params.put("fonts_id_one", fonts_id_one);
			params.put("fonts_id_two", fonts_id_two);
		}
		params.put("sur", xingshi);
		System.out.println("params...." + params.toString());
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/groom_collect", params,
				new Listener<String>() {

			@Override
			public void onResponse(String result) {
				dismissDialog();
				LogUtil.i("添加收藏收藏", result);
				JSONObject obj = JSON.parseObject(result);
				if (obj.getString("error").equals("0")) {
					// Example: isCollect true before the call gives icon_collect and false
					// afterwards; false gives icon_collected and true.
					if (isCollect) {
						tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, null,
								ContextCompat.getDrawable(context, R.drawable.icon_collect), null);
						isCollect = false;
					} else {
						tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, null,
								ContextCompat.getDrawable(context, R.drawable.icon_collected), null);
						isCollect = true;
					}
					// The server's msg is toasted on success and failure alike; on failure the
					// icon and isCollect are unchanged.
					ToastUtils.showToast(context, obj.getString("msg"));
				} else {
					ToastUtils.showToast(context, obj.getString("msg"));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure leaves isCollect and the icon untouched and only shows the
				// retry message.
				dismissDialog();
				AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
			}
		}));
	}
}
