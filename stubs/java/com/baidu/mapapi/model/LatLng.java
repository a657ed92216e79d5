/*
 * Stand-in for Baidu's map LatLng (the map is a renderer; not served by any registry): a plain
 * replacement written from the app's calls. A latitude/longitude pair.
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
