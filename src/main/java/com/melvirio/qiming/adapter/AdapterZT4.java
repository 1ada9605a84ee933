/*
 * Binds each article Bean to an item_zt4 row with title, summary, time and picture. Row ids are
 * simply positions. The list is held by reference, so the caller's changes to it show once the
 * adapter is notified.
 */
package com.melvirio.qiming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirio.qiming.Bean;
import com.melvirio.qiming.R;
import com.melvirio.qiming.utils.AtyUtils;

import java.util.List;

/** 户政文章列表的行：图片、标题、摘要和时间 */
public class AdapterZT4 extends BaseAdapter {
	private Context context;
	private List<Bean> list;

	public AdapterZT4(Context context, List<Bean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and every field is rewritten on each call so no old article
		// shows through.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_zt4, null);
		}
		Bean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.title);
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(bean.desc);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.time);
		// Same path rule as XingNews2: a leading "/" gets the server root, anything else is used
		// as is.
		String pic = bean.pic != null && bean.pic.startsWith("/") ? "https://api.example" + bean.pic : bean.pic;
		AtyUtils.loadImageByUrl(context, pic, (ImageView) convertView.findViewById(R.id.iv_pic));
		return convertView;
	}
}
