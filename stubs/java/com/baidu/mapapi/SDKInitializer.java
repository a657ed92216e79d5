/*
 * Stand-in for Baidu's map SDK initializer (the map is a renderer; not served by any registry): a
 * plain replacement written from the app's calls. There is nothing to initialize.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
