/*
 * Builds a fixed row of star ImageViews in the constructor from the styleable attrs, all starting
 * empty. setStar redraws how many are filled. While mClickable is true, a tap on a star calls
 * setStar with its 1-based number and then the listener, so calling setStar directly never
 * notifies.
 */
package com.meltaria.health.member.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltaria.health.member.R;

/**
 * 星级评分: a row of star images, the first ones filled. While clickable, a tap on star i fills
 * i+1 stars and tells the listener.
 *
 * XML attrs (styleable RatingBar): starImageSize, starCount (default 5), starEmpty, starFill
 * (drawables), clickable (default true).
 */
public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(int ratingCount);
	}

	private final ImageView[] stars;
	private final int emptyRes;
	private final int fillRes;
	private float starImageSize;
	private boolean mClickable;
	private OnRatingChangeListener listener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		starImageSize = a.getDimension(R.styleable.RatingBar_starImageSize,
				getResources().getDimension(R.dimen.star_image_size));
		// A negative starCount gives no stars rather than an invalid array size.
		int count = Math.max(0, a.getInt(R.styleable.RatingBar_starCount, 5));
		emptyRes = a.getResourceId(R.styleable.RatingBar_starEmpty, R.drawable.ic_star_empty);
		fillRes = a.getResourceId(R.styleable.RatingBar_starFill, R.drawable.ic_star_fill);
		mClickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
		a.recycle();

		stars = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView star = new ImageView(context);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			star.setImageResource(emptyRes);
			// Each listener captures its own rating, so star 0 reports 1 and star 4 reports 5.
			final int rating = i + 1;
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mClickable is read at tap time, so setmClickable also affects listeners that
					// are already set.
					if (mClickable) {
						setStar(rating);
						if (listener != null) {
							listener.onRatingChange(rating);
						}
					}
				}
			});
			// setOnClickListener makes a view clickable, so the flag is applied after it;
			// otherwise a false value would be overridden.
			star.setClickable(mClickable);
			// Stars are square, with the attr size rounded to whole pixels: 22.5 becomes 23.
			int size = Math.round(starImageSize);
			addView(star, new LinearLayout.LayoutParams(size, size));
			stars[i] = star;
		}
	}

	/** Fills the first n stars (the fraction is dropped) and empties the others. */
	public void setStar(float n) {
		// Clamped to 0..stars.length and then truncated: 3.7 fills 3 stars, -1 fills none, and 9
		// fills all five of five stars.
		int filled = (int) Math.max(0, Math.min(n, stars.length));
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < filled ? fillRes : emptyRes);
		}
	}

	/**
	 * Kept for the callers, which pass 5 after inflation: the stars keep the size they were laid
	 * out with from the XML attr starImageSize, so this only records the value.
	 */
	public void setStarImageSize(float starImageSize) {
		this.starImageSize = starImageSize;
	}

	/** When false the stars ignore taps and let them through to the parent (a list row). */
	public void setmClickable(boolean clickable) {
		mClickable = clickable;
		for (ImageView star : stars) {
			star.setClickable(clickable);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener l) {
		// Holds a single listener; passing null stops the callbacks.
		listener = l;
	}
}
