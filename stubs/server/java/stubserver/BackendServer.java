/*
 * Stand-in for the app's backend (its server can't be had here): a small HTTP server on this machine
 * that answers the paths the app calls from an in-memory store seeded from stubs/server/data.json.
 * Replies have the shape of the app's beans: {"ReturnCode","Request":{…},"Response":{"Result",…}}.
 * Start it with the README's command, or in-process from tests (new BackendServer(0).start()).
 * Each area of the app has its routes in a class of its own (Area); every other *.json file beside
 * data.json seeds more collections into the same store.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

	private final HttpServer server;
	/** The store: the data file's content, changed by the requests (and by tests). */
	public final JsonObject data;

	/** One area's paths: answers a (lower-cased) path, or null when the path is not its own. */
	public interface Area {
		JsonElement route(String path, Map<String, String> form);
	}

	private final List<Area> areas = Arrays.asList(new HomeArea(this), new AccountArea(this),
			new ProductArea(this), new ServiceArea(this), new OrderArea(this));

	public BackendServer(int port) throws IOException {
		this(port, "stubs/server/data.json");
	}

	public BackendServer(int port, String dataFile) throws IOException {
		data = read(Paths.get(dataFile));
		try (DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get(dataFile).toAbsolutePath()
				.getParent(), "*.json")) {
			for (Path file : more) {
				if (!file.toAbsolutePath().equals(Paths.get(dataFile).toAbsolutePath())) {
					for (Entry<String, JsonElement> e : read(file).entrySet()) {
						data.add(e.getKey(), e.getValue());
					}
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", this::handle);
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	public BackendServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The base the app's "member.backend" setting points at. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		BackendServer backend = new BackendServer(port).start();
		System.out.println("backend replacement at " + backend.baseUrl()
				+ "  (run the app with -Dmember.backend=" + backend.baseUrl() + ")");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/download/")) {
				reply(exchange, 200, "application/vnd.android.package-archive",
						("package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/images/")) {
				reply(exchange, 200, "image/png", placeholderImage());
				return;
			}
			Map<String, String> form = form(exchange);
			JsonElement result;
			synchronized (data) {
				result = route(path.toLowerCase(Locale.ROOT), form);
			}
			if (result == null) {
				reply(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (result.isJsonObject() && result.getAsJsonObject().has(RAW)) {
				reply(exchange, 200, "text/plain; charset=utf-8", result.getAsJsonObject().get(RAW)
						.getAsString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonObject request = new JsonObject();
			request.addProperty("RequestUrl", path);
			request.addProperty("RequestType", exchange.getRequestMethod());
			JsonObject body = new JsonObject();
			body.addProperty("ReturnCode", 0);
			body.add("Request", request);
			body.add("Response", envelope(result));
			reply(exchange, 200, "application/json; charset=utf-8",
					new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Answers one path; null when the path is not served. */
	private JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		case "/version/android":
			return version();
		case "/area/convertlocationfrombaidu":
			return nearestCity(form);
		case "/area/getcitylist":
			return cityList();
		default:
			for (Area area : areas) {
				JsonElement result = area.route(path, form);
				if (result != null) {
					return result;
				}
			}
			return null;
		}
	}

	private JsonElement version() {
		JsonObject result = data.getAsJsonObject("version").deepCopy();
		String url = result.get("Url").getAsString();
		if (url.startsWith("/")) {
			result.addProperty("Url", baseUrl() + url);
		}
		return result;
	}

	private JsonElement nearestCity(Map<String, String> form) {
		double longitude = Double.parseDouble(form.getOrDefault("Longitude", "0"));
		double latitude = Double.parseDouble(form.getOrDefault("Latitude", "0"));
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			double dx = city.get("Longitude").getAsDouble() - longitude;
			double dy = city.get("Latitude").getAsDouble() - latitude;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = city;
			}
		}
		if (nearest == null) {
			return null;
		}
		JsonObject result = new JsonObject();
		result.addProperty("CityId", nearest.get("Id").getAsString());
		result.addProperty("CityName", nearest.get("Name").getAsString());
		result.addProperty("Address", nearest.get("Address").getAsString());
		return result;
	}

	private JsonElement cityList() {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.add("Id", city.get("Id"));
			item.add("Name", city.get("Name"));
			item.add("PinYin", city.get("PinYin"));
			list.add(item);
		}
		return list;
	}

	/** The item of the store's collection whose field has this value (compared as text), or null. */
	public JsonObject find(String collection, String field, String value) {
		JsonArray items = data.getAsJsonArray(collection);
		for (int i = 0; value != null && items != null && i < items.size(); i++) {
			JsonObject item = items.get(i).getAsJsonObject();
			if (item.has(field) && !item.get(field).isJsonNull()
					&& value.equals(item.get(field).getAsString())) {
				return item;
			}
		}
		return null;
	}

	/** The member whose login key this is (members: account.json, "Key" set at login), or null. */
	public JsonObject memberByKey(String key) {
		return find("members", "Key", key);
	}

	private static final String RAW = "\u0000raw";
	private static final String RESPONSE = "\u0000response";

	/** A reply whose whole body is the text (for screens that read the raw body). */
	public static JsonElement raw(String text) {
		JsonObject raw = new JsonObject();
		raw.addProperty(RAW, text);
		return raw;
	}

	/** A reply whose "Response" holds these fields beside Result (TotalCount, PageSize, Message…). */
	public static JsonObject response(JsonElement result) {
		JsonObject response = new JsonObject();
		response.addProperty(RESPONSE, true);
		response.addProperty("ErrorCode", 0);
		response.add("Result", result);
		return response;
	}

	/** One page of the list: the page the form's page/Page names (the first when absent). */
	public static JsonObject page(JsonArray all, Map<String, String> form, int pageSize) {
		String asked = form.containsKey("page") ? form.get("page") : form.get("Page");
		int page = Math.max(1, asked == null || asked.isEmpty() ? 1 : Integer.parseInt(asked));
		JsonArray slice = new JsonArray();
		for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
			slice.add(all.get(i));
		}
		JsonObject response = response(slice);
		response.addProperty("TotalCount", all.size());
		response.addProperty("PageSize", pageSize);
		return response;
	}

	private static JsonObject envelope(JsonElement result) {
		if (result.isJsonObject() && result.getAsJsonObject().has(RESPONSE)) {
			result.getAsJsonObject().remove(RESPONSE);
			return result.getAsJsonObject();
		}
		JsonObject response = new JsonObject();
		response.addProperty("ErrorCode", 0);
		response.add("Result", result);
		return response;
	}

	/** A small grey picture: every image URL of the replies shows this placeholder. */
	private static byte[] placeholderImage() throws IOException {
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.LIGHT_GRAY);
		graphics.fillRect(0, 0, 60, 40);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
