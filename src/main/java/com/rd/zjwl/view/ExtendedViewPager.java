/*
 * Changes only the pager's test of whether a child can scroll, so TouchImageView children decide
 * for themselves.
 */
package com.rd.zjwl.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that lets a zoomed TouchImageView pan to its edge before the next page is shown.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof TouchImageView) {
			// A finger moving by dx reveals content on the opposite side. A rightward drag (dx >
			// 0) therefore asks about direction -dx, the image's hidden left part.
			return v.canScrollHorizontally(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
