/*
 * Static FAQ screen: it puts the mesage_faq string into tv_content of layout_mesage, the layout
 * MesageActivity2 also uses, and fetches nothing, so initData is empty.
 */
package com.melvirio.qiming.actvity;

import android.widget.TextView;

import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.R;
import com.melvirio.qiming.utils.AtyUtils;

/** 常见问题 */
public class MesageActivity extends BaseActivity2 {
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_mesage);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "常见问题", "", false, null);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.mesage_faq);
	}

	@Override
	public void initData() {
	}
}
