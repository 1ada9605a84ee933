/*
 * Shows an image fetched from the pic_show endpoint, plus a button that sends logged-out users to
 * login and everyone else to the master naming screen. initViews must run before initData, because
 * the response handler writes into the ImageView found there. The request carries an empty
 * parameter map. On success the returned relative path is appended to the API host and loaded
 * through the shared image loader, and a failed load shows a plain white drawable.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.actvity.MasterRiseNameActivity1;
import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class RiseNameFragment4 extends BaseFragment implements View.OnClickListener{
	private ImageView iv_image;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_rise_name4, null);
	}

	@Override
	public void initViews(View view) {
		iv_image=(ImageView) view.findViewById(R.id.iv_image);
		// Login is checked on every click, so a user who logs in later goes straight to the master
		// screen.
		view.findViewById(R.id.tv_rise_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AtyUtils.islogin()){
					startActivity(new Intent(context,Login.class));
				}else{
					startActivity(new Intent(context, MasterRiseNameActivity1.class));
				}
			}
		});
	}

	@Override
	public void initData() {
		getPic();
	}

	/**
	 * 获取图片接口
	 */
	private void getPic() {
		Map<String, String> params = new HashMap<String, String>();
		ZmNetUtils.request(new ZmStringRequest(API.pic_show, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						LogUtil.i("推荐名字数据", response);
						// filterJson passes only when error is "0"; data.pic_content is a relative
						// path that needs API.IP in front, e.g. IP plus "/x.png".
						if (API.filterJson(response)) {
							JSONObject obj = JSON.parseObject(response);
							String pic= obj.getJSONObject("data").getString("pic_content");
							ImageLoader.getInstance().displayImage(API.IP+pic, iv_image, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									// On failure the view falls back to the white drawable rather
									// than keeping whatever it showed before.
									iv_image.setImageResource(R.drawable.white);
								}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									
								}
							});
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
					}
				}));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_rise_name:
			break;
		
		}
	}
	

}
