package com.meltaria.health.member.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 两段式切换按钮: two labels side by side, one of them selected. A tap on the other one selects it
 * and tells the listener. The first segment is selected at start unless the XML attr index says 1.
 *
 * XML attrs (styleable SegmentView): content ("左|右" or "左,右"), index, textSiz, textColorN (the
 * label colour when not selected), textColorP (when selected), leftBg, rightBg (drawables with a
 * state_selected state).
 */
public class SegmentView extends LinearLayout {

	public interface OnIndexChangedListener {
		void onChanged(SegmentView view, int index);
	}

	private final TextView[] segments = new TextView[2];
	private int index;
	private OnIndexChangedListener listener;

	public SegmentView(Context context, AttributeSet attrs) {
		this(context, attrs, R.drawable.segment_left_selector, R.drawable.segment_right_selector,
				R.color.widget_accent, R.color.widget_white);
	}

	/**
	 * For subclasses with another look: the drawables and colours used when the XML does not give
	 * leftBg, rightBg, textColorN and textColorP.
	 */
	protected SegmentView(Context context, AttributeSet attrs, int leftBgRes, int rightBgRes,
			int colorNRes, int colorPRes) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
		String content = a.getString(R.styleable.SegmentView_content);
		int start = a.getInt(R.styleable.SegmentView_index, 0);
		float textSize = a.getDimension(R.styleable.SegmentView_textSiz,
				getResources().getDimension(R.dimen.segment_text_size));
		int colorN = a.getColor(R.styleable.SegmentView_textColorN, getResources().getColor(colorNRes));
		int colorP = a.getColor(R.styleable.SegmentView_textColorP, getResources().getColor(colorPRes));
		int[] bgs = {a.getResourceId(R.styleable.SegmentView_leftBg, leftBgRes),
				a.getResourceId(R.styleable.SegmentView_rightBg, rightBgRes)};
		a.recycle();

		String[] labels = content == null ? new String[0] : content.split("[|,，]");
		ColorStateList colors = new ColorStateList(
				new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
				new int[] {colorP, colorN});
		for (int i = 0; i < segments.length; i++) {
			TextView tv = new TextView(context);
			tv.setText(i < labels.length ? labels[i].trim() : "");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colors);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(bgs[i]);
			int pad = (int) (6 * getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			final int position = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			segments[i] = tv;
		}
		index = start == 1 ? 1 : 0;
		segments[index].setSelected(true);
	}

	public void setOnIndexChangedListener(OnIndexChangedListener l) {
		listener = l;
	}

	private void select(int position) {
		if (position == index) {
			return;
		}
		segments[index].setSelected(false);
		index = position;
		segments[index].setSelected(true);
		onIndexChanged(index);
	}

	/** Called after the user selected another segment. */
	protected void onIndexChanged(int index) {
		if (listener != null) {
			listener.onChanged(this, index);
		}
	}
}
