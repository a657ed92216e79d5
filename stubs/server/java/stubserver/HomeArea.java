/*
 * Backend replacement, home: the paths of the Home tab and the club screens (clubs, areas, metro, news, jobs, résumés, QR), doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

class HomeArea implements BackendServer.Area {

	private final BackendServer server;

	HomeArea(BackendServer server) {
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
