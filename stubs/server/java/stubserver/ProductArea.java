/*
 * Backend replacement, products: the paths of the product, group-buy and flash-sale screens and the order form, doing the real work on the store (BackendServer.data).
 * Collections (products.json): "products" (ProductType "1" in-store group-buy, "2" home visit; ShopId = the club),
 * "productPhotos", "flashSales" (the products on sale, with their stock), "flashSaleTime" (today's window),
 * "firstOrderCodes" (the SMS codes of the first-order discount, checked by OrderArea's CreateOrder).
 * It reads "clubs" and "categories" (home), "orders" (orders) and "members" (account).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class ProductArea implements BackendServer.Area {

	static final int PAGE_SIZE = 5;

	private final BackendServer server;
	private final Random random = new Random();

	ProductArea(BackendServer server) {
		this.server = server;
	}

	@Override
	public JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		case "/group/searchproduct":
			return BackendServer.page(search("1", form), form, PAGE_SIZE);
		case "/visit/searchproduct":
			return BackendServer.page(search("2", form), form, PAGE_SIZE);
		case "/group/getshopproductbyid":
		case "/visit/getshopproductbyid":
			return details(server.find("products", "Id", form.get("ProductId")));
		case "/group/getshopproductphotobyproductid":
			return photos(form.get("ProductId"));
		case "/group/getshopproductscopebyproductid":
			return scope(server.find("products", "Id", form.get("ProductId")), form);
		case "/group/searchotherproduct":
			return others(server.find("products", "Id", form.get("ProductId")), form);
		case "/category/gethotproducttag":
			return hotTags();
		case "/promotion/getscarebuyingtime":
			return server.data.get("flashSaleTime");
		case "/scarebuying/searchproduct":
			return BackendServer.page(flashSales(form), form, PAGE_SIZE);
		case "/member/isfirstorder":
			return isFirstOrder(form);
		case "/member/firstordersendcodetomobile":
			return sendFirstOrderCode(form.get("mobile"), form.get("ShopId"));
		default:
			return null;
		}
	}

	/**
	 * The products of the type that pass the form's filters (CityId, CategoryId, Keywords, CountyId,
	 * BusinessAreaId, MetroStationId, Flag: 1 no reservation needed, 2 the shop also visits), sorted by
	 * OrderType (0 as listed, 1 most clicked, 2 cheapest, 3 most ordered, 4 nearest).
	 */
	private JsonArray search(String type, Map<String, String> form) {
		List<JsonObject> found = new ArrayList<>();
		int flag = blank(form.get("Flag")) ? 0 : Integer.parseInt(form.get("Flag"));
		String keywords = form.get("Keywords");
		for (JsonElement e : server.data.getAsJsonArray("products")) {
			JsonObject product = e.getAsJsonObject();
			JsonObject club = club(product);
			if (!type.equals(text(product, "ProductType")) || !same(club, "CityId", form.get("CityId"))
					|| !same(club, "CountyId", form.get("CountyId"))
					|| !same(club, "BusinessAreaId", form.get("BusinessAreaId"))
					|| !same(club, "MetroStationId", form.get("MetroStationId"))
					|| !inCategory(product, form.get("CategoryId"))
					|| !blank(keywords) && !(text(product, "Name") + text(product, "Description")
							+ text(product, "Keywords") + text(club, "Name")).contains(keywords)
					|| (flag & 1) != 0 && "true".equals(text(product, "IsReservation"))
					|| (flag & 2) != 0 && !visits(text(product, "ShopId"))) {
				continue;
			}
			found.add(row(product, form));
		}
		String order = form.get("OrderType");
		if ("1".equals(order)) {
			found.sort(Comparator.comparingDouble((JsonObject p) -> -number(text(p, "ClickQuantity"))));
		} else if ("2".equals(order)) {
			found.sort(Comparator.comparingDouble((JsonObject p) -> number(text(p, "OrderPrice"))));
		} else if ("3".equals(order)) {
			found.sort(Comparator.comparingDouble((JsonObject p) -> -number(text(p, "OrderQuantity"))));
		} else if ("4".equals(order)) {
			found.sort(Comparator.comparingDouble((JsonObject p) -> number(text(p, "Distance"))));
		}
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		return list;
	}

	/** A product as the lists show it: photo URL, distance from the form's place, today's sales. */
	private JsonObject row(JsonObject product, Map<String, String> form) {
		JsonObject row = product.deepCopy();
		row.remove("ShopProductIntroduceList");
		row.addProperty("Photo", url(text(product, "Photo")));
		row.addProperty("Distance", distance(club(product), form));
		row.addProperty("TodayOrderQuantity", soldToday(text(product, "Id")));
		return row;
	}

	/** One product with its shop's name and phone and its illustrated intro. */
	private JsonElement details(JsonObject product) {
		if (product == null) {
			return null;
		}
		JsonObject result = product.deepCopy();
		result.addProperty("Photo", url(text(product, "Photo")));
		JsonObject club = club(product);
		result.addProperty("ShopName", text(club, "Name"));
		result.addProperty("ContactNumber", text(club, "ContactNumber"));
		for (JsonElement e : result.getAsJsonArray("ShopProductIntroduceList")) {
			JsonObject part = e.getAsJsonObject();
			part.addProperty("ImageUrl", url(text(part, "ImageUrl")));
			part.addProperty("ImageUrl2", url(text(part, "ImageUrl2")));
		}
		return result;
	}

	/** The product's photos in their order. */
	private JsonElement photos(String productId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : server.data.getAsJsonArray("productPhotos")) {
			if (e.getAsJsonObject().get("ShopProductId").getAsString().equals(productId)) {
				JsonObject photo = e.getAsJsonObject().deepCopy();
				photo.addProperty("ImageUrl", url(text(photo, "ImageUrl")));
				found.add(photo);
			}
		}
		found.sort(Comparator.comparingInt((JsonObject p) -> p.get("Sort").getAsInt()));
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		return list;
	}

	/** The stores where a group-buy product can be used (its ScopeClubIds), nearest first. */
	private JsonElement scope(JsonObject product, Map<String, String> form) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement id : product == null ? new JsonArray() : product.getAsJsonArray("ScopeClubIds")) {
			JsonObject club = server.find("clubs", "Id", id.getAsString());
			if (club != null) {
				JsonObject store = new JsonObject();
				for (String field : new String[] { "Id", "Name", "BranchName", "Address", "ContactNumber",
						"CountyId", "CountyName" }) {
					store.add(field, club.get(field));
				}
				store.addProperty("Longitude", text(club, "Longitude"));
				store.addProperty("Latitude", text(club, "Latitude"));
				store.addProperty("Distance", distance(club, form));
				found.add(store);
			}
		}
		found.sort(Comparator.comparingDouble((JsonObject s) -> s.get("Distance").getAsDouble()));
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		return list;
	}

	/** The other products of the same shop. */
	private JsonElement others(JsonObject product, Map<String, String> form) {
		JsonArray list = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("products")) {
			JsonObject other = e.getAsJsonObject();
			if (product != null && text(other, "ShopId").equals(text(product, "ShopId"))
					&& !text(other, "Id").equals(text(product, "Id"))) {
				list.add(row(other, form));
			}
		}
		return list;
	}

	/** The keywords of the most ordered products, at most eight. */
	private JsonElement hotTags() {
		List<JsonObject> products = new ArrayList<>();
		server.data.getAsJsonArray("products").forEach(e -> products.add(e.getAsJsonObject()));
		products.sort(Comparator.comparingDouble((JsonObject p) -> -number(text(p, "OrderQuantity"))));
		Set<String> tags = new LinkedHashSet<>();
		for (JsonObject product : products) {
			for (String tag : text(product, "Keywords").split(",")) {
				if (!tag.trim().isEmpty() && tags.size() < 8) {
					tags.add(tag.trim());
				}
			}
		}
		JsonArray list = new JsonArray();
		for (String tag : tags) {
			JsonObject item = new JsonObject();
			item.addProperty("Name", tag);
			list.add(item);
		}
		return list;
	}

	/** The products on flash sale in the city, with their stock, sales today and discount ("N" of 10). */
	private JsonArray flashSales(Map<String, String> form) {
		JsonArray list = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("flashSales")) {
			JsonObject sale = e.getAsJsonObject();
			JsonObject product = server.find("products", "Id", text(sale, "ProductId"));
			if (product != null && same(club(product), "CityId", form.get("CityId"))) {
				JsonObject row = row(product, form);
				row.add("Inventory", sale.get("Inventory"));
				row.addProperty("DiscountRate", String.format("%.1f",
						number(text(product, "OrderPrice")) * 10 / number(text(product, "ShopPrice"))));
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * Raw "true" when the member (mMemberId, else the mobile) has an order at the shop already, so the
	 * first-order price is not theirs; "false" otherwise. The order form reads "true" as not eligible.
	 */
	private JsonElement isFirstOrder(Map<String, String> form) {
		JsonObject member = server.find("members", "Id", form.get("mMemberId"));
		if (member == null) {
			member = server.find("members", "Mobile", form.get("mobile"));
		}
		boolean ordered = member == null;
		for (JsonElement e : member == null ? new JsonArray() : server.data.getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (text(order, "MemberId").equals(text(member, "Id")) && text(order, "ShopId").equals(form.get("ShopId"))
					&& !"4".equals(text(order, "OrderStatusType"))) {
				ordered = true;
			}
		}
		return BackendServer.raw(String.valueOf(ordered));
	}

	/** Sends (prints) a six-digit code to the mobile and keeps it for CreateOrder to check. */
	private JsonElement sendFirstOrderCode(String mobile, String shopId) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return BackendServer.raw("发送失败,手机号码有误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject sent = new JsonObject();
		sent.addProperty("Mobile", mobile);
		sent.addProperty("Code", code);
		sent.addProperty("ShopId", shopId);
		server.data.getAsJsonArray("firstOrderCodes").add(sent);
		System.out.println("SMS to " + mobile + ": 首单优惠验证码 " + code);
		return BackendServer.raw("发送成功");
	}

	private JsonObject club(JsonObject product) {
		return server.find("clubs", "Id", text(product, "ShopId"));
	}

	/** The category or one of its subcategories ("categories": Id, Pid). */
	private boolean inCategory(JsonObject product, String categoryId) {
		if (blank(categoryId) || categoryId.equals(text(product, "CategoryId"))) {
			return true;
		}
		JsonObject category = server.find("categories", "Id", text(product, "CategoryId"));
		return category != null && categoryId.equals(text(category, "Pid"));
	}

	/** Whether the shop has a home-visit product. */
	private boolean visits(String shopId) {
		for (JsonElement e : server.data.getAsJsonArray("products")) {
			if ("2".equals(text(e.getAsJsonObject(), "ProductType")) && shopId.equals(text(e.getAsJsonObject(), "ShopId"))) {
				return true;
			}
		}
		return false;
	}

	/** The quantity of the product ordered today. */
	private int soldToday(String productId) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int sold = 0;
		JsonArray orders = server.data.getAsJsonArray("orders");
		for (JsonElement e : orders == null ? new JsonArray() : orders) {
			JsonObject order = e.getAsJsonObject();
			if (productId.equals(text(order, "ShopProductId")) && text(order, "CreateTime").startsWith(today)) {
				sold += (int) number(text(order, "OrderQuantity"));
			}
		}
		return sold;
	}

	/** Kilometres from the form's Longitude/Latitude to the club (0 when either place is unknown). */
	private static double distance(JsonObject club, Map<String, String> form) {
		double lng = number(form.get("Longitude")), lat = number(form.get("Latitude"));
		if (club == null || lng == 0 && lat == 0 || blank(text(club, "Longitude"))) {
			return 0;
		}
		double dx = (number(text(club, "Longitude")) - lng) * 111.32 * Math.cos(Math.toRadians(lat));
		double dy = (number(text(club, "Latitude")) - lat) * 110.57;
		return Math.round(Math.sqrt(dx * dx + dy * dy) * 100) / 100.0;
	}

	/** True when the filter is not set or the item's field has its value. */
	private static boolean same(JsonObject item, String field, String value) {
		return blank(value) || item != null && value.equals(text(item, field));
	}

	private String url(String path) {
		return path.startsWith("/") ? server.baseUrl() + path : path;
	}

	private static String text(JsonObject item, String field) {
		return item == null || !item.has(field) || item.get(field).isJsonNull() ? "" : item.get(field).getAsString();
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean blank(String text) {
		return text == null || text.isEmpty() || "null".equals(text);
	}
}
