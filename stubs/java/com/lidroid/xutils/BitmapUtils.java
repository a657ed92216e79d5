/*
 * Stand-in for xUtils 2's BitmapUtils (not served by any registry): loads an image URL on a worker
 * thread, through the same backend setting as HttpUtils, and shows it in the ImageView on the main
 * thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.net.URL;

public class BitmapUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.config = config;
	}

	public void display(final ImageView view, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		view.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = config;
					byte[] data = HttpUtils.readAll(new URL(HttpUtils.toBackend(url)).openStream());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							// A recycled row may have been given another URL meanwhile.
							if (bitmap != null && url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// The view keeps what it showed.
				}
			}
		}).start();
	}
}
