package com.melvirio.qiming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvirio.qiming.bean.SelectName;

import java.util.List;

// SKELETON: to be written
public class NameAdapter1 extends BaseAdapter {
	private List<SelectName> list;

	public NameAdapter1(Context context, List<SelectName> list) {
		this.list = list;
	}

	public void setData(List<SelectName> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setdata(List<SelectName> list) {
		setData(list);
	}

	public void setOnClickListener(View.OnClickListener listener) {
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
		return new View(parent.getContext());
	}
}
