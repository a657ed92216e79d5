/*
 * Adds nothing to ViewPager beyond its two standard constructors: one for building the pager in
 * code, one that layout inflation calls with XML attributes.
 */
package com.meltaria.health.member.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A plain support ViewPager (it keeps ViewPager's neighbour preloading); NoScrollViewPager extends it.
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
