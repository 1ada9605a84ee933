/*
 * Plain Dialog subclass; its constructor just passes the context on.
 */
package com.melvirio.qiming.dialog;

import android.app.Dialog;
import android.content.Context;

/** 提示对话框 */
public class DefaultHintDialog extends Dialog {

	public DefaultHintDialog(Context context) {
		super(context);
	}
}
