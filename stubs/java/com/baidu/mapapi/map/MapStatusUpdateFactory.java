/*
 * Stand-in for Baidu's MapStatusUpdateFactory (the map is a renderer; not served by any registry): a
 * plain replacement written from the app's calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** An update that moves the map centre to latLng. */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
