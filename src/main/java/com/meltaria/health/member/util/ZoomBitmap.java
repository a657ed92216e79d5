package com.meltaria.health.member.util;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class ZoomBitmap {

	/** A copy of the bitmap scaled to newWidth x newHeight pixels (at least 1 x 1). */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		int w = Math.max(1, (int) Math.round(newWidth));
		int h = Math.max(1, (int) Math.round(newHeight));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
