/*
 * Lists candidate characters as single text rows; setData swaps the list and refreshes, and the
 * highlight follows each item's isChecked, which this adapter reads but never changes.
 */
package com.melvirio.qiming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvirio.qiming.R;
import com.melvirio.qiming.bean.SelectName;

import java.util.List;

/** 自选名字的候选字：字、拼音和五行，选中的一个标红 */
public class NameAdapter extends BaseAdapter {
	private Context context;
	private List<SelectName> list;

	public NameAdapter(Context context, List<SelectName> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<SelectName> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_name, null);
		}
		SelectName name = list.get(position);
		// The row itself is cast to TextView, so item_name's root must be a TextView.
		TextView tv_name = (TextView) convertView;
		// For example name A, pinyin a and element X render as "A  a  【X】", with two spaces
		// between parts.
		tv_name.setText(name.fonts_name + "  " + name.fonts_pin + "  【" + name.fonts_five + "】");
		// Colour and background are set in both states so a recycled row never keeps another
		// item's highlight.
		tv_name.setTextColor(context.getResources().getColor(name.isChecked ? R.color.themeColor : R.color.black));
		tv_name.setBackgroundColor(context.getResources().getColor(name.isChecked ? R.color.cate_bg : R.color.white));
		return convertView;
	}
}
