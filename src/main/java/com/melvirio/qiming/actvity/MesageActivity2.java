/*
 * Static service-agreement screen: it puts the mesage_agreement string into tv_content of the
 * layout_mesage layout that MesageActivity also uses, and loads nothing, so initData is empty.
 */
package com.melvirio.qiming.actvity;

import android.widget.TextView;

import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.R;
import com.melvirio.qiming.utils.AtyUtils;

/** 服务协议 */
public class MesageActivity2 extends BaseActivity2 {
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_mesage);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "服务协议", "", false, null);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.mesage_agreement);
	}

	@Override
	public void initData() {
	}
}
