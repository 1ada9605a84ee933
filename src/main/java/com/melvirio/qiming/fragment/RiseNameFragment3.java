/*
 * Shows a list of recommended names built from the surname, five-element, sex and character-count
 * values saved in preferences, fetched from the fine_name endpoint into a list the adapter shares.
 * initData must run after initViews because it uses the ListView. It reads the preferences, wires
 * the adapter and the scroll listener, clears the list, then starts the fetch. Stopping at the
 * bottom of the list sends a logged-out user to login or, when isloeck is "0" or "1", opens the
 * lock screen. Row clicks routed through onClick either toggle a favourite on the server or open a
 * text screen with the surname plus the name.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.actvity.RiseNameLockActivity;
import com.melvirio.qiming.actvity.RiseNameUpTextActvity;
import com.melvirio.qiming.adapter.RiseNameAdatper;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.bean.RecommendName;
import com.melvirio.qiming.net.API;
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

public class RiseNameFragment3 extends BaseFragment implements View.OnClickListener{
	private ListView listview;
	private RiseNameAdatper adapter;
	/**
	 * isloeck holds the saved lock flag; its value picks the pay_status sent with the fetch and
	 * decides whether reaching the bottom opens the lock screen.
	 */
	private String xingshi,num,wuxing,sex,isloeck="";//锁和未锁
	/**
	 * The same list instance is handed to the adapter and appended to by the fetch, so it is only
	 * cleared or filled, never replaced.
	 */
	private List< RecommendName> list = new ArrayList<RecommendName>();
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_rise_name3, null);
	}

	@Override
	public void initViews(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		// All four values default to empty strings when never saved, and they are sent as they are
		// as request parameters.
		xingshi = (String) SpUtils.getData(context, "sur", "");
		wuxing = (String) SpUtils.getData(context, "wuxing", "");
		sex = (String) SpUtils.getData(context, "sex", "");
		num=(String) SpUtils.getData(context, "textCount", "");
		adapter=new RiseNameAdatper(context, list);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		isloeck=(String) SpUtils.getData(context, "isloeck", "");
		System.err.println("解锁状态。。。"+isloeck);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当滑动到最后一项时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if(!AtyUtils.islogin()){
						startActivity(new Intent(context,Login.class));
					}else{
						// Logged-in users reach the lock screen only for flag "0" or "1"; any
						// other value, including the empty default, does nothing here.
						if(TextUtils.equals(isloeck,"0")||TextUtils.equals(isloeck,"1")){
							startActivity(new Intent(context, RiseNameLockActivity.class).putExtra("tyoe", "2"));
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		adapter.setOnClickListener(this);
		// The response handler appends rather than replaces, so clearing first keeps a second run
		// of initData from adding a duplicate copy of the names.
		list.clear();
		getRecommendName();
	}
	
	
	/**
	 * 获取推荐名字数据
	 */
	private void getRecommendName() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sex", sex);
		params.put("status", num);
		params.put("five", wuxing);
		params.put("uid", QiMing.mID);
		// Example: isloeck "2" or "3" sends pay_status "1", while "", "0" or "1" send "0".
		if(TextUtils.equals(isloeck,"2")||TextUtils.equals(isloeck,"3")){
			params.put("pay_status", "1");
		}else{
			params.put("pay_status", "0");
		}
		System.err.println("参数"+params.toString());
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest(API.fine_name, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						LogUtil.i("推荐名字数据", response);
						JSONObject obj = JSON.parseObject(response);
						// Any error code other than "0" leaves the list unchanged and shows no
						// message.
						if (obj.getString("error").equals("0")) {
							JSONArray jsonArray = obj.getJSONArray("groom_name");
							// The groom_name array is serialised again and parsed into
							// RecommendName beans, which are appended to the shared list.
							list.addAll(JSON.parseArray(jsonArray.toJSONString(),RecommendName.class));
							adapter.setdata(list);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
					}
				}));
	}
	
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_collect:
			if(!AtyUtils.islogin()){
				startActivity(new Intent(context,Login.class));
			}else{
				// The clicked view's tag must hold the row index as an Integer; it selects the
				// bean from the shared list.
				int position=(Integer) v.getTag();
				collect(position,list.get(position),v);
			}
			break;
		case R.id.tv_jiezi:
			int position=(Integer) v.getTag();
			// With fonts_status "1" the text is the surname plus fonts_name; otherwise it is the
			// surname plus fonts_id_one_name plus fonts_id_two_name.
			if(TextUtils.equals(list.get(position).fonts_status,"1")){
				startActivity(new Intent(context, RiseNameUpTextActvity.class).putExtra("content", xingshi+list.get(position).fonts_name));
			}else{
				startActivity(new Intent(context, RiseNameUpTextActvity.class).putExtra("content", xingshi+list.get(position).fonts_id_one_name+list.get(position).fonts_id_two_name));
			}
			
			break;
		}
	}
	
	
	
	/**
	 * Sends one favourite request for a row and, on success, flips the bean's isCollect flag and
	 * the clicked TextView's top icon, so the same call both adds and removes.
	 */
	private void collect(int position, final RecommendName recommendName, View v) {
		final TextView view=(TextView) v;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", QiMing.mID);
		// fonts_status "1" sends status "1" with fonts_id; any other value sends status "2" with
		// groom_id.
		if(TextUtils.equals(recommendName.fonts_status,"1")){
			params.put("status", "1");
			params.put("fonts_id", recommendName.fonts_id);
		}else{
			params.put("status", "2");
			params.put("groom_id", recommendName.groom_id);
		}
		
		params.put("sur", xingshi);
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest(API.groom_collect, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						LogUtil.i("添加收藏收藏", response);
						JSONObject obj = JSON.parseObject(response);
						if (obj.getString("error").equals("0")) {
							// The toast is chosen before the toggle, so a bean that was already
							// collected reports removal.
							if(recommendName.isCollect){
								MyUtils.showToast(context, "取消收藏");
							}else{
								MyUtils.showToast(context, "收藏成功");
							}
							recommendName.isCollect=!recommendName.isCollect;
							if(recommendName.isCollect){
								view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.icon_collected), null, null);
							}else{
								view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.icon_collect), null, null);
							}
						}else{
							// Error codes other than "0" show the server's msg and leave the flag
							// and icon unchanged.
							ToastUtils.showToast(context, obj.getString("msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
					}
				}));
		
	}
	
	
	
	
}
