package com.melvirio.qiming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvirio.qiming.Bean;

import java.util.List;

// SKELETON: to be written
public class AdapterZT4 extends BaseAdapter {
	private List<Bean> list;

	public AdapterZT4(Context context, List<Bean> list) {
		this.list = list;
	}

	public void setData(List<Bean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setdata(List<Bean> list) {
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
