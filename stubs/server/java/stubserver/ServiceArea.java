/*
 * Backend replacement, service: the paths of the Service tab and home visits (service items, technicians, comments), doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ServiceArea implements BackendServer.Area {

	private static final int PAGE_SIZE = 10;

	private final BackendServer server;

	ServiceArea(BackendServer server) {
		this.server = server;
	}

	@Override
	public JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		case "/visit/searchtechnician":
			return searchTechnician(form);
		case "/visit/getshoptechnicianbyproduct":
			return techniciansOf(form.get("ShopProductId"), form.get("ShopId"));
		case "/visit/getshoptechnicianbyid":
			JsonObject technician = server.find("technicians", "Id", form.get("TechnicianId"));
			return technician == null ? BackendServer.response(null) : reply(technician);
		case "/visit/getshopproductbytechnician":
			return productsOf(server.find("technicians", "Id", form.get("ShopTechnicianId")));
		case "/member/getcommentlistbyid":
			return comments(form);
		case "/club/getshoptechnicianbyclub":
			return techniciansOfClub(form);
		default:
			return null;
		}
	}

	/** Technicians of the city, filtered by area, category and flags, sorted by OrderType, paged. */
	private JsonElement searchTechnician(Map<String, String> form) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : server.data.getAsJsonArray("technicians")) {
			JsonObject t = e.getAsJsonObject();
			int flag = number(form.get("Flag"));
			if (matches(form, "CityId", where(t, "CityId")) && matches(form, "CountyId", where(t, "CountyId"))
					&& matches(form, "BusinessAreaId", where(t, "BusinessAreaId"))
					&& matches(form, "MetroStationId", where(t, "MetroStationId"))
					&& (blank(form.get("CategoryId")) || offersCategory(t, form.get("CategoryId")))
					&& ((flag & 1) == 0 || !t.get("IsReservation").getAsBoolean())
					&& ((flag & 2) == 0 || t.get("IsVisit").getAsBoolean())) {
				found.add(t);
			}
		}
		final double lng = decimal(form.get("Longitude"));
		final double lat = decimal(form.get("Latitude"));
		switch (number(form.get("OrderType"))) {
		case 1: // 人气最高
			found.sort(Comparator.comparingInt((JsonObject t) -> -t.get("ClickQuantity").getAsInt()));
			break;
		case 2: // 价格最低
			found.sort(Comparator.comparingDouble(this::lowestPrice));
			break;
		case 3: // 单量最高
			found.sort(Comparator.comparingInt((JsonObject t) -> -t.get("OrderQuantity").getAsInt()));
			break;
		case 4: // 距离最近
			found.sort(Comparator.comparingDouble((JsonObject t) -> Math.hypot(
					decimal(where(t, "Longitude")) - lng, decimal(where(t, "Latitude")) - lat)));
			break;
		default:
			break;
		}
		JsonArray all = new JsonArray();
		for (JsonObject t : found) {
			all.add(reply(t));
		}
		return BackendServer.page(all, form, PAGE_SIZE);
	}

	/** The technicians offering the product (of the shop, when one is given). */
	private JsonElement techniciansOf(String productId, String shopId) {
		JsonArray result = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("technicians")) {
			JsonObject t = e.getAsJsonObject();
			if (offers(t, productId) && (blank(shopId) || shopId.equals(t.get("ShopId").getAsString()))) {
				result.add(reply(t));
			}
		}
		return result;
	}

	/** The technicians of a club (its shop), paged by Page/PageSize. */
	private JsonElement techniciansOfClub(Map<String, String> form) {
		JsonArray all = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("technicians")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("ShopId").getAsString().equals(form.get("ClubId"))) {
				all.add(reply(t));
			}
		}
		int size = number(form.get("PageSize"));
		return BackendServer.page(all, form, size > 0 ? size : PAGE_SIZE);
	}

	/** The service items a technician offers (products of ProductArea, by id). */
	private JsonElement productsOf(JsonObject technician) {
		JsonArray result = new JsonArray();
		for (JsonElement id : technician == null ? new JsonArray() : technician.getAsJsonArray("ProductIds")) {
			JsonObject product = server.find("products", "Id", id.getAsString());
			if (product != null) {
				JsonObject item = product.deepCopy();
				item.addProperty("Photo", url(item.get("Photo")));
				result.add(item);
			}
		}
		return result;
	}

	/** Comments on a shop, product, technician or club (by the id the form names), else the member's. */
	private JsonElement comments(Map<String, String> form) {
		String field = "MemberId";
		for (String by : new String[] {"ShopId", "ShopProductId", "ShopTechnicianId", "ClubId"}) {
			if (!blank(form.get(by))) {
				field = by;
			}
		}
		JsonArray all = new JsonArray();
		JsonArray comments = server.data.getAsJsonArray("comments");
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonObject c = comments.get(i).getAsJsonObject();
			if (c.has(field) && !c.get(field).isJsonNull() && c.get(field).getAsString().equals(form.get(field))) {
				JsonObject item = c.deepCopy();
				item.addProperty("OrderPhoto", url(item.get("OrderPhoto")));
				// the row is read as the commented order's row: its Id is that order's
				item.add("Id", c.get("OrderId"));
				JsonObject club = server.find("clubs", "Id", c.get("ShopId").getAsString());
				if (club != null && club.has("Name")) {
					item.add("ShopName", club.get("Name"));
				}
				all.add(item);
			}
		}
		return BackendServer.page(all, form, PAGE_SIZE);
	}

	/** A technician as the beans read it: its club's name and image URLs on this server. */
	private JsonObject reply(JsonObject t) {
		JsonObject item = t.deepCopy();
		JsonObject club = server.find("clubs", "Id", t.get("ShopId").getAsString());
		item.addProperty("ClubId", t.get("ShopId").getAsInt());
		item.addProperty("ClubName", club != null && club.has("Name") ? club.get("Name").getAsString() : "");
		item.addProperty("Photo", url(t.get("Photo")));
		for (JsonElement photo : item.getAsJsonArray("PhotoList")) {
			photo.getAsJsonObject().addProperty("ImageUrl", url(photo.getAsJsonObject().get("ImageUrl")));
		}
		return item;
	}

	/** A place field (city, county, business area, metro station, position) of the technician's club (its shop). */
	private String where(JsonObject t, String field) {
		JsonObject club = server.find("clubs", "Id", t.get("ShopId").getAsString());
		return club == null || !club.has(field) ? "" : club.get(field).getAsString();
	}

	private boolean offers(JsonObject t, String productId) {
		for (JsonElement id : t.getAsJsonArray("ProductIds")) {
			if (id.getAsString().equals(productId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a product the technician offers is in the category or one of its subcategories. */
	private boolean offersCategory(JsonObject t, String categoryId) {
		for (JsonElement id : t.getAsJsonArray("ProductIds")) {
			JsonObject product = server.find("products", "Id", id.getAsString());
			String category = product == null || !product.has("CategoryId") ? "" : product.get("CategoryId").getAsString();
			JsonObject parent = server.find("categories", "Id", category);
			if (category.equals(categoryId)
					|| (parent != null && parent.has("Pid") && parent.get("Pid").getAsString().equals(categoryId))) {
				return true;
			}
		}
		return false;
	}

	private double lowestPrice(JsonObject t) {
		double lowest = Double.MAX_VALUE;
		for (JsonElement id : t.getAsJsonArray("ProductIds")) {
			JsonObject product = server.find("products", "Id", id.getAsString());
			if (product != null && product.has("OrderPrice")) {
				lowest = Math.min(lowest, product.get("OrderPrice").getAsDouble());
			}
		}
		return lowest;
	}

	private String url(JsonElement path) {
		String p = path == null || path.isJsonNull() ? "" : path.getAsString();
		return p.startsWith("/") ? server.baseUrl() + p : p;
	}

	private static boolean matches(Map<String, String> form, String field, String value) {
		String asked = form.get(field);
		return blank(asked) || asked.equals(value);
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty() || s.equals("0") || s.equals("null");
	}

	private static int number(String s) {
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	private static double decimal(String s) {
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}
}
