/*
 * A drawn wheel picker. currentItem and a pixel offset together give the wheel's position. Drags
 * feed pixel deltas to scrollWheel directly. Flings and settling feed them through the Scroller,
 * which computeScroll reads each frame. scrollWheel turns the accumulated offset into whole item
 * steps, wraps or pins at the ends, and calls the change listener when the index moves. onDraw
 * draws the items around currentItem shifted up by offset, and settle rolls any leftover offset
 * back to 0 so the wheel stops on one item.
 */
package com.meltaria.health.member.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.meltaria.health.member.R;
import com.meltaria.health.member.wheelview.adapter.NumericWheelAdapter;

/**
 * 滚轮选择器: a vertical list of values with the current one in the middle band and a few
 * neighbours above and below. Dragged or flung, it always comes to rest on one item. A cyclic
 * wheel goes round from the last item to the first.
 */
public class WheelView extends View {

	/**
	 * Duration of the roll that settle starts to align the nearest item.
	 */
	private static final int SETTLE_MILLIS = 200;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	/**
	 * Sets the measured height, and with it how many rows are drawn either side of the centre.
	 */
	private int visibleItems = 5;
	private int currentItem;
	/** How far, in pixels, the wheel has been moved from currentItem towards the next items. */
	private int offset;

	private final int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int textColor;
	private final int otherTextColor;
	private final Drawable valueBand;
	/**
	 * Drives both flings and settle. lastScrollerY holds its previous y, so computeScroll applies
	 * only the change since the last frame.
	 */
	private final Scroller scroller;
	private final int minFling;
	private final int maxFling;
	/**
	 * Obtained on the first touch event and recycled on UP or CANCEL.
	 */
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private int lastScrollerY;
	/**
	 * While the finger is down, computeScroll does not settle the wheel.
	 */
	private boolean dragging;
	private OnWheelChangedListener changedListener;

	/** Told each time the wheel's current item changes. */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
		textPaint.setTextSize(getResources().getDimension(R.dimen.wheel_text_size));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textColor = getResources().getColor(R.color.widget_text);
		otherTextColor = getResources().getColor(R.color.widget_text_light);
		valueBand = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		// The default background is used only when none came from XML or a style.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Stops any motion and clears the offset, so no pixels from the old items carry over. No
		// change listener is called here, even when currentItem is clamped.
		scroller.forceFinished(true);
		offset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			// For example, 28 items with currentItem 30 gives 27, and an empty adapter gives 0.
			currentItem = Math.max(0, count - 1);
		}
		// The width depends on the widest item text, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		changedListener = listener;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		// Clamped to at least 1 row.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/** Shows the item at once; out of range it wraps round on a cyclic wheel and is clamped otherwise. */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		offset = 0;
		int count = getItemsCount();
		int before = currentItem;
		if (count == 0) {
			currentItem = 0;
		} else if (cyclic) {
			// The double modulo handles negatives: with 12 items, −1 becomes 11 and 13 becomes 1.
			currentItem = ((index % count) + count) % count;
		} else {
			// For example, index 30 with 28 items gives 27.
			currentItem = Math.max(0, Math.min(index, count - 1));
		}
		// The listener hears only a real change of index, not a call with the same index.
		changed(before);
		invalidate();
	}

	private void changed(int before) {
		if (currentItem != before && changedListener != null) {
			changedListener.onChanged(this);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		// Measures every item's text on each pass and keeps the widest.
		for (int i = 0; i < getItemsCount(); i++) {
			textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItemText(i)));
		}
		// One item height is added to the widest text as extra width, plus horizontal padding.
		int width = (int) Math.ceil(textWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
		// For example, 5 rows of 40 px give 200 px plus vertical padding.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		// The band and item positions are centred on the whole view, not the padded area.
		float centerY = getHeight() / 2f;
		valueBand.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
		valueBand.draw(canvas);
		// ascent is negative, so subtracting this midpoint from y centres the glyphs on y instead
		// of sitting them on their baseline.
		float textMiddle = (textPaint.ascent() + textPaint.descent()) / 2f;
		// One extra row on each side lets rows partly scrolled into view appear. With 5 visible,
		// half is 3, and 7 rows are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// For example, with offset 10 and item height 40, the next item (i = 1) sits 30 px
			// below the centre.
			float y = centerY + i * itemHeight - offset;
			float distance = Math.abs(y - centerY);
			// Only the row within half an item of the centre gets the main text colour.
			textPaint.setColor(distance < itemHeight / 2f ? textColor : otherTextColor);
			// Fades with distance, down to a floor of 0.2 × 255 = 51. The centred row is fully
			// opaque.
			textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (centerY + itemHeight))));
			canvas.drawText(adapter.getItemText(index), centerX, y - textMiddle, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture to the parent when the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				dragging = true;
				lastTouchY = event.getY();
				if (getParent() != null) {
					// Keeps enclosing scroll views from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving the finger up gives a positive dy, which moves the wheel towards the next
				// items.
				int dy = (int) (lastTouchY - event.getY());
				if (dy != 0) {
					// Moves the anchor only by the whole pixels used, so fractions add up. With
					// last 100.0 and y 97.6, dy is 2, last becomes 98.0, and the remaining 0.4
					// counts on the next move.
					lastTouchY -= dy;
					scrollWheel(dy);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// Pixels per second, capped at the platform's maximum fling speed.
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (Math.abs(velocity) > minFling) {
					lastScrollerY = 0;
					// The sign is flipped because a downward finger velocity means moving towards
					// earlier items. The huge bounds let the fling end only by friction or when
					// stopAtEdge ends it early.
					scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					invalidate();
				} else {
					settle();
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame applies only the scroller's movement since the last frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollWheel(y - lastScrollerY);
			lastScrollerY = y;
			invalidate();
		} else if (!dragging && offset != 0) {
			settle();
		}
	}

	/** Moves the wheel by dy pixels (positive towards the next items), passing items as it goes. */
	private void scrollWheel(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int before = currentItem;
		offset += dy;
		// Rounds to the nearest item, so the offset stays within half an item. With an item height
		// of 40, offset 25 gives 1 step and −15 left; offset 70 gives 2 steps and −10 left.
		int steps = Math.round((float) offset / itemHeight);
		int target = currentItem + steps;
		offset -= steps * itemHeight;
		if (cyclic) {
			currentItem = ((target % count) + count) % count;
			// A cyclic wheel never pins at an end; it just wraps the index.
			changed(before);
			return;
		}
		// A non-cyclic wheel pins when it passes the first item, or sits on it while being pulled
		// further back, and likewise at the last item. Pinning zeroes the offset and stops any
		// fling.
		if (target <= 0 && (target < 0 || offset < 0)) {
			currentItem = 0;
			stopAtEdge();
		} else if (target >= count - 1 && (target > count - 1 || offset > 0)) {
			currentItem = count - 1;
			stopAtEdge();
		} else {
			currentItem = target;
		}
		changed(before);
	}

	private void stopAtEdge() {
		offset = 0;
		scroller.forceFinished(true);
	}

	/** Rolls to the nearest item, so the wheel rests with one value in the band. */
	private void settle() {
		if (offset != 0) {
			lastScrollerY = 0;
			// Scrolls from 0 to −offset. For example, offset 15 means scrolling to −15, and
			// computeScroll's deltas, adding up to −15, bring the offset to 0.
			scroller.startScroll(0, 0, 0, -offset, SETTLE_MILLIS);
			invalidate();
		}
	}
}
