/*
 * Adds nothing to NameAdapter; rows bind and highlight exactly as there.
 */
package com.melvirio.qiming.adapter;

import android.content.Context;

import com.melvirio.qiming.bean.SelectName;

import java.util.List;

/** 双名第二个字的候选字，显示同 NameAdapter */
public class NameAdapter1 extends NameAdapter {

	public NameAdapter1(Context context, List<SelectName> list) {
		super(context, list);
	}
}
