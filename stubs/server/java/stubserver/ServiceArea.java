/*
 * Backend replacement, service: the paths of the Service tab and home visits (service items, technicians, comments), doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

class ServiceArea implements BackendServer.Area {

	private final BackendServer server;

	ServiceArea(BackendServer server) {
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
