/*
 * Applies its own text attributes on top of TextView's. Size, colour and extra line spacing are
 * each set only when the XML gives them, so otherwise the usual android: values stand.
 */
package com.meltaria.health.member.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 多行介绍文字: a TextView taking its size, colour, extra line spacing and typeface from the XML
 * attrs mytextSize, mytextColor, lineSpacingExtra and typeface (normal, sans, serif, monospace).
 */
public class CYTextView extends TextView {

	private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CYTextView);
		if (a.hasValue(R.styleable.CYTextView_mytextSize)) {
			// getDimension already returns pixels, so the size is set in px; the default sp unit
			// would scale it a second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.CYTextView_mytextSize, 0));
		}
		if (a.hasValue(R.styleable.CYTextView_mytextColor)) {
			setTextColor(a.getColor(R.styleable.CYTextView_mytextColor, 0));
		}
		if (a.hasValue(R.styleable.CYTextView_lineSpacingExtra)) {
			// A multiplier of 1 keeps normal line height and only adds the extra spacing.
			setLineSpacing(a.getDimension(R.styleable.CYTextView_lineSpacingExtra, 0), 1f);
		}
		// Defaults to -1 when absent. An index 0..3 picks from TYPEFACES (for example, 2 gives
		// SERIF), and any other value is ignored.
		int typeface = a.getInt(R.styleable.CYTextView_typeface, -1);
		if (typeface >= 0 && typeface < TYPEFACES.length) {
			setTypeface(TYPEFACES[typeface]);
		}
		a.recycle();
	}
}
