package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// SKELETON: to be written
public class FragmentFirst1 extends BaseFragment {
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return new View(context);
	}

	@Override
	public void initViews(View view) {
	}

	@Override
	public void initData() {
	}
}
