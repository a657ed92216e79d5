/*
 * Maps wheel positions to consecutive integers. An item's value is min plus its index, and its
 * text is built afresh on each call. When min is greater than max, the count clamps to 0, so the
 * wheel shows nothing.
 */
package com.meltaria.health.member.wheelview.adapter;

import android.content.Context;

/**
 * The numbers min..max for a WheelView: item i is min+i, written with the format (e.g. "%02d")
 * when one is given, followed by the label (e.g. "年").
 */
public class NumericWheelAdapter {

	private final int min;
	private final int max;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	/** The context is taken for the callers' sake; the adapter needs none. */
	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	public int getItemsCount() {
		// For example, min 1 and max 12 give 12 items.
		return Math.max(0, max - min + 1);
	}

	/** The text of item index, or null outside 0..getItemsCount()-1. */
	public String getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		// The format is applied with String.format in the default locale.
		String text = format == null ? Integer.toString(value) : String.format(format, value);
		return text + label;
	}
}
