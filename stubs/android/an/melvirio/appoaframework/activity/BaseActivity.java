/*
 * Stand-in for the maker's framework (an.melvirio.appoaframework), which can't be had: the base
 * activity the app's screens extend, with the members they call.
 */
package an.melvirio.appoaframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

	public Activity mActivity;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		onCreateThisActivity();
		initViews();
		initData();
	}

	public abstract void onCreateThisActivity();

	public abstract void initViews();

	public abstract void initData();

	/** 显示加载框 */
	public void ShowDialog(String message) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/** 关闭加载框 */
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}
}
