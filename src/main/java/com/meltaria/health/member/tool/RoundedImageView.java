package com.meltaria.health.member.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltaria.health.member.R;

/**
 * 圆角图片: the image is cut to a rounded rectangle (or an oval), with an optional border.
 *
 * XML attrs (styleable RoundedImageView) read here: riv_corner_radius and the four
 * riv_corner_radius_* (each overrides riv_corner_radius for its corner), riv_border_width,
 * riv_border_color, riv_oval. android:scaleType is read by ImageView; the tile and
 * mutate-background attrs are accepted and have no effect.
 */
public class RoundedImageView extends ImageView {

	/** Radius of each corner, indexed by {@link Corner}; the indices follow Path's corner order. */
	private final float[] corners = new float[4];
	private final boolean oval;
	private final int borderWidth;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		float radius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
		setCorner(Corner.TOP_LEFT, a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_top_left, radius));
		setCorner(Corner.TOP_RIGHT, a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_top_right, radius));
		setCorner(Corner.BOTTOM_RIGHT, a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_bottom_right, radius));
		setCorner(Corner.BOTTOM_LEFT, a.getDimension(R.styleable.RoundedImageView_riv_corner_radius_bottom_left, radius));
		borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.BLACK));
		oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	private void setCorner(@Corner int corner, float radius) {
		corners[corner] = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		outline(rect);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			float half = borderWidth / 2f;
			rect.inset(half, half);
			outline(rect);
			canvas.drawPath(path, borderPaint);
		}
	}

	private void outline(RectF r) {
		path.reset();
		if (oval) {
			path.addOval(r, Path.Direction.CW);
			return;
		}
		float[] radii = new float[8];
		for (int i = 0; i < corners.length; i++) {
			radii[2 * i] = corners[i];
			radii[2 * i + 1] = corners[i];
		}
		path.addRoundRect(r, radii, Path.Direction.CW);
	}
}
