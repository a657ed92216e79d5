/*
 * Replaces the height spec it is given so the ListView measures every row and takes their total
 * height. The enclosing scroll container then does all the scrolling, and the list never scrolls
 * itself.
 */
package com.meltaria.health.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the full height of its rows, for use inside a ScrollView.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec holds: every row is measured and laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Only the height spec is replaced. The width spec passes through untouched, and whatever
		// height mode the parent asked for (EXACTLY or UNSPECIFIED) is ignored.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
