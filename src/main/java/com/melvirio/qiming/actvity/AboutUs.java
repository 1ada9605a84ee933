/*
 * Shows the app version and, chosen by the int extra type, either the ll2 section or the ll1
 * section, each with its own title. initData wires four views to the single onClick, which
 * branches on view id. Clicks open the contact screen, a chat URI, the agreement screen, or a
 * dialog for the messaging account. The dialog is shown only to a user with a non-empty
 * QiMing.mID; otherwise Login opens. The dialog's cancel, confirm and number views share one
 * listener that switches on id.
 */
package com.melvirio.qiming.actvity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.utils.AtyUtils;

public class AboutUs extends BaseActivity2 implements View.OnClickListener {

	TextView tvname, tv_lianqq;
	LinearLayout fuwuxieyi, ll1, ll2, ll_wx,ll_lianxiwomen;
	/**
	 * Read once in initViews; 0, also the default when the extra is missing, selects ll2, and any
	 * other value selects ll1.
	 */
	int type = 0;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_aboutus);
	}

	@Override
	public void initViews() {
		// Must be read before the branch below, which picks the visible section and title.
		type = getIntent().getIntExtra("type", 0);
		tvname = (TextView) findViewById(R.id.tvname);
		tv_lianqq = (TextView) findViewById(R.id.tv_lianqq);
		fuwuxieyi = (LinearLayout) findViewById(R.id.fuwuxieyi);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
		ll_lianxiwomen=(LinearLayout) findViewById(R.id.ll_lianxiwomen);
		
		tvname.setText(AtyUtils.getVersionName(mActivity));
		if (type == 0) {
			ll2.setVisibility(View.VISIBLE);
			AtyUtils.initTitleBar(mActivity, true, "关于我们", "", false, null);
		} else {
			ll1.setVisibility(View.VISIBLE);
			AtyUtils.initTitleBar(mActivity, true, "联系我们", "", false, null);
		}
	

	}

	@Override
	public void initData() {
		ll_lianxiwomen.setOnClickListener(this);
		tv_lianqq.setOnClickListener(this);
		ll_wx.setOnClickListener(this);
		fuwuxieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lianxiwomen:
			startActivity(new Intent(mActivity, ContractUsActivity.class));
			break;
		case R.id.tv_lianqq:
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
			// Opens the custom-scheme URI with ACTION_VIEW, leaving the choice of handler to the
			// system.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
			break;
		case R.id.ll_wx:
			// An empty QiMing.mID is treated as not logged in, so Login opens instead of the
			// dialog.
			if (TextUtils.isEmpty(QiMing.mID)) {
				startActivity(new Intent(mActivity, Login.class));
			} else {
				showDialog();
			}
			break;
		case R.id.fuwuxieyi:
			Intent intent = new Intent(mActivity, MesageActivity2.class);
			// Passes type 1 so MesageActivity2 receives which content to show.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Inflates dislog_weixin and builds the dialog through AtyUtils.showDialog; tv_number keeps
	 * whatever text the layout gives it.
	 */
	private void showDialog() {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.dislog_weixin,
				null);
		final Dialog dialog = AtyUtils.showDialog(mActivity, v,
				R.style.simpledialog, Gravity.CENTER);
		final TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.tv_cancel:
					dialog.dismiss();
					break;
				case R.id.tv_dialog_confirm:
					try {
						// Starts the external app by naming its launcher component explicitly,
						// with FLAG_ACTIVITY_NEW_TASK; when that app is not installed,
						// ActivityNotFoundException is caught and a toast is shown.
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
				case R.id.tv_number:
					// Copies the text currently in tv_number to the system clipboard, then
					// confirms with a short message.
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(tv_number.getText().toString());
					AtyUtils.showShort(mActivity, "复制成功！", false);
					break;
				}

			}

		};
		// All three views share one listener, so each id must have its own case in the switch
		// above.
		v.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
		v.findViewById(R.id.tv_dialog_confirm).setOnClickListener(
				onClickListener);
		v.findViewById(R.id.tv_number).setOnClickListener(onClickListener);
		dialog.show();
	}

	

}
