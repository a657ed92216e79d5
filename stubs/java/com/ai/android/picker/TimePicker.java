/*
 * Stand-in for the com.ai.android.picker TimePicker widget (not served by any registry): a small
 * replacement written from the app's calls. Two wheels (hour 0-23, minute), starting at the current
 * time; getmytime() gives the chosen time as "HH:mm".
 */
package com.ai.android.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class TimePicker extends FrameLayout {

	private NumberPicker hour;
	private NumberPicker minute;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Calendar now = Calendar.getInstance();
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		hour = DatePicker.wheel(row, 0, 23, now.get(Calendar.HOUR_OF_DAY), "时");
		minute = DatePicker.wheel(row, 0, 59, now.get(Calendar.MINUTE), "分");
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** The chosen time, "HH:mm". */
	public String getmytime() {
		return String.format(Locale.ROOT, "%02d:%02d", hour.getValue(), minute.getValue());
	}
}
