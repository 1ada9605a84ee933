/*
 * Shows a tab that fills a paged banner of plans and a set of detail images from two server
 * requests, and routes taps to contact screens, login or the plan screen. initViews binds the
 * views and starts the plan request (getgoods); initData starts the detail request (getData),
 * which opens the progress dialog that either response closes. The plan response refills plans and
 * ads in matching order, then builds the banner pages, the indicator dots and the page listener
 * that keeps one dot highlighted. A banner tap reads its page index from the view tag and looks up
 * plans at that index, so the two lists must stay aligned.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.melvirio.qiming.Ad;
import com.melvirio.qiming.Bean;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.actvity.ContractUsActivity;
import com.melvirio.qiming.actvity.MasterRiseNameActivity1;
import com.melvirio.qiming.adapter.ZmImageAdapter2;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.Loger;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSecond extends BaseFragment implements OnClickListener {
	String url1 = "http://artimg.chefafa.com/upload/Image/20151121/1448071981933706.jpg";
		String url2 = "http://pic.58pic.com/58pic/12/01/79/95h58PICe9B.jpg";
		String url3 = "http://img1.sc115.com/uploads/sc/jpg/138/9983.jpg";
		
	ViewPager view_pager;
	/**
	 * Rebuilt from plans on each successful plan response; element i holds the image URL and price
	 * of plans element i.
	 */
	List<Ad> ads = new ArrayList<Ad>();
	LinearLayout ll_banner_point;
	ImageView iv_qq;
	ImageView iv_wx;
	private ImageView iv_desc;
	private ImageView iv_service;
	private ImageView iv_flow;
	private ImageView iv_show;
	private RelativeLayout rl_play;
	private LinearLayout ll_play;
	@Override
	public void onClick(View v) {
		// iv_wx opens the in-app contact screen; iv_qq hands a chat-scheme URI with a fixed
		// account number to ACTION_VIEW, so the system picks whichever app handles that scheme.
		switch (v.getId()) {
		case R.id.iv_wx:
			startActivity(new Intent(context, ContractUsActivity.class));
			break;
		case R.id.iv_qq:
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+"123456789"+"&version=1";  
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));  
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so the analytics
		// agent can time this page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	// 显示复制微信弹出框
	private void showDialog() {
		// Inflated with a null parent so the dialog supplies the layout; tv_number's text is what
		// the confirm button copies.
		View v = LayoutInflater.from(context).inflate(R.layout.dislog_weixin, null);
		Dialog dialog = AtyUtils.showDialog(context, v, R.style.simpledialog, Gravity.CENTER);
		TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_cancel:
					dialog.dismiss();
					break;
				case R.id.tv_dialog_confirm:
					// Copies the number and shows the success toast first, then launches the other
					// app's launcher activity by explicit package and class name; if that app is
					// absent, startActivity throws ActivityNotFoundException and a second toast
					// explains it, after the copy toast has already shown.
					try {
						ClipboardManager cm1 = (ClipboardManager) context.getApplicationContext().getSystemService(
								context.getApplicationContext().CLIPBOARD_SERVICE);
						cm1.setText(tv_number.getText().toString());
						AtyUtils.showShort(context, "复制成功，前去搜索！", false);
						Intent intent = new Intent(Intent.ACTION_MAIN);
						ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(cmp);
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getActivity(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
		v.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
		v.findViewById(R.id.tv_dialog_confirm).setOnClickListener(onClickListener);
		v.findViewById(R.id.tv_number).setOnClickListener(onClickListener);
		dialog.show();
	}
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.layout2, null);
	}

	@Override
	public void initViews(View view) {
		view_pager = (ViewPager) view.findViewById(R.id.view_pager);
		ll_banner_point = (LinearLayout) view.findViewById(R.id.ll_banner_point);
		iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
		iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
		iv_desc = (ImageView) view.findViewById(R.id.iv_desc);
		iv_service = (ImageView) view.findViewById(R.id.iv_service);
		iv_flow = (ImageView) view.findViewById(R.id.iv_flow);
		iv_show = (ImageView) view.findViewById(R.id.iv_show);
		iv_flowing = (ImageView) view.findViewById(R.id.iv_flowing);
		iv_qq.setOnClickListener(this);
		iv_wx.setOnClickListener(this);
		rl_play = (RelativeLayout) view.findViewById(R.id.rl_play);
		ll_play = (LinearLayout) view.findViewById(R.id.ll_play);
		// This fragment's onClick has no case for ll_play, so taps do nothing until getData
		// replaces this listener with the video-opening one.
		ll_play.setOnClickListener(this);
		// Starts the plan request as soon as the views it fills are bound.
		getgoods();//轮播的图片数据
		
	}

	@Override
	public void initData() {
		getData();
	}
	
	private ImageView iv_flowing;
	private void getData() {
		Map<String, String> map = new HashMap<>();
		// Opens the progress dialog; onResponse or onErrorResponse here closes it, and the plan
		// response closes it as well.
		ShowDialog("");
		ZmStringRequest request = new ZmStringRequest("http://api.naming.example/index.php/index/index/master", null, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				System.err.println("获取视频数据" + response);
				Log.e("TAG", response);
				// Closes the dialog before parsing, so an empty body, an error code other than "0"
				// or a JSONException leaves it closed with nothing loaded and no message.
				dismissDialog();
				try {
					if (!TextUtils.isEmpty(response)) {
						JSONObject obj = new JSONObject(response);
						if (TextUtils.equals(obj.getString("error"), "0")) {
							JSONObject jsonObject = obj.getJSONObject("data");
							String master_video = jsonObject.getString("master_video");
							String master_desc = jsonObject.getString("master_desc");
							String master_serve = jsonObject.getString("master_serve");
							String master_flow = jsonObject.getString("master_flow");
							String master_show = jsonObject.getString("master_show");
							AtyUtils.loadImageByUrl(context, "http://api.naming.example/"+master_desc, iv_desc);
							// master_serve holds comma-separated paths: for "s.png,f.png" the
							// first goes to iv_service and the second to iv_flow; with a single
							// path iv_flow is left unloaded.
							String[] split = master_serve.split(",");
							if (split.length>0) {
								AtyUtils.loadImageByUrl(context, "http://api.naming.example/"+split[0], iv_service);
							}
							if (split.length>1) {
								AtyUtils.loadImageByUrl(context, "http://api.naming.example/"+split[0], iv_service);
								AtyUtils.loadImageByUrl(context, "http://api.naming.example/"+split[1], iv_flow);
							}
							
							AtyUtils.loadImageByUrl(context, "http://api.naming.example/"+master_show, iv_show);
							AtyUtils.loadImageByUrl(context, "http://api.naming.example/"+master_flow, iv_flowing);
							// Replaces the listener set in initViews; master_video goes to
							// openBrowser as-is, without the host prefix the images get.
							ll_play.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									AtyUtils.openBrowser(context, master_video);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Closes the dialog and shows a generic network toast; the request is not retried.
				dismissDialog();
				AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
			}
		});
		ZmNetUtils.request(request);
	
	}
	
	
	/**
	 * Read by PlanClickListener through the banner page index; each successful plan response
	 * replaces it wholesale rather than merging.
	 */
	private List<Bean> plans = new ArrayList<>();
	//创建轮播条目的View
		private void initBanner(final List<Ad> list) {
			List<View> imageList = new ArrayList<>();
			// One page per ad; each click area is tagged with its index i, which PlanClickListener
			// later uses to index plans.
			for (int i = 0; i < list.size(); i++) {
				View view = View.inflate(context, R.layout.item_creatorder, null);
				ImageView iv = (ImageView) view.findViewById(R.id.id_view);
				iv.setScaleType(ScaleType.FIT_CENTER);
				AtyUtils.loadImageByUrl(context, list.get(i).url, iv);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				tv_price.setText(""+list.get(i).price);
				View ll_click_area = view.findViewById(R.id.ll_click_area);
				ll_click_area.setTag(i);
				ll_click_area.setOnClickListener(new PlanClickListener());
				
				imageList.add(view);
			}
			
			// An empty list sets no adapter, so the pager keeps whatever it showed before.
			if (imageList.size()>0) {
				view_pager.setPageMargin(90);
				ZmImageAdapter2 adapter = new ZmImageAdapter2(imageList);
				view_pager.setAdapter(adapter);
			}
			// With two or more pages, jumps to the middle page one second later on the shared
			// QiMing.handler: 5 ads give 5/2 = 2, the third page, which also fires onPageSelected
			// and moves the highlighted dot.
			if(imageList.size()>1){
				QiMing.handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						view_pager.setCurrentItem(list.size()/2);
					}
				}, 1000);
			}
		}

	
	@Override
	public void onPause() {
		super.onPause();
		// Stops any playing video when the page leaves the foreground, then ends the analytics
		// page started in onResume.
		JCVideoPlayer.releaseAllVideos();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	public void onBackPressed() {
		if (JCVideoPlayer.backPress()) {
		}
	}

	/**
	 * Drawable ids for the dots; 0 means the built-in point_selected2 and point_normal1 are used.
	 */
	private int point_selected;
	private int point_normal;
	/** 总跟数 */
	private int totalSize;
	private List<ImageView> pointsImageView;
	/**
	 * Index of the dot currently drawn as selected; onPageSelected resets that dot to normal
	 * before highlighting the new one.
	 */
	private int lastPosition = 0;
	private int currentPosition = 0;
	/**
	 * Builds totalSize dots, with the first one selected. Every dot after the first gets a 4dp
	 * left margin; at density 2.0 that is (int)(4*2+0.5) = 8px. A zero resource id falls back to
	 * the default drawables.
	 */
	public void initPointList(int totalSize, LinearLayout points) {
		this.totalSize = totalSize;
		final float scale = getContext().getResources().getDisplayMetrics().density;
		int marginLeft = (int) (4 * scale + 0.5f);
		pointsImageView = new ArrayList<ImageView>();
		for (int i = 0; i < totalSize; i++) {
			ImageView point = new ImageView(getContext());
			if (i == 0) {
				point.setImageResource(point_selected != 0 ? point_selected : R.drawable.point_selected2);
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(marginLeft, 0, 0, 0);
				point.setLayoutParams(layoutParams);
				point.setImageResource(point_normal != 0 ? point_normal : R.drawable.point_normal1);
			}
			pointsImageView.add(point);
		}
		// Clears old dots first so a repeated call yields exactly totalSize dots instead of
		// appending another set.
		points.removeAllViews();
		points.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < pointsImageView.size(); i++) {
			points.addView(pointsImageView.get(i));
		}
	}
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		public void onPageSelected(int pos) {
			// Swaps dot images only when dots exist; pos stays within pointsImageView because
			// getgoods builds dots and pages from the same ads list, one each.
			if (pointsImageView != null && pointsImageView.size() > 0) {
				pointsImageView.get(lastPosition).setImageResource(point_normal != 0 ? point_normal : R.drawable.point_normal1);
				pointsImageView.get(pos).setImageResource(point_selected != 0 ? point_selected : R.drawable.point_selected2);
				lastPosition = pos;
			}
			currentPosition = pos;
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};
		/**
		 * Guests are sent to Login; signed-in users get the plan_id of the plan at the
		 * tapped page's index.
		 */
		class PlanClickListener implements OnClickListener{

			@Override
			public void onClick(View v) {
				// The tag is the Integer index set in initBanner, unboxed here.
				int position=(int) v.getTag();
				// An empty QiMing.mID counts as signed out.
				if(TextUtils.isEmpty(QiMing.mID)){
					startActivity(new Intent(context, Login.class));
				}else{
					startActivity(new Intent(context, MasterRiseNameActivity1.class).putExtra("plan_id", plans.get(position).plan_id));
				}
			}
			
		}
		private void getgoods() {
			Map<String, String> map = API.getmap("uid", QiMing.mID);
			ZmStringRequest request = new ZmStringRequest("http://api.naming.example/index.php/index/index/plan", null, new Listener<String>() {
				@Override
				public void onResponse(String response) {
					Loger.i("TAG", "字典---------" + response);
					System.err.println("获取数据" + response);
					// Closes the dialog opened by getData; this request does not open one itself.
					dismissDialog();
					// filterJson gates parsing. On success, plans is replaced by the freshly
					// parsed list and ads are built anew from it.
					if (API.filterJson(response)) {
						plans = API.parseJson(response, Bean.class);
						ads.clear();
						for (int i = 0; i < plans.size(); i++) {
							Ad ad = new Ad();
							if (plans.get(i).plan_pic.startsWith("/")) {
								ad.url = "http://api.naming.example"+plans.get(i).plan_pic;
							}else{
								ad.url = "http://api.naming.example/"+plans.get(i).plan_pic;
							}
							ad.price = plans.get(i).plan_price;
						ads.add(ad);
						}
						// Keeps two pages on each side of the current one built, so nearby pages
						// are not recreated while swiping.
						view_pager.setOffscreenPageLimit(2);
						initBanner(ads);
						// Dots and the page listener are set up only when there is at least one
						// page.
						if (ads.size()>0) {
							initPointList(ads.size(), ll_banner_point);
							view_pager.addOnPageChangeListener(pageChangeListener);
						}
						}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		}
	/**
	 * Builds one banner page like initBanner does, but loads through ImageLoader with default_img
	 * as placeholder, puts a fixed symbol before the price, and opens the plan by item.id rather
	 * than by list index.
	 */
	public View getItemView(final Ad item) {
		View v = View.inflate(context, R.layout.item_creatorder, null);
		ImageView iv = (ImageView) v.findViewById(R.id.id_view);
		iv.setScaleType(ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(item.url, iv, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
		tv_price.setText("\uffe5" + item.price);
		View ll_click_area = v.findViewById(R.id.ll_click_area);
		ll_click_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MasterRiseNameActivity1.class).putExtra("plan_id", item.id));
			}
		});
		return v;
	}
	
}
