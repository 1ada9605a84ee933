/*
 * Activity whose creation, view and data hooks inherited from BaseActivity all do nothing.
 */
package com.melvirio.qiming;

import an.melvirio.appoaframework.activity.BaseActivity;

public class WelComeActivity extends BaseActivity{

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
