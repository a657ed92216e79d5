/*
 * Backend replacement, orders: the paths of my orders, the wallet and cash coupons, doing the real work on the store (BackendServer.data).
 * Collections: "orders", "coupons", "moneyFlows", "serialNumbers" (orders.json); it reads "members" (account), "products"
 * (products), "clubs" (home), "technicians" and writes a rated order's comment into "comments" (service), in their shapes.
 * Order status (OrderStatusType): 2 unpaid, 3 paid not consumed, 4 cancelled or refunded, 5 consumed (to rate), 6 rated.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderArea implements BackendServer.Area {

	static final int PAGE_SIZE = 5;

	private final BackendServer server;

	OrderArea(BackendServer server) {
		this.server = server;
	}

	@Override
	public JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		case "/member/createorder":
			return createOrder(form);
		case "/member/orderlist":
			return orderList(form);
		case "/member/orderdetail":
			return orderDetail(form.get("orderid"));
		case "/member/cancelorder":
			return changeOrder(form, "2", "4", "已取消");
		case "/member/refundorder":
			return changeOrder(form, "3", "4", "退款中");
		case "/member/generateserialnumber":
			// the order form's pay (OrderId, MemberId, Sign) and the wallet's recharge (memberId, money)
			return form.containsKey("OrderId") ? orderSerial(form) : rechargeSerial(form);
		case "/member/addordercomment":
			return addComment(form);
		case "/member/advancepayment":
			return BackendServer.page(newestFirst(mine("moneyFlows", form.get("MemberId"))), form, PAGE_SIZE);
		case "/member/getcouponlistbyid":
			return couponList(form);
		case "/member/activecoupon":
			return activeCoupon(form);
		case "/member/getcouponamountbyproductid":
			return couponAmount(form.get("MemberId"), server.find("products", "Id", form.get("ShopProductId")));
		default:
			return null;
		}
	}

	/** An order from the order forms (group-buy, home visit): checks member, first-order code, coupon. */
	private JsonElement createOrder(Map<String, String> form) {
		JsonObject member = server.find("members", "Id", form.get("MemberId"));
		JsonObject product = server.find("products", "Id", form.get("ShopProductId"));
		int quantity = (int) number(form.get("OrderQuantity"));
		if (member == null) {
			return failed("请先登录");
		}
		if (product == null || quantity < 1) {
			return failed("请选择项目和数量");
		}
		BigDecimal price = decimal(text(product, "OrderPrice"));
		BigDecimal amount = price.multiply(BigDecimal.valueOf(quantity));
		BigDecimal discount = BigDecimal.ZERO;
		JsonObject code = null;
		if ("true".equals(form.get("IsFirstOrder"))) {
			code = firstOrderCode(form.get("contactNumber"), form.get("FirstOrderCheckCode"));
			if (code == null) {
				return failed("验证码错误");
			}
			if (!"true".equals(text(product, "IsDiscountWhenFirstOrder")) || hasOrderAt(member, text(product, "ShopId"))) {
				return failed("不能享受首单优惠");
			}
			discount = price.subtract(decimal(text(product, "FirstOrderPrice"))).multiply(BigDecimal.valueOf(quantity));
		}
		BigDecimal couponEach = decimal(form.get("useCouponAmount"));
		BigDecimal coupon = couponEach.multiply(BigDecimal.valueOf(quantity));
		if (couponEach.signum() < 0 || couponEach.compareTo(BigDecimal.valueOf(
				couponAmount(text(member, "Id"), product).getAsInt())) > 0
				|| coupon.compareTo(usable(text(member, "Id"))) > 0 || coupon.compareTo(amount.subtract(discount)) > 0) {
			return failed("现金券金额超出可用额度");
		}
		if (code != null) {
			server.data.getAsJsonArray("firstOrderCodes").remove(code);
		}
		useCoupons(text(member, "Id"), coupon);

		JsonObject order = new JsonObject();
		int id = nextId("orders");
		order.addProperty("Id", id);
		order.add("MemberId", member.get("Id"));
		order.addProperty("OrderType", form.get("OrderType"));
		order.addProperty("OrderStatusType", "2");
		order.addProperty("OrderStatus", "2");
		order.addProperty("OrderStatusDescription", "待付款");
		order.add("ShopId", product.get("ShopId"));
		JsonObject club = server.find("clubs", "Id", text(product, "ShopId"));
		order.addProperty("ShopName", club != null ? text(club, "Name") : text(product, "ShopName"));
		order.addProperty("ClubName", club != null ? text(club, "Name") : text(product, "ShopName"));
		order.add("ShopProductId", product.get("Id"));
		order.addProperty("ShopProductName", text(product, "Name"));
		order.addProperty("OrderPhoto", text(product, "Photo"));
		order.addProperty("ServiceTime", text(product, "ServiceTime"));
		order.addProperty("OrderPrice", price);
		order.addProperty("OrderQuantity", String.valueOf(quantity));
		order.addProperty("OrderAmount", amount);
		order.addProperty("DiscountAmount", discount);
		order.addProperty("UseCouponAmount", coupon);
		// the coupon part is paid already: the amount due is OrderAmount - DiscountAmount - ReceivedAmount
		order.addProperty("ReceivedAmount", coupon);
		order.addProperty("IsPay", "0");
		order.addProperty("IsComplete", "false");
		order.addProperty("IsRefund", "0");
		order.addProperty("IsReservation", "true");
		order.addProperty("ShopTechnicianId", firstOf(form.get("ShopTechnicianIds")));
		order.addProperty("ContactName", form.get("contactName"));
		order.addProperty("ContactNumber", form.get("contactNumber"));
		order.addProperty("ContactAddress", form.get("contactAddress"));
		order.addProperty("ArriveTime", form.getOrDefault("arriveDate", "") + " " + form.getOrDefault("arriveTime", ""));
		order.addProperty("Remark", form.get("remark"));
		order.addProperty("CreateTime", now());
		order.addProperty("SerialNumber", serial(id));
		server.data.getAsJsonArray("orders").add(order);
		JsonObject reply = BackendServer.response(new JsonPrimitive("true"));
		reply.addProperty("RelatedId", String.valueOf(id));
		reply.addProperty("RelatedName", text(order, "SerialNumber"));
		return reply;
	}

	/** The member's orders, newest first: OrderType when sent, SearchMode 2..5 = that status (1 or none: all). */
	private JsonElement orderList(Map<String, String> form) {
		JsonArray found = new JsonArray();
		String mode = form.get("SearchMode");
		for (JsonElement e : mine("orders", form.get("MemberId"))) {
			JsonObject order = e.getAsJsonObject();
			if ((blank(form.get("OrderType")) || form.get("OrderType").equals(text(order, "OrderType")))
					&& (blank(mode) || "1".equals(mode) || mode.equals(text(order, "OrderStatusType")))) {
				found.add(row(order));
			}
		}
		return BackendServer.page(newestFirst(found), form, PAGE_SIZE);
	}

	private JsonObject row(JsonObject order) {
		JsonObject row = order.deepCopy();
		row.addProperty("OrderPhoto", url(text(order, "OrderPhoto")));
		return row;
	}

	/** One order in the parts both detail screens read (Order, OrderDetail, ShopProduct, Club, ShopTechnician…). */
	private JsonElement orderDetail(String id) {
		JsonObject order = server.find("orders", "Id", id);
		if (order == null) {
			return failed("订单不存在");
		}
		JsonObject result = new JsonObject();
		JsonObject o = row(order);
		o.addProperty("OrderStatus", "4".equals(text(order, "OrderStatusType")) ? "11" : text(order, "OrderStatusType"));
		result.add("Order", o);
		JsonObject detail = new JsonObject();
		for (String field : new String[] { "ShopName", "ShopProductId", "ShopProductName", "OrderPrice", "Remark" }) {
			detail.add(field, order.get(field));
		}
		result.add("OrderDetail", detail);
		JsonObject product = new JsonObject();
		product.add("ServiceTime", order.get("ServiceTime"));
		result.add("ShopProduct", product);
		JsonObject club = server.find("clubs", "Id", text(order, "ShopId"));
		result.add("Shop", club);
		result.add("Club", club);
		JsonObject technician = server.find("technicians", "Id", text(order, "ShopTechnicianId"));
		if (technician != null) {
			technician = technician.deepCopy();
			technician.addProperty("Photo", url(text(technician, "Photo")));
		}
		result.add("ShopTechnician", technician);
		JsonObject comment = server.find("comments", "OrderId", id);
		if (comment != null) {
			comment = comment.deepCopy();
			comment.add("ContentForMerchant", comment.get("Content"));
		}
		result.add("OrderComment", comment);
		result.addProperty("QrCodeImage", server.baseUrl() + "/images/qrcode.png");
		result.addProperty("OrderId", id);
		return result;
	}

	/** Cancel (from unpaid) or refund (from paid, not consumed), by the member whose Key is Sign. */
	private JsonElement changeOrder(Map<String, String> form, String from, String to, String description) {
		JsonObject order = ownOrder(form);
		if (order == null) {
			return failed("订单不存在或未登录");
		}
		if (!from.equals(text(order, "OrderStatusType"))) {
			return failed("该订单不能" + ("2".equals(from) ? "取消" : "退款"));
		}
		order.addProperty("OrderStatusType", to);
		order.addProperty("OrderStatus", "11");
		order.addProperty("OrderStatusDescription", description);
		if ("3".equals(from)) {
			order.addProperty("IsRefund", "1");
			order.addProperty("RefundTime", now());
		}
		return BackendServer.response(new JsonPrimitive("true"));
	}

	/** The order of OrderId when it is MemberId's and Sign is that member's login key. */
	private JsonObject ownOrder(Map<String, String> form) {
		JsonObject member = server.memberByKey(form.containsKey("Sign") ? form.get("Sign") : form.get("sign"));
		JsonObject order = server.find("orders", "Id", form.get("OrderId"));
		if (member == null || order == null || !text(member, "Id").equals(form.get("MemberId"))
				|| !text(member, "Id").equals(text(order, "MemberId"))) {
			return null;
		}
		return order;
	}

	/** A serial number to pay an unpaid order with. */
	private JsonElement orderSerial(Map<String, String> form) {
		JsonObject order = ownOrder(form);
		if (order == null || !"2".equals(text(order, "OrderStatusType"))) {
			return noSerial("该订单不能付款");
		}
		BigDecimal due = decimal(text(order, "OrderAmount")).subtract(decimal(text(order, "DiscountAmount")))
				.subtract(decimal(text(order, "ReceivedAmount")));
		return BackendServer.response(new JsonPrimitive(newSerial(text(order, "MemberId"), text(order, "Id"), due)));
	}

	/** A serial number to recharge the wallet with. */
	private JsonElement rechargeSerial(Map<String, String> form) {
		JsonObject member = server.find("members", "Id", form.get("memberId"));
		BigDecimal money = decimal(form.get("money"));
		if (member == null || money.signum() <= 0) {
			return noSerial("请输入充值金额");
		}
		return BackendServer.response(new JsonPrimitive(newSerial(text(member, "Id"), "", money)));
	}

	private String newSerial(String memberId, String orderId, BigDecimal money) {
		int id = nextId("serialNumbers");
		JsonObject serial = new JsonObject();
		serial.addProperty("Id", id);
		serial.addProperty("SerialNumber", serial(id));
		serial.addProperty("MemberId", memberId);
		serial.addProperty("OrderId", orderId);
		serial.addProperty("Money", money);
		serial.addProperty("IsPay", false);
		server.data.getAsJsonArray("serialNumbers").add(serial);
		return text(serial, "SerialNumber");
	}

	/** A rating of a consumed order by its member (sign = Key); once: the order moves to rated. */
	private JsonElement addComment(Map<String, String> form) {
		JsonObject order = ownOrder(form);
		JsonObject reply;
		if (order == null || !"5".equals(text(order, "OrderStatusType"))) {
			reply = BackendServer.response(new JsonPrimitive(false));
			reply.addProperty("ErrorMessage", order == null ? "订单不存在或未登录" : "该订单不能评价");
			return reply;
		}
		order.addProperty("OrderStatusType", "6");
		order.addProperty("OrderStatus", "6");
		order.addProperty("OrderStatusDescription", "已评价");
		JsonObject comment = new JsonObject();
		comment.addProperty("Id", nextId("comments"));
		for (String field : new String[] { "MemberId", "ShopId", "ShopTechnicianId", "ShopProductId", "ShopName",
				"ShopProductName", "OrderPhoto", "OrderAmount", "OrderQuantity", "OrderStatusType",
				"OrderStatusDescription" }) {
			comment.add(field, order.get(field));
		}
		comment.add("OrderId", order.get("Id"));
		comment.add("ClubId", order.get("ShopId"));
		comment.addProperty("Content", form.get("Content"));
		for (String field : new String[] { "Star", "Environment", "Service", "Technology" }) {
			comment.addProperty(field, (int) number(form.get(field)));
		}
		comment.addProperty("CreateTime", now());
		server.data.getAsJsonArray("comments").add(comment);
		return BackendServer.response(new JsonPrimitive(true));
	}

	/** The member's coupons, last activated first (their activation codes left out), paged. */
	private JsonElement couponList(Map<String, String> form) {
		List<JsonObject> coupons = new ArrayList<>();
		for (JsonElement e : mine("coupons", form.get("MemberId"))) {
			JsonObject coupon = e.getAsJsonObject().deepCopy();
			coupon.remove("ActiveCode");
			coupons.add(coupon);
		}
		coupons.sort(Comparator.comparing((JsonObject c) -> text(c, "CreateTime")).reversed());
		JsonArray list = new JsonArray();
		coupons.forEach(list::add);
		return BackendServer.page(list, form, PAGE_SIZE);
	}

	/** Number and code must match a coupon no member has activated yet; it becomes MemberId's. */
	private JsonElement activeCoupon(Map<String, String> form) {
		JsonObject member = server.find("members", "Id", form.get("MemberId"));
		JsonObject coupon = server.find("coupons", "CouponNo", form.get("CouponNo"));
		String message = null;
		if (member == null) {
			message = "请先登录";
		} else if (coupon == null || !text(coupon, "ActiveCode").equals(form.get("ActiveCode"))) {
			message = "券号或激活码错误";
		} else if (!blank(text(coupon, "MemberId"))) {
			message = "该现金券已激活";
		}
		JsonObject reply = BackendServer.response(new JsonPrimitive(message == null));
		if (message != null) {
			reply.addProperty("Message", message);
			return reply;
		}
		coupon.add("MemberId", member.get("Id"));
		coupon.addProperty("Status", 1);
		coupon.addProperty("CreateTime", now());
		updateMemberCoupons(text(member, "Id"));
		return reply;
	}

	/** The most coupon money one unit of the product may take: the member's usable coupons, at most its price. */
	private JsonPrimitive couponAmount(String memberId, JsonObject product) {
		BigDecimal price = product == null ? BigDecimal.ZERO : decimal(text(product, "OrderPrice"));
		return new JsonPrimitive(usable(memberId).min(price).intValue());
	}

	/** What is left on the member's usable coupons. */
	private BigDecimal usable(String memberId) {
		BigDecimal usable = BigDecimal.ZERO;
		for (JsonElement e : mine("coupons", memberId)) {
			if (e.getAsJsonObject().get("Status").getAsInt() == 1) {
				usable = usable.add(decimal(text(e.getAsJsonObject(), "RemainderAmount")));
			}
		}
		return usable;
	}

	/** Takes the amount from the member's usable coupons, oldest first. */
	private void useCoupons(String memberId, BigDecimal amount) {
		for (JsonElement e : mine("coupons", memberId)) {
			JsonObject coupon = e.getAsJsonObject();
			if (amount.signum() > 0 && coupon.get("Status").getAsInt() == 1) {
				BigDecimal take = amount.min(decimal(text(coupon, "RemainderAmount")));
				coupon.addProperty("UsedAmount", decimal(text(coupon, "UsedAmount")).add(take));
				coupon.addProperty("RemainderAmount", decimal(text(coupon, "RemainderAmount")).subtract(take));
				if (decimal(text(coupon, "RemainderAmount")).signum() == 0) {
					coupon.addProperty("Status", 2);
				}
				amount = amount.subtract(take);
			}
		}
		updateMemberCoupons(memberId);
	}

	/** The member's UsedCoupon and RemainderCoupon (what /member/getMemberById shows) from their coupons. */
	private void updateMemberCoupons(String memberId) {
		BigDecimal used = BigDecimal.ZERO;
		BigDecimal remainder = BigDecimal.ZERO;
		for (JsonElement e : mine("coupons", memberId)) {
			used = used.add(decimal(text(e.getAsJsonObject(), "UsedAmount")));
			if (e.getAsJsonObject().get("Status").getAsInt() == 1) {
				remainder = remainder.add(decimal(text(e.getAsJsonObject(), "RemainderAmount")));
			}
		}
		JsonObject member = server.find("members", "Id", memberId);
		member.addProperty("UsedCoupon", used);
		member.addProperty("RemainderCoupon", remainder);
	}

	private JsonObject firstOrderCode(String mobile, String code) {
		JsonArray codes = server.data.getAsJsonArray("firstOrderCodes");
		for (int i = 0; codes != null && i < codes.size(); i++) {
			JsonObject c = codes.get(i).getAsJsonObject();
			if (!blank(code) && code.equals(text(c, "Code")) && text(c, "Mobile").equals(mobile)) {
				return c;
			}
		}
		return null;
	}

	private boolean hasOrderAt(JsonObject member, String shopId) {
		for (JsonElement e : mine("orders", text(member, "Id"))) {
			if (shopId.equals(text(e.getAsJsonObject(), "ShopId"))
					&& !"4".equals(text(e.getAsJsonObject(), "OrderStatusType"))) {
				return true;
			}
		}
		return false;
	}

	/** The items of the collection whose MemberId is this member. */
	private JsonArray mine(String collection, String memberId) {
		JsonArray found = new JsonArray();
		JsonArray items = server.data.getAsJsonArray(collection);
		for (int i = 0; memberId != null && items != null && i < items.size(); i++) {
			if (memberId.equals(text(items.get(i).getAsJsonObject(), "MemberId"))) {
				found.add(items.get(i));
			}
		}
		return found;
	}

	/** Largest Id first. */
	private static JsonArray newestFirst(JsonArray items) {
		JsonArray sorted = new JsonArray();
		for (int i = items.size() - 1; i >= 0; i--) {
			sorted.add(items.get(i));
		}
		return sorted;
	}

	private int nextId(String collection) {
		int max = 0;
		if (!server.data.has(collection)) {
			server.data.add(collection, new JsonArray());
		}
		for (JsonElement e : server.data.getAsJsonArray(collection)) {
			max = Math.max(max, e.getAsJsonObject().get("Id").getAsInt());
		}
		return max + 1;
	}

	/** The screens open the payment on any Result that is not empty. */
	private static JsonObject noSerial(String message) {
		JsonObject reply = BackendServer.response(new JsonPrimitive(""));
		reply.addProperty("Message", message);
		return reply;
	}

	private static JsonObject failed(String message) {
		JsonObject reply = BackendServer.response(new JsonPrimitive("false"));
		reply.addProperty("Message", message);
		return reply;
	}

	private String url(String path) {
		return path.startsWith("/") ? server.baseUrl() + path : path;
	}

	private static String serial(int id) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String firstOf(String ids) {
		return blank(ids) ? "" : ids.split(",")[0];
	}

	/** The field as text, "" when absent or null. */
	private static String text(JsonObject item, String field) {
		return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	private static BigDecimal decimal(String s) {
		return blank(s) ? BigDecimal.ZERO : new BigDecimal(s);
	}

	private static double number(String s) {
		return blank(s) ? 0 : Double.parseDouble(s);
	}
}
