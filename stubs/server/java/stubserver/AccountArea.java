/*
 * Backend replacement, account: the paths of the My tab (login, SMS codes, register, password, profile, addresses), doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

class AccountArea implements BackendServer.Area {

	private final BackendServer server;

	AccountArea(BackendServer server) {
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
