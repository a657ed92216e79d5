/*
 * Stand-in for Baidu's MapStatusUpdate (the map is a renderer; not served by any registry): a plain
 * replacement written from the app's calls. It carries the new map centre.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
