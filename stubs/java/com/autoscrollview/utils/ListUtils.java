/*
 * Stand-in for the auto-scroll-view library's ListUtils (not served by any registry): a small
 * replacement written from the app's calls.
 */
package com.autoscrollview.utils;

import java.util.List;

public class ListUtils {

	private ListUtils() {
	}

	/** The number of items, 0 for a null list. */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
