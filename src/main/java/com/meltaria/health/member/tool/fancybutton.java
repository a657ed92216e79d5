package com.meltaria.health.member.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 按钮: a LinearLayout holding one TextView, on a rounded background that takes the focus colour
 * while pressed. A ghost button has no fill, only its border.
 *
 * XML attrs (styleable FancyButtonsAttrs) read here: fb_text, fb_textColor, fb_textSize,
 * fb_textGravity, fb_defaultColor, fb_focusColor, fb_borderColor, fb_borderWidth, fb_radius,
 * fb_ghost. The icon and font attrs are accepted and not shown.
 */
public class fancybutton extends LinearLayout {

	private final TextView textView;
	private String text;
	private int textColor;
	private int defaultColor;
	private int focusColor;
	private int borderColor;
	private int borderWidth;
	private float radius;
	private boolean ghost;

	public fancybutton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButtonsAttrs);
		text = a.getString(R.styleable.FancyButtonsAttrs_fb_text);
		textColor = a.getColor(R.styleable.FancyButtonsAttrs_fb_textColor, Color.WHITE);
		float textSize = a.getDimension(R.styleable.FancyButtonsAttrs_fb_textSize,
				getResources().getDimension(R.dimen.widget_text_size));
		int gravity = a.getInt(R.styleable.FancyButtonsAttrs_fb_textGravity, Gravity.CENTER);
		defaultColor = a.getColor(R.styleable.FancyButtonsAttrs_fb_defaultColor,
				getResources().getColor(R.color.widget_accent));
		focusColor = a.getColor(R.styleable.FancyButtonsAttrs_fb_focusColor,
				getResources().getColor(R.color.widget_accent_dark));
		borderColor = a.getColor(R.styleable.FancyButtonsAttrs_fb_borderColor, Color.TRANSPARENT);
		borderWidth = a.getDimensionPixelSize(R.styleable.FancyButtonsAttrs_fb_borderWidth, 0);
		radius = a.getDimension(R.styleable.FancyButtonsAttrs_fb_radius, 0);
		ghost = a.getBoolean(R.styleable.FancyButtonsAttrs_fb_ghost, false);
		a.recycle();
		if (text == null) {
			text = "";
		}

		setGravity(gravity);
		setClickable(true);
		if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
			int h = (int) (10 * density);
			int v = (int) (6 * density);
			setPadding(h, v, h, v);
		}
		textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setGravity(Gravity.CENTER);
		textView.setDuplicateParentStateEnabled(true);
		addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updateBackground();
	}

	/** Shows the text; getText() gives back this same String. */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		textView.setText(this.text);
	}

	public String getText() {
		return text;
	}

	/**
	 * A ghost button is drawn as its border only (at least 1dp wide), with no fill; its text takes
	 * the border colour (the default colour when there is no border colour).
	 */
	public void setGhost(boolean ghost) {
		this.ghost = ghost;
		updateBackground();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.5f);
	}

	private void updateBackground() {
		textView.setTextColor(ghost ? ghostColor() : textColor);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] {android.R.attr.state_pressed}, shape(focusColor));
		bg.addState(new int[0], shape(ghost ? Color.TRANSPARENT : defaultColor));
		setBackgroundDrawable(bg);
	}

	private GradientDrawable shape(int fill) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		d.setCornerRadius(radius);
		d.setColor(fill);
		int width = borderWidth;
		if (ghost) {
			width = Math.max(width, (int) Math.ceil(getResources().getDisplayMetrics().density));
		}
		if (width > 0) {
			d.setStroke(width, ghost ? ghostColor() : borderColor);
		}
		return d;
	}

	private int ghostColor() {
		return borderColor == Color.TRANSPARENT ? defaultColor : borderColor;
	}
}
