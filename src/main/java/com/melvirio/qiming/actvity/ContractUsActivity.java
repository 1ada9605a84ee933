/*
 * Contact screen with a back arrow that finishes it and three call rows handled by one onClick.
 * tv_call1 opens a chat URI. tv_call2 and tv_call3 require a non-empty QiMing.mID, otherwise Login
 * opens; they show showDialog1 and showDialog. Those two dialogs reuse the dislog_weixin layout
 * and differ only in the account text and label they fill in. In both, confirm copies the account
 * text to the clipboard and then tries to start the external messaging app, showing a toast if it
 * is missing.
 */
package com.melvirio.qiming.actvity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.utils.AtyUtils;

public class ContractUsActivity extends BaseActivity2 implements
		View.OnClickListener {

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_contract_us);
	}

	@Override
	public void initViews() {
		// The back arrow is wired here by hand, so tapping it simply finishes this activity.
		findViewById(R.id.iv_title_bar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// All three rows route to onClick below, which tells them apart by view id.
		findViewById(R.id.tv_call1).setOnClickListener(this);
		findViewById(R.id.tv_call2).setOnClickListener(this);
		findViewById(R.id.tv_call3).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call1:
			// Opens the custom-scheme URI with ACTION_VIEW, so the system picks the handler.
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
			break;
		case R.id.tv_call2:
			// An empty QiMing.mID is treated as not logged in; Login opens instead of the dialog.
			if (TextUtils.isEmpty(QiMing.mID)) {
				startActivity(new Intent(mActivity, Login.class));
			} else {
				showDialog1();
			}
			break;
		case R.id.tv_call3:
			if (TextUtils.isEmpty(QiMing.mID)) {
				startActivity(new Intent(mActivity, Login.class));
			} else {
				showDialog();
			}
			break;
		}
	}

	/**
	 * Fills the shared layout with one account text and its label before wiring the listener.
	 */
	private void showDialog() {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.dislog_weixin,
				null);
		final Dialog dialog = AtyUtils.showDialog(mActivity, v,
				R.style.simpledialog, Gravity.CENTER);
		final TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
		TextView message = (TextView) v.findViewById(R.id.message);
		// tv_number's text is what confirm later copies, so changing it here changes the copied
		// value.
		tv_number.setText("wx_demo_a");
		message.setText("微信号");
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.tv_cancel:
					dialog.dismiss();
					break;
				case R.id.tv_dialog_confirm:
					// Copying comes before the launch, so the clipboard already holds the account
					// text even when starting the app fails.
					ClipboardManager cm1 = (ClipboardManager) mActivity
							.getApplicationContext().getSystemService(
									Context.CLIPBOARD_SERVICE);
					cm1.setText(tv_number.getText().toString());
					AtyUtils.showShort(mActivity, "复制成功，前去搜索！", false);
					// Starts the external app by naming its launcher component explicitly with
					// FLAG_ACTIVITY_NEW_TASK; ActivityNotFoundException means the app is not
					// installed and is answered with a toast.
					try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						ComponentName cmp = new ComponentName(
								"com.tencent.mm",
								"com.tencent.mm.ui.LauncherUI");
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(cmp);
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mActivity, "检查到您手机没有安装微信，请安装后使用该功能",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}

		};
		// The listener is attached before show, so taps work from the moment the dialog appears.
		v.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
		v.findViewById(R.id.tv_dialog_confirm).setOnClickListener(
				onClickListener);
		v.findViewById(R.id.tv_number).setOnClickListener(onClickListener);
		dialog.show();
	}

	/**
	 * Does the same work as showDialog but with a different account text and label; an edit to the
	 * confirm flow must be made in both methods to keep them alike.
	 */
	private void showDialog1() {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.dislog_weixin,
				null);
		final Dialog dialog = AtyUtils.showDialog(mActivity, v,
				R.style.simpledialog, Gravity.CENTER);
		final TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
		TextView message = (TextView) v.findViewById(R.id.message);
		// This value is placed in tv_number and is what confirm copies to the clipboard.
		tv_number.setText("wx_demo_b");
		message.setText("微信客服");
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.tv_cancel:
					dialog.dismiss();
					break;
				case R.id.tv_dialog_confirm:
					// Uses the application context's clipboard service, the same service
					// showDialog uses.
					ClipboardManager cm1 = (ClipboardManager) mActivity
							.getApplicationContext().getSystemService(
									Context.CLIPBOARD_SERVICE);
					cm1.setText(tv_number.getText().toString());
					AtyUtils.showShort(mActivity, "复制成功，前去搜索！", false);
					try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						ComponentName cmp = new ComponentName(
								"com.tencent.mm",
								"com.tencent.mm.ui.LauncherUI");
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(cmp);
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mActivity, "检查到您手机没有安装微信，请安装后使用该功能",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}

		};
		v.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
		v.findViewById(R.id.tv_dialog_confirm).setOnClickListener(
				onClickListener);
		v.findViewById(R.id.tv_number).setOnClickListener(onClickListener);
		dialog.show();
	}
}
