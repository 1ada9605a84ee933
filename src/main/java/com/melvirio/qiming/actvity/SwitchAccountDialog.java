/*
 * Asks the user to confirm switching accounts: cancel only closes the dialog, while confirm calls
 * the listener if one is set, so the listener must be registered before the user taps.
 */
package com.melvirio.qiming.actvity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 切换账号对话框：已登录用户点头像时弹出，确定后通过 OnGoodsPayListener 通知调用方。
 */
public class SwitchAccountDialog {

	public interface OnGoodsPayListener {
		void onGoodsScreeningPrice(String minPrice, String maxPrice);
	}

	private Context context;
	private OnGoodsPayListener listener;

	public SwitchAccountDialog(Context context) {
		this.context = context;
	}

	public void setOnGoodsPayListener(OnGoodsPayListener listener) {
		this.listener = listener;
	}

	public void showDialog() {
		new AlertDialog.Builder(context).setMessage("是否切换账号？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// Both price arguments are always empty; the call carries no data and
							// only signals confirmation.
							listener.onGoodsScreeningPrice("", "");
						}
					}
				}).show();
	}
}
