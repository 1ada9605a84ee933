/*
 * Forces the layout's height to one and a half times its measured width, whatever height the
 * parent offers.
 */
package com.melvirio.qiming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 宽高比 2:3 的 LinearLayout */
public class LinearLayout2_3 extends LinearLayout {

	public LinearLayout2_3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math: width 300 gives 450, width 301 gives 451.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 3 / 2, MeasureSpec.EXACTLY));
	}
}
