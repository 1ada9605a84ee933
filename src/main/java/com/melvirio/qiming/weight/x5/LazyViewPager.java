/*
 * A plain ViewPager subclass with only the XML-inflation constructor, adding no behaviour.
 */
package com.melvirio.qiming.weight.x5;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 起名页的 ViewPager */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
