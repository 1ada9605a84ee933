/*
 * Forces the image view's height to four thirds of its width, whatever height the parent offers.
 */
package com.melvirio.qiming.weight.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 宽高比 3:4 的 ImageView */
public class ImageView3_4 extends ImageView {

	public ImageView3_4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math: width 300 gives 400, width 301 gives 401.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 4 / 3, MeasureSpec.EXACTLY));
	}
}
