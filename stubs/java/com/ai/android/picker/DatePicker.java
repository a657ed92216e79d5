/*
 * Stand-in for the com.ai.android.picker DatePicker widget (not served by any registry): a small
 * replacement written from the app's calls. Three wheels (year, month, day), starting at today;
 * getMyDay() gives the chosen day as "yyyy-MM-dd".
 */
package com.ai.android.picker;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends FrameLayout {

	private NumberPicker year;
	private NumberPicker month;
	private NumberPicker day;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		year = wheel(row, y, y + 1, y, "年");
		month = wheel(row, 1, 12, now.get(Calendar.MONTH) + 1, "月");
		day = wheel(row, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH),
				now.get(Calendar.DAY_OF_MONTH), "日");
		NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(year.getValue(), month.getValue() - 1, 1);
				day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		year.setOnValueChangedListener(fixDays);
		month.setOnValueChangedListener(fixDays);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	static NumberPicker wheel(LinearLayout row, int min, int max, int value, final String suffix) {
		NumberPicker p = new NumberPicker(row.getContext());
		p.setMinValue(min);
		p.setMaxValue(max);
		p.setValue(value);
		p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		if (Build.VERSION.SDK_INT >= 29) {
			p.setTextColor(Color.rgb(0x21, 0x21, 0x21)); // readable on the layout's white background
		}
		p.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int v) {
				return String.format(Locale.ROOT, "%02d", v) + suffix;
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = (int) (6 * row.getResources().getDisplayMetrics().density);
		row.addView(p, lp);
		return p;
	}

	/** The chosen day, "yyyy-MM-dd". */
	public String getMyDay() {
		return String.format(Locale.ROOT, "%04d-%02d-%02d", year.getValue(), month.getValue(),
				day.getValue());
	}
}
