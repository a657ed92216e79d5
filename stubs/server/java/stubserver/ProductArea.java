/*
 * Backend replacement, products: the paths of the product, group-buy and flash-sale screens and the order form, doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

class ProductArea implements BackendServer.Area {

	private final BackendServer server;

	ProductArea(BackendServer server) {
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
