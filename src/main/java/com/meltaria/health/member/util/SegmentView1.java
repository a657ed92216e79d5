package com.meltaria.health.member.util;

import android.content.Context;
import android.util.AttributeSet;

import com.meltaria.health.member.R;

/**
 * 两段式切换 (tab look): a SegmentView drawn as two tabs, the selected one underlined, with its own
 * listener type. It takes the same XML attrs as SegmentView.
 */
public class SegmentView1 extends SegmentView {

	public interface OnIndexChangedListener {
		void onChanged(SegmentView1 view, int index);
	}

	private OnIndexChangedListener listener;

	public SegmentView1(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.segment_left_selector1, R.drawable.segment_right_selector1,
				R.color.widget_text, R.color.widget_accent);
	}

	public void setOnIndexChangedListener(OnIndexChangedListener l) {
		listener = l;
	}

	@Override
	protected void onIndexChanged(int index) {
		super.onIndexChanged(index);
		if (listener != null) {
			listener.onChanged(this, index);
		}
	}
}
