/*
 * Backend replacement, home: the paths of the Home tab and the club screens (clubs, areas, metro, news, jobs, résumés, QR), doing the real work on the store (BackendServer.data).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HomeArea implements BackendServer.Area {

	static final int CLUB_PAGE_SIZE = 4;
	static final int LIST_PAGE_SIZE = 5;

	private final BackendServer server;

	HomeArea(BackendServer server) {
		this.server = server;
	}

	@Override
	public JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		case "/club/searchclub":
			return searchClub(form);
		case "/area/getcountybycity":
			return places("counties", form.get("City"), "BusinessAreaList", form.get("includeBusinessArea"));
		case "/metro/getmetrolinebycity":
			return places("metroLines", form.get("Cityid"), "MetroStationList", form.get("includeStation"));
		case "/category/getproductcategory":
			return categories(form);
		case "/club/getsearchkeywords":
			return server.data.getAsJsonArray("searchKeywords");
		case "/news/newslist":
			return cityList("news", "PublishTime", form);
		case "/job/searchrecruitmentlist":
			return cityList("jobs", "ModifyTime", form);
		case "/job/searchresumelist":
			return cityList("resumes", "ModifyTime", form);
		case "/club/clubphoto":
			return clubPhotos(form.get("ClubId"));
		case "/club/getclubbyid":
			JsonObject club = server.find("clubs", "Id", form.get("ClubId"));
			return BackendServer.response(club == null ? null : withUrl(club.deepCopy(), "Photo"));
		case "/club/getshopproductbyclubforgroup":
			return clubProducts(form);
		default:
			return path.startsWith("/qr/") ? qr(path.substring(4)) : null;
		}
	}

	/** Clubs of the city that match the keyword, place, category and flags, sorted by OrderType, paged. */
	private JsonElement searchClub(Map<String, String> form) {
		double lon = number(form.get("Longitude"));
		double lat = number(form.get("Latitude"));
		int flag = (int) number(form.get("Flag"));
		String keyword = form.get("Keywords");
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : server.data.getAsJsonArray("clubs")) {
			JsonObject c = e.getAsJsonObject();
			if (matches(form.get("CityId"), c, "CityId") && matches(form.get("CountyId"), c, "CountyId")
					&& matches(form.get("BusinessAreaId"), c, "BusinessAreaId")
					&& matches(form.get("MetroStationId"), c, "MetroStationId")
					&& (blank(form.get("CategoryId")) || inCategory(c, form.get("CategoryId")))
					&& (blank(keyword) || (text(c, "Name") + text(c, "BranchName") + text(c, "Address")
							+ text(c, "CategoryName") + text(c, "Keywords")).contains(keyword.trim()))
					&& ((flag & 1) == 0 || !c.get("IsReservation").getAsBoolean())
					&& ((flag & 2) == 0 || c.get("IsVisit").getAsBoolean())) {
				JsonObject item = new JsonObject();
				for (String field : new String[] { "Id", "Name", "BranchName", "Photo", "Address", "OrderQuantity",
						"ClickQuantity", "JoinTime" }) {
					item.add(field, c.get(field));
				}
				item.addProperty("Distance", lon == 0 && lat == 0 ? 0 : distance(lon, lat,
						c.get("Longitude").getAsDouble(), c.get("Latitude").getAsDouble()));
				found.add(withUrl(item, "Photo"));
			}
		}
		String order = form.get("OrderType");
		if ("3".equals(order)) {
			found.sort(Comparator.comparingInt((JsonObject c) -> -c.get("ClickQuantity").getAsInt()));
		} else if ("4".equals(order)) {
			found.sort(Comparator.comparingInt((JsonObject c) -> -c.get("OrderQuantity").getAsInt()));
		} else if ("5".equals(order)) {
			found.sort(Comparator.comparing((JsonObject c) -> c.get("JoinTime").getAsString()).reversed());
		} else if ("6".equals(order)) {
			found.sort(Comparator.comparingDouble((JsonObject c) -> c.get("Distance").getAsDouble()));
		}
		JsonArray all = new JsonArray();
		found.forEach(all::add);
		return BackendServer.page(all, form, CLUB_PAGE_SIZE);
	}

	/** A club is in a category when it is its own or the parent of its own. */
	private boolean inCategory(JsonObject club, String categoryId) {
		JsonObject own = server.find("categories", "Id", club.get("CategoryId").getAsString());
		return categoryId.equals(club.get("CategoryId").getAsString())
				|| (own != null && categoryId.equals(own.get("Pid").getAsString()));
	}

	/** Counties or metro lines of a city, with their business areas or stations when asked. */
	private JsonElement places(String collection, String city, String children, String include) {
		JsonArray result = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray(collection)) {
			if (matches(city, e.getAsJsonObject(), "CityId")) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				if (!"true".equals(include)) {
					item.remove(children);
				}
				result.add(item);
			}
		}
		return result;
	}

	/** Categories under the parent Pid names (top level when Pid is sent empty; all when it is not sent); IsVisit=1 keeps home-visit ones. */
	private JsonElement categories(Map<String, String> form) {
		JsonArray result = new JsonArray();
		String pid = form.containsKey("Pid") ? (blank(form.get("Pid")) ? "0" : form.get("Pid")) : null;
		for (JsonElement e : server.data.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			if ((pid == null || pid.equals(c.get("Pid").getAsString()))
					&& (!"1".equals(form.get("IsVisit")) || c.get("IsVisit").getAsBoolean())) {
				result.add(c);
			}
		}
		return result;
	}

	/** News, jobs or résumés of the city, newest first, paged. */
	private JsonElement cityList(String collection, String timeField, Map<String, String> form) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : server.data.getAsJsonArray(collection)) {
			if (matches(form.get("CityId"), e.getAsJsonObject(), "CityId")) {
				found.add(withUrl(e.getAsJsonObject().deepCopy(), "Photo"));
			}
		}
		found.sort(Comparator.comparing((JsonObject o) -> o.get(timeField).getAsString()).reversed());
		JsonArray all = new JsonArray();
		found.forEach(all::add);
		return BackendServer.page(all, form, LIST_PAGE_SIZE);
	}

	private JsonElement clubPhotos(String clubId) {
		JsonArray result = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("clubPhotos")) {
			if (matches(clubId, e.getAsJsonObject(), "ClubId") && !blank(clubId)) {
				result.add(withUrl(e.getAsJsonObject().deepCopy(), "ImageUrl"));
			}
		}
		return result;
	}

	/** The club's group-buy products (products.json: ShopId = ClubId), paged by Page/PageSize. */
	private JsonElement clubProducts(Map<String, String> form) {
		JsonArray all = new JsonArray();
		JsonArray products = server.data.getAsJsonArray("products");
		for (int i = 0; products != null && i < products.size(); i++) {
			JsonObject p = products.get(i).getAsJsonObject();
			if (!blank(form.get("ClubId")) && matches(form.get("ClubId"), p, "ShopId") && isGroupBuy(p)) {
				all.add(withUrl(p.deepCopy(), "Photo"));
			}
		}
		int size = (int) number(form.get("PageSize"));
		return BackendServer.page(all, form, size > 0 ? size : 20);
	}

	private static boolean isGroupBuy(JsonObject product) {
		return !product.has("ProductType") || "1".equals(product.get("ProductType").getAsString());
	}

	/** Where a scanned portal code leads: RedirectType 0 for a code the store does not know. */
	private JsonElement qr(String code) {
		JsonObject known = server.find("qrCodes", "Code", code);
		JsonObject result = new JsonObject();
		if (known == null) {
			result.addProperty("RedirectType", 0);
			result.addProperty("RedirectTypeDescription", "不支持");
			return BackendServer.response(result);
		}
		result = known.deepCopy();
		result.remove("Code");
		JsonObject target = null;
		if (known.has("ClubId")) {
			target = server.find("clubs", "Id", known.get("ClubId").getAsString());
			result.add("ShopId", known.get("ClubId"));
		} else if (known.has("ShopTechnicianId")) {
			target = server.find("technicians", "Id", known.get("ShopTechnicianId").getAsString());
		} else if (known.has("ShopProductId")) {
			target = server.find("products", "Id", known.get("ShopProductId").getAsString());
		}
		if (target == null) {
			result.addProperty("RedirectType", 0);
		} else if (target.has("ShopId")) {
			result.add("ShopId", target.get("ShopId"));
		}
		return BackendServer.response(result);
	}

	/** Kilometres between two points (haversine). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private JsonObject withUrl(JsonObject item, String field) {
		if (item.has(field) && item.get(field).getAsString().startsWith("/")) {
			item.addProperty(field, server.baseUrl() + item.get(field).getAsString());
		}
		return item;
	}

	/** An empty filter matches everything. */
	private static boolean matches(String asked, JsonObject item, String field) {
		return blank(asked) || (item.has(field) && asked.trim().equals(item.get(field).getAsString()));
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	private static double number(String s) {
		try {
			return blank(s) ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String text(JsonObject item, String field) {
		return item.has(field) ? item.get(field).getAsString() : "";
	}
}
