package com.melvirio.qiming.actvity;

import com.melvirio.qiming.BaseActivity2;

// SKELETON: to be written
public class MasterRiseNameActivity1 extends BaseActivity2 {
	@Override
	public void onCreateThisActivity() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
