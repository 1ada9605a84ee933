/*
 * Loads the current user's two kinds of orders and draws them as rows in ll_lin. initData starts
 * getMasterOrders, and only a filtered success of that request stores masterOrders and chains
 * getNamingOrders. The naming request calls upui on success, server failure and network error
 * alike, so upui runs once per load and always after masterOrders is set. upui shows ll_noname
 * when both lists are empty; otherwise it appends one item_orderlist1 row per master order, then
 * one per naming order. Master rows open an image viewer through OrderClickListener, and naming
 * rows save some fields to SpUtils and open RiseBameActivity.
 */
package com.melvirio.qiming;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.actvity.RiseBameActivity;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.view.LinearLayout2_3;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Orderlist extends BaseActivity2 {

	/**
	 * Starts empty so upui can test its size before any response; a successful parse replaces the
	 * whole list instead of appending to it.
	 */
	List<Bean> masterOrders = new ArrayList<Orderlist.Bean>();
	List<Bean> namingOrders = new ArrayList<Orderlist.Bean>();
	LinearLayout ll_noname,ll_lin;
	 private String sex;
	 private String textCount;
	 private String sur;
	 private String birthdyStr;
	 private String city;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_orderlist);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的起名", "", false, null);
		ll_lin = (LinearLayout) findViewById(R.id.ll_lin);
		ll_noname = (LinearLayout) findViewById(R.id.ll_noname);
	}

	@Override
	public void initData() {
		// Only the master request starts here; the naming request is chained from its success
		// callback.
		getMasterOrders();
	}

	//起名
	private void getNamingOrders() {
		// Posts uid taken from QiMing.mID, so an empty id still sends a request.
		ShowDialog("");
		Map<String, String> params = API.getmap("uid", QiMing.mID);
		ZmNetUtils.request(new ZmStringRequest("http://qm.service.example/index.php/index/index/qiming_order", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						System.out.println("起名订单"+response);
						// API.filterJson decides success. On failure the server message is shown
						// and upui still runs, so master rows appear even when the naming list
						// stays empty.
						if(API.filterJson(response)){
							namingOrders = API.parseJson(response, Bean.class);
							upui();
							return;
						}
						AtyUtils.showShort(mActivity, API.parseMessage(response), true);
						upui();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						// On a network error namingOrders keeps its previous value, empty on first
						// load, and upui draws whatever the lists hold.
						upui();
					}
				}));
	}
	
	/**
	 * If this request fails or errors, getNamingOrders and upui never run, so neither rows nor the
	 * empty view are shown.
	 */
	private void getMasterOrders() {
		ShowDialog("");
		Map<String, String> params = API.getmap("uid", QiMing.mID);
		ZmNetUtils.request(new ZmStringRequest("http://qm.service.example/index.php/index/index/order_list", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						System.out.println("response"+response);
						if(API.filterJson(response)){
							masterOrders = API.parseJson(response, Bean.class);
							// Chaining the second request here ensures upui reads masterOrders
							// already filled.
							getNamingOrders();
							return;
						}
						AtyUtils.showShort(mActivity, API.parseMessage(response), true);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
					}
				}));
	}

	@SuppressLint("NewApi")
	private void upui(){
		// The empty view appears only when both counts are zero; with 1 master and 0 naming
		// orders, one row is drawn and ll_noname is hidden.
		if(masterOrders.size()==0&&namingOrders.size()==0){
			ll_noname.setVisibility(View.VISIBLE);
			return;
		}
		ll_noname.setVisibility(View.GONE);
		View view;
		ImageView iv_image;
		TextView tv_name;
		Bean bean;
		for (int i = 0; i < masterOrders.size(); i++) {
			view =View.inflate(mActivity, R.layout.item_orderlist1, null);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			LinearLayout2_3 ll_layout = (LinearLayout2_3) view.findViewById(R.id.ll_layout);
			bean = masterOrders.get(i);
			// order_sex must be non-null because equals is called on it; "1" picks one icon and
			// any other value picks the other.
			if(bean.order_sex.equals("1")){
				iv_image.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_sex_nan));
			}
			else{
				iv_image.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_sex_nv));
			}
			// order_num "1" labels the row as single-character name, any other value as
			// double-character.
			if(bean.order_num.equals("1")){
				tv_name.setText(bean.order_name +"姓-"+"单字名");
			}
			else{
				tv_name.setText(bean.order_name +"姓-"+"双字名");
			}
			tv_time.setText(bean.order_date);
			tv_address.setText(bean.order_city);
			// The "1" status here matches OrderClickListener, which opens the image only for other
			// statuses.
			if(bean.order_status.equals("1")){
				ll_layout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_dashi_shenhe));
			}
			else{
				ll_layout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_dashi_open));
			}
			// The tag carries the bean so the shared OrderClickListener can find which order was
			// tapped.
			view.setTag(bean);
			view.setOnClickListener(new OrderClickListener());
			ll_lin.addView(view);
		}

		//起名
		ImageView iv_image2;
		TextView  tv_name2;
		Bean bean2;
		for (int i = 0; i < namingOrders.size(); i++) {
			view =View.inflate(mActivity, R.layout.item_orderlist1, null);
			iv_image2 = (ImageView) view.findViewById(R.id.iv_image);
			tv_name2 = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_time2 = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_address2 = (TextView) view.findViewById(R.id.tv_address);
			LinearLayout2_3 ll_layout2 = (LinearLayout2_3) view.findViewById(R.id.ll_layout);
			bean2 = namingOrders.get(i);
			// Naming fields are checked with TextUtils.isEmpty first; an empty or null value
			// leaves the icon or text as the inflated layout default.
			if(!TextUtils.isEmpty(bean2.sex)){
			if(bean2.sex.equals("1")){
				iv_image2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_sex_nan));
			}
			else{
				iv_image2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_sex_nv));
			}}
			if(!TextUtils.isEmpty(bean2.is_num)){
			if(bean2.is_num.equals("1")){
				tv_name2.setText(bean2.surname +"姓-"+"单字名");
			}
			else{
				tv_name2.setText(bean2.surname +"姓-"+"双字名");
			}}
			if(!TextUtils.isEmpty(bean2.birthday)){
			if(!TextUtils.isEmpty(bean2.birthday)){
			// birthday goes through getFormatData2 and then getFormatData5 before display.
			tv_time2.setText(AtyUtils.getFormatData5(AtyUtils.getFormatData2(bean2.birthday)) );
			}
}
			tv_address2.setText(bean2.town_name);
			// pay_status is not null-checked; only "1" sets a background, otherwise the layout
			// default stays.
			if(bean2.pay_status.equals("1")){
				ll_layout2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.icon_qimingqquzi));
			}
			view.setTag(bean2);
			// A final copy is needed so the anonymous listener can capture this row's bean.
			final Bean bean1=bean2;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// surname, sex, birthday and is_num are saved under the keys sur, sex,
					// yangliData and textCount before the launch; sex, solar_time, is_save as type
					// and used_name as name are also passed as extras.
					SpUtils.putData(mActivity, "sur", bean1.surname);
					//性别
					SpUtils.putData(mActivity, "sex", bean1.sex);
					//阳历data
					SpUtils.putData(mActivity, "yangliData", bean1.birthday);
					//单双
					SpUtils.putData(mActivity, "textCount", bean1.is_num);
					startActivity(new Intent(mActivity, RiseBameActivity.class).putExtra("sex", bean1.sex).
							putExtra("solar_time", bean1.solar_time).putExtra("type", bean1.is_save)
							.putExtra("name", bean1.used_name));
				}
			});
			ll_lin.addView(view);
		}
	}
	
	
	/**
	 * Holds fields for both response kinds in one type: master rows read the order_ fields, while
	 * naming rows read sex, surname, birthday, town_name, is_num, pay_status and the fields passed
	 * on click.
	 */
	private static class Bean {
		 public String is_save;
		 public String used_name;
		public String id;
		public String order_img;
		public String order_date;
		public String order_name;
		public String order_tel;
		public String order_status;
		public String order_city;
		public String order_dashi;
		public String order_content;
	
		public String order_centent;
		public String order_sex;
		public String order_num;
		
		public String age;
		public String shichen;
		public String birthday;
		public String solar_time;
		public String name;
		public String dashi_id;
		public String sex;
		public String status;
		public String sex2;
		public String surname;
		public String town_name;
		public String is_num;
		public String pay_status;
		
	}
	
	/**
	 * Reads the Bean placed in the row tag by upui; only master rows use this listener.
	 */
	class OrderClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Bean bean = (Bean) v.getTag();
			// For statuses other than "1", builds a one-element list from the host prefix plus
			// order_centent and passes it as a JSON string with page 0.
			if(!bean.order_status.equals("1")){
				List<String> imageUrls = new ArrayList<String>();
				imageUrls.add("http://qm.service.example"+bean.order_centent);
				startActivity(new Intent(mActivity, ShowBigImageListActivity.class).
						putExtra("page", 0).putExtra("ImageList", JSON.toJSONString(imageUrls)));
			}
		}
	}
}
