package com.meltaria.health.member.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltaria.health.member.R;
import com.meltaria.health.member.inter.EventbusInter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A row of text tabs with an underline under the selected one. At most maxColumn tabs share the
 * width; more tabs make the row scroll sideways. Tapping a tab selects it and posts
 * EventbusInter(id of the tab, "0" for block 1 or "1" otherwise).
 */
public class IndicatorTabBar extends HorizontalScrollView {
	private final LinearLayout tabLayout;
	private final Paint underlinePaint = new Paint();
	private final float textSize;
	private final int textColor;
	private final int selectedTextColor;
	private final int underlineHeight;
	private int maxColumn;
	private int selected;
	private List<String> ids;
	private int block;

	public IndicatorTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTabBar);
		textSize = a.getDimension(R.styleable.IndicatorTabBar_tab_text_size,
				res.getDimension(R.dimen.tab_text_size));
		textColor = a.getColor(R.styleable.IndicatorTabBar_tab_text_color,
				res.getColor(R.color.tab_text_color));
		selectedTextColor = a.getColor(R.styleable.IndicatorTabBar_tab_text_selected_color,
				res.getColor(R.color.tab_text_selected_color));
		underlinePaint.setColor(a.getColor(R.styleable.IndicatorTabBar_tab_underline_color,
				res.getColor(R.color.tab_underline_color)));
		underlineHeight = a.getDimensionPixelSize(R.styleable.IndicatorTabBar_tab_underline_height,
				res.getDimensionPixelSize(R.dimen.tab_underline_height));
		maxColumn = Math.max(1, a.getInteger(R.styleable.IndicatorTabBar_tab_max_column,
				res.getInteger(R.integer.tab_max_column)));
		a.recycle();

		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Replaces the tabs with one per name and selects the first.
	 */
	public void initView(List<String> names) {
		tabLayout.removeAllViews();
		selected = 0;
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		for (int i = 0; i < names.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(names.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					if (ids != null && index < ids.size()) {
						EventBus.getDefault().post(
								new EventbusInter(ids.get(index), block == 1 ? "0" : "1"));
					}
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		updateTabColors();
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the ids posted for the tabs (index-aligned with the names) and the block they belong to.
	 */
	public void initpid(List<String> ids, int block) {
		this.ids = ids;
		this.block = block;
	}

	public void setMaxColumn(int maxColumn) {
		this.maxColumn = Math.max(1, maxColumn);
		requestLayout();
	}

	private void select(int index) {
		selected = index;
		updateTabColors();
		View tab = tabLayout.getChildAt(index);
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		invalidate();
	}

	private void updateTabColors() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			((TextView) tabLayout.getChildAt(i))
					.setTextColor(i == selected ? selectedTextColor : textColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = tabLayout.getChildCount();
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (count > 0 && width > 0) {
			int tabWidth = width / Math.min(count, maxColumn);
			if (tabLayout.getChildAt(0).getLayoutParams().width != tabWidth) {
				for (int i = 0; i < count; i++) {
					tabLayout.getChildAt(i).getLayoutParams().width = tabWidth;
				}
				// The row's own measure spec does not change, so make it measure the tabs again.
				tabLayout.forceLayout();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selected < tabLayout.getChildCount()) {
			View tab = tabLayout.getChildAt(selected);
			int left = tabLayout.getLeft() + tab.getLeft();
			canvas.drawRect(left, getHeight() - underlineHeight, left + tab.getWidth(),
					getHeight(), underlinePaint);
		}
	}
}
