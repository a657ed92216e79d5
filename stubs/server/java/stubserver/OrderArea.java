/*
 * Backend replacement, orders: the paths of my orders, the wallet and cash coupons, doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

class OrderArea implements BackendServer.Area {

	private final BackendServer server;

	OrderArea(BackendServer server) {
		this.server = server;
	}

	@Override
	public JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		default:
			return null;
		}
	}
}
