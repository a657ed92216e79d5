/*
 * Stand-in for Baidu's MapView (the map is a renderer; not served by any registry): a plain
 * replacement written from the app's calls. It draws no map: a plain background with the centre and
 * "my location" its BaiduMap was given, written as text.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		paint.setColor(Color.rgb(0x21, 0x21, 0x21));
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Called when the screen is destroyed; the stand-in holds nothing to release. */
	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float line = paint.getTextSize() * 1.5f;
		float x = line / 2;
		float y = line;
		canvas.drawText("地图 (示意)", x, y, paint);
		if (map.center != null) {
			y += line;
			canvas.drawText("中心: " + format(map.center.latitude, map.center.longitude), x, y, paint);
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			y += line;
			canvas.drawText("我的位置: " + format(map.myLocation.latitude, map.myLocation.longitude)
					+ String.format(Locale.ROOT, " ±%.0fm", map.myLocation.accuracy), x, y, paint);
		}
	}

	private static String format(double lat, double lng) {
		return String.format(Locale.ROOT, "%.6f, %.6f", lat, lng);
	}
}
