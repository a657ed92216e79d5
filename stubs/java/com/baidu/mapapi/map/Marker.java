/*
 * Stand-in for Baidu's map Marker (the map is a renderer; not served by any registry): the app only
 * declares a field of this type, so it is empty.
 */
package com.baidu.mapapi.map;

public class Marker {
}
