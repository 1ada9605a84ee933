/*
 * Shows one article passed as a Bean under the "bean" extra: title, time and content go straight
 * into their TextViews, and the picture loads through AtyUtils.
 */
package com.melvirio.qiming.actvity;

import android.widget.ImageView;
import android.widget.TextView;

import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Bean;
import com.melvirio.qiming.R;
import com.melvirio.qiming.utils.AtyUtils;

/** 一篇户政文章：标题、时间、图片和正文，来自 "bean" */
public class XingNews2 extends BaseActivity2 {
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_xingnews2);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "户政知识", "", false, null);
	}

	@Override
	public void initData() {
		// Callers must pass a Bean under "bean"; an absent extra leaves bean null.
		Bean bean = (Bean) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.tv_title)).setText(bean.title);
		((TextView) findViewById(R.id.tv_time)).setText(bean.time);
		((TextView) findViewById(R.id.tv_content)).setText(bean.content);
		// A pic starting with "/" is a server path and gets the server root prefixed; full
		// addresses and null pass through unchanged.
		String pic = bean.pic != null && bean.pic.startsWith("/") ? "https://api.example" + bean.pic : bean.pic;
		AtyUtils.loadImageByUrl(mActivity, pic, (ImageView) findViewById(R.id.iv_pic));
	}
}
