/*
 * Stand-in for the auto-scroll-view library's RecyclingPagerAdapter (not served by any registry): a
 * small replacement written from the app's calls. Subclasses build each page in getView; pages the
 * ViewPager destroys are kept and handed back as convertView for later pages.
 */
package com.autoscrollview.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * All destroyed pages share one scrap pool here, unlike the library's adapter, which sorts
	 * scrap by getItemViewType.
	 */
	private final ArrayDeque<View> scrap = new ArrayDeque<View>();

	/** Returns the page for position, reusing convertView (a destroyed page) when it is not null. */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, scrap.poll(), container);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrap.push(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
