/*
 * Binds recommended names to item_rise_name rows: the stored surname is prefixed to each name, and
 * the collect icon reflects isCollect. The collect and analysis views both carry the row position
 * as tag and share one caller-supplied listener, so the caller must tell them apart by view id and
 * use the tag as the list index.
 */
package com.melvirio.qiming.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvirio.qiming.R;
import com.melvirio.qiming.bean.RecommendName;
import com.melvirio.qiming.net.SpUtils;

import java.util.List;

/** 推荐名字：姓加名的全名、名字解析和收藏，后两者的 tag 是行号 */
public class RiseNameAdatper extends BaseAdapter {
	private Context context;
	private String sur;
	private List<RecommendName> list;
	private View.OnClickListener listener;

	public RiseNameAdatper(Context context, List<RecommendName> list) {
		this.context = context;
		this.list = list;
		// Read once here; a surname saved later shows only in a new adapter, since setdata doesn't
		// re-read it, and an absent key gives an empty prefix.
		sur = (String) SpUtils.getData(context, "sur", "");
	}

	public void setdata(List<RecommendName> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rise_name, null);
		}
		// With surname 王, fonts_status "1" and fonts_name 明 the row shows 王明; any other status
		// joins fonts_id_one_name and fonts_id_two_name after the surname.
		RecommendName name = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(TextUtils.equals(name.fonts_status, "1")
				? sur + name.fonts_name : sur + name.fonts_id_one_name + name.fonts_id_two_name);
		TextView tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
		tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context,
				name.isCollect ? R.drawable.icon_collected : R.drawable.icon_collect), null, null);
		View tv_jiezi = convertView.findViewById(R.id.tv_jiezi);
		// Tags are boxed Integers, to be read back as the position in list.
		tv_collect.setTag(position);
		tv_jiezi.setTag(position);
		tv_collect.setOnClickListener(listener);
		tv_jiezi.setOnClickListener(listener);
		return convertView;
	}
}
