/*
 * Stand-in for Baidu's BaiduMap (the map is a renderer; not served by any registry): a plain
 * replacement written from the app's calls. It keeps what it is given and asks its MapView to
 * redraw.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private final MapView view;
	boolean myLocationEnabled;
	MyLocationData myLocation;
	LatLng center;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.postInvalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update != null) {
			center = update.target;
		}
		view.postInvalidate();
	}
}
