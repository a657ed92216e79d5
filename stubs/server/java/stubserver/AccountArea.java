/*
 * Backend replacement, account: the paths of the My tab (login, SMS codes, register, password, profile, addresses), doing the real work on the store (BackendServer.data).
 * Collections: "members" (Id, Account, Mobile, Password, Key, NickName, money…), "addresses", "nearbyPlaces" (account.json)
 * and "smsCodes" (the codes sent, each used once). A login hands out a new Key; paths the app signs (sign) check it.
 * Each SMS "sent" is printed on the output and kept in "smsCodes" (Mobile, Purpose, Code) until used.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountArea implements BackendServer.Area {

	private final BackendServer server;
	private final Random random = new Random();

	AccountArea(BackendServer server) {
		this.server = server;
	}

	@Override
	public JsonElement route(String path, Map<String, String> form) {
		switch (path) {
		case "/account/memberlogin":
			return login(member("Account", form.get("Username")), form.get("Password"));
		case "/account/memberloginbycheckcode":
			return loginByCode(form.get("Mobile"), form.get("CheckCode"));
		case "/memberregister/sendcheckcodetomobile":
			sendCode(form.get("Mobile"), "register");
			return status(true, "验证码已发送");
		case "/memberregister/sendcheckcodetophone":
			// the SMS login screen reads the raw body for "true"
			return BackendServer.raw(String.valueOf(sendCode(form.get("Mobile"), "login")));
		case "/memberregister":
			return register(form);
		case "/retrievepassword/sendcheckcodetomobile":
			sendCode(form.get("Mobile"), "retrieve");
			return status(true, "验证码已发送");
		case "/retrievepassword/isrightcheckcode":
			return BackendServer.raw(String.valueOf(code(form.get("Recipient"), "retrieve",
					form.get("CheckCode")) != null));
		case "/retrievepassword/":
		case "/retrievepassword":
			return retrievePassword(form);
		case "/member/getmemberbyid":
			return profile(server.find("members", "Id", form.get("MemberId")));
		case "/member/passwordmod":
			return passwordMod(form);
		case "/member/updatememberforinformat":
			return updateInformation(form);
		case "/member/uploaduseravatar":
			return uploadAvatar(form);
		case "/accountbind/sendcheckcodetomobile":
			// Id is the member, Mobile the phone typed: a code goes only to the member's own phone
			JsonObject holder = member("Mobile", form.get("Mobile"));
			return holder == null || !holder.get("Id").getAsString().equals(form.get("Id"))
					? status(false, "该手机号未绑定") : status(sendCode(form.get("Mobile"), "bind"), "验证码已发送");
		case "/accountbind/sendcheckcodetonewmobile":
			return heldByAnother(form) ? status(false, "该手机号已被其他会员绑定")
					: status(sendCode(form.get("Mobile"), "newphone"), "验证码已发送");
		case "/accountbind/bindmobile":
			return bindMobile(form);
		case "/member/getmemberaddresslist":
			return addressList(form.get("MemberId"));
		case "/member/delmemberaddressbyid":
			return deleteAddress(form);
		case "/member/updatememberaddressbyid":
			return saveAddress(form, false);
		case "/member/addmemberaddressbyid":
			return saveAddress(form, true);
		case "/member/getnearbyaddreslist":
			return places(form, null);
		case "/member/getrelatedaddreslist":
			return places(form, form.get("keyword") == null ? "" : form.get("keyword"));
		default:
			return null;
		}
	}

	/** The member whose field (Account also matches Mobile) has this value, or null. */
	private JsonObject member(String field, String value) {
		JsonObject found = server.find("members", field, value);
		return found == null && "Account".equals(field) ? server.find("members", "Mobile", value) : found;
	}

	/** The member of MemberId when sign is that member's login key, else null. */
	private JsonObject signed(Map<String, String> form) {
		JsonObject member = server.find("members", "Id", form.get("MemberId"));
		return member != null && member.has("Key") && member.get("Key").getAsString().equals(form.get("sign"))
				? member : null;
	}

	private JsonElement login(JsonObject member, String password) {
		if (member == null || !member.get("Password").getAsString().equals(password)) {
			return loginReply(null, "用户名或密码错误");
		}
		return loginReply(member, "登录成功");
	}

	/** The MyDataBean reply: Result "true" with the member's id and a new login key, or "false" and why. */
	private JsonElement loginReply(JsonObject member, String message) {
		JsonObject reply = BackendServer.response(new JsonPrimitive(String.valueOf(member != null)));
		reply.addProperty("Message", message);
		if (member != null) {
			member.addProperty("Key", UUID.randomUUID().toString().replace("-", ""));
			reply.addProperty("RelatedId", member.get("Id").getAsString());
			reply.addProperty("RelatedName", member.get("Key").getAsString());
		}
		return reply;
	}

	/** Logs in by an SMS code; a phone no member has yet becomes a new member (the screen is 登陆注册). */
	private JsonElement loginByCode(String mobile, String checkCode) {
		if (!use(mobile, "login", checkCode)) {
			return loginReply(null, "验证码错误");
		}
		JsonObject member = member("Mobile", mobile);
		return loginReply(member != null ? member : newMember(mobile, mobile, ""), "登录成功");
	}

	private JsonElement register(Map<String, String> form) {
		String mobile = form.get("Mobile");
		String account = form.get("Account");
		String password = form.get("Password");
		JsonObject reply;
		if (member("Account", account) != null || member("Mobile", mobile) != null) {
			reply = BackendServer.response(new JsonPrimitive(false));
			reply.addProperty("ErrorMessage", "该手机号已注册");
		} else if (password == null || password.isEmpty()) {
			reply = BackendServer.response(new JsonPrimitive(false));
			reply.addProperty("ErrorMessage", "请输入密码");
		} else if (!use(mobile, "register", form.get("CheckCode"))) {
			reply = BackendServer.response(new JsonPrimitive(false));
			reply.addProperty("ErrorMessage", "验证码错误");
		} else {
			JsonObject member = newMember(account, mobile, password);
			member.addProperty("Gender", form.get("Gender"));
			member.addProperty("Inviter", form.containsKey("Inviter") ? form.get("Inviter") : "");
			member.addProperty("Key", UUID.randomUUID().toString().replace("-", ""));
			reply = BackendServer.response(new JsonPrimitive(true));
			reply.addProperty("Message", "注册成功");
			reply.add("RelatedId", member.get("Id"));
			reply.add("RelatedName", member.get("Key"));
		}
		return reply;
	}

	private JsonObject newMember(String account, String mobile, String password) {
		int id = 0;
		for (JsonElement e : server.data.getAsJsonArray("members")) {
			id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
		}
		JsonObject member = new JsonObject();
		member.addProperty("Id", id + 1);
		member.addProperty("Account", account);
		member.addProperty("Mobile", mobile);
		member.addProperty("Password", password);
		member.addProperty("NickName", account);
		member.addProperty("Avatar", "/images/avatar.png");
		member.addProperty("RechargeMoney", 0.0);
		member.addProperty("ConsumeMoney", 0.0);
		member.addProperty("RemainderMoney", 0.0);
		server.data.getAsJsonArray("members").add(member);
		return member;
	}

	/** Raw text: "true", or "false" with the reason the screen looks for. */
	private JsonElement retrievePassword(Map<String, String> form) {
		JsonObject member = member("Mobile", form.get("Recipient"));
		if (member == null) {
			return BackendServer.raw("false:会员不存在");
		}
		String password = form.get("Password");
		if (password == null || password.isEmpty() || !use(form.get("Recipient"), "retrieve", form.get("CheckCode"))) {
			return BackendServer.raw("false");
		}
		member.addProperty("Password", password);
		return BackendServer.raw("true");
	}

	/** The MydataProfileBean result: the member as the profile and wallet screens read it. */
	private JsonElement profile(JsonObject member) {
		if (member == null) {
			return BackendServer.response(JsonNull.INSTANCE);
		}
		JsonObject result = new JsonObject();
		for (String field : new String[] { "Id", "Account", "RealName", "Gender", "Birthday", "Mobile",
				"RechargeMoney", "ConsumeMoney", "RemainderMoney", "UsedCoupon", "RemainderCoupon" }) {
			if (member.has(field)) {
				result.addProperty(field, member.get(field).getAsString());
			}
		}
		result.addProperty("Nickname", member.get("NickName").getAsString());
		String avatar = member.get("Avatar").getAsString();
		result.addProperty("Avatar", avatar.startsWith("/") ? server.baseUrl() + avatar : avatar);
		return result;
	}

	/** MyMyPasswordModBean: Result "true" or "false" with ErrorMessage. */
	private JsonElement passwordMod(Map<String, String> form) {
		JsonObject member = signed(form);
		String error = null;
		if (member == null) {
			error = "请重新登录";
		} else if (!member.get("Password").getAsString().equals(form.get("OldPassword"))) {
			error = "原密码错误";
		} else if (form.get("newPassword") == null || form.get("newPassword").isEmpty()) {
			error = "新密码不能为空";
		}
		JsonObject reply = BackendServer.response(new JsonPrimitive(String.valueOf(error == null)));
		if (error == null) {
			member.addProperty("Password", form.get("newPassword"));
		} else {
			reply.addProperty("ErrorMessage", error);
		}
		return reply;
	}

	/** One or more of Nickname, Gender ("0" 保密, "1" 男, "2" 女) and Birthday (Y-M-D). */
	private JsonElement updateInformation(Map<String, String> form) {
		JsonObject member = signed(form);
		if (member == null) {
			return status(false, "请重新登录");
		}
		String gender = form.get("Gender");
		if (gender != null && !gender.matches("[012]")) {
			return status(false, "性别不正确");
		}
		String birthday = form.get("Birthday");
		if (birthday != null && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return status(false, "生日不正确");
		}
		if (form.get("Nickname") != null) {
			member.addProperty("NickName", form.get("Nickname"));
		}
		if (gender != null) {
			member.addProperty("Gender", gender);
		}
		if (birthday != null) {
			member.addProperty("Birthday", birthday);
		}
		return status(true, "修改成功");
	}

	/** Keeps the uploaded JPEG (Base64) as the member's avatar. */
	private JsonElement uploadAvatar(Map<String, String> form) {
		JsonObject member = server.find("members", "Id", form.get("MemberId"));
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(form.get("Avatar") == null ? "" : form.get("Avatar"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (member == null) {
			return status(false, "会员不存在");
		}
		if (image.length < 3 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
			return status(false, "图片格式不正确");
		}
		member.addProperty("Avatar", "/images/avatar/" + member.get("Id").getAsString() + ".jpg");
		member.addProperty("AvatarImage", form.get("Avatar"));
		return status(true, "上传成功");
	}

	/** Whether a member other than MemberId holds the phone Mobile. */
	private boolean heldByAnother(Map<String, String> form) {
		JsonObject holder = member("Mobile", form.get("Mobile"));
		return holder != null && !holder.get("Id").getAsString().equals(form.get("MemberId"));
	}

	/** Binds the new phone Mobile to the signed member with the code sent to it. */
	private JsonElement bindMobile(Map<String, String> form) {
		JsonObject member = signed(form);
		if (member == null) {
			return status(false, "请重新登录");
		}
		if (heldByAnother(form)) {
			return status(false, "该手机号已被其他会员绑定");
		}
		if (!use(form.get("Mobile"), "newphone", form.get("CheckCode"))) {
			return status(false, "验证码错误");
		}
		member.addProperty("Mobile", form.get("Mobile"));
		return status(true, "绑定成功");
	}

	private JsonElement addressList(String memberId) {
		JsonArray list = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("addresses")) {
			JsonObject address = e.getAsJsonObject();
			if (address.get("MemberId").getAsString().equals(memberId)) {
				JsonObject item = new JsonObject();
				item.add("Id", address.get("Id"));
				item.add("Address", address.get("Address"));
				item.add("DetailedAddress", address.get("DetailedAddress"));
				list.add(item);
			}
		}
		return list;
	}

	/** The address of this Id when it is the member's, or null. */
	private JsonObject ownAddress(JsonObject member, String id) {
		JsonObject address = server.find("addresses", "Id", id);
		return address != null && address.get("MemberId").getAsString().equals(member.get("Id").getAsString())
				? address : null;
	}

	private JsonElement deleteAddress(Map<String, String> form) {
		JsonObject member = signed(form);
		JsonObject address = member == null ? null : ownAddress(member, form.get("Id"));
		if (address == null) {
			return status(false, member == null ? "请重新登录" : "地址不存在");
		}
		server.data.getAsJsonArray("addresses").remove(address);
		return status(true, "删除成功");
	}

	/** AddsAddBean: adds a new address, or changes the member's address of Id. */
	private JsonElement saveAddress(Map<String, String> form, boolean add) {
		JsonObject member = signed(form);
		if (member == null) {
			return status(false, "请重新登录");
		}
		JsonObject address = add ? new JsonObject() : ownAddress(member, form.get("Id"));
		if (address == null) {
			return status(false, "地址不存在");
		}
		String text = form.get("Address");
		if (text == null || text.trim().isEmpty()) {
			return status(false, "请输入地址");
		}
		if (add) {
			int id = 0;
			for (JsonElement e : server.data.getAsJsonArray("addresses")) {
				id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
			}
			address.addProperty("Id", id + 1);
			address.add("MemberId", member.get("Id"));
			server.data.getAsJsonArray("addresses").add(address);
		}
		address.addProperty("Name", form.get("Name"));
		address.addProperty("Address", text);
		address.addProperty("DetailedAddress", form.get("DetailedAddress"));
		address.addProperty("Longitude", number(form.get("longitude")));
		address.addProperty("Latitude", number(form.get("latitude")));
		address.addProperty("IsDefault", form.get("IsDefault"));
		return status(true, "保存成功");
	}

	/** Places of the city (all cities when it is unknown), nearest first; with a keyword only those naming it. */
	private JsonElement places(Map<String, String> form, String keyword) {
		final double longitude = number(form.get("longitude"));
		final double latitude = number(form.get("latitude"));
		String city = form.get("city");
		boolean known = city != null && server.find("nearbyPlaces", "CityId", city) != null;
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : server.data.getAsJsonArray("nearbyPlaces")) {
			JsonObject place = e.getAsJsonObject();
			if ((!known || place.get("CityId").getAsString().equals(city)) && (keyword == null
					|| place.get("Name").getAsString().contains(keyword)
					|| place.get("Address").getAsString().contains(keyword))) {
				found.add(place);
			}
		}
		found.sort((a, b) -> Double.compare(distance(a, longitude, latitude), distance(b, longitude, latitude)));
		JsonArray list = new JsonArray();
		for (JsonObject place : found) {
			JsonObject item = new JsonObject();
			item.add("Name", place.get("Name"));
			item.add("Address", place.get("Address"));
			item.add("Longitude", place.get("Longitude"));
			item.add("Latitude", place.get("Latitude"));
			list.add(item);
		}
		return list;
	}

	private static double distance(JsonObject place, double longitude, double latitude) {
		double dx = place.get("Longitude").getAsDouble() - longitude;
		double dy = place.get("Latitude").getAsDouble() - latitude;
		return dx * dx + dy * dy;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Sends a new six-digit code to a valid phone: printed, and kept until used. */
	private boolean sendCode(String mobile, String purpose) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return false;
		}
		JsonObject old;
		while ((old = code(mobile, purpose, null)) != null) {
			codes().remove(old);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject sms = new JsonObject();
		sms.addProperty("Mobile", mobile);
		sms.addProperty("Purpose", purpose);
		sms.addProperty("Code", code);
		codes().add(sms);
		System.out.println("SMS to " + mobile + " (" + purpose + "): 验证码 " + code);
		return true;
	}

	private JsonArray codes() {
		if (!server.data.has("smsCodes")) {
			server.data.add("smsCodes", new JsonArray());
		}
		return server.data.getAsJsonArray("smsCodes");
	}

	/** The unused code sent to the phone for this purpose (any code when checkCode is null), or null. */
	private JsonObject code(String mobile, String purpose, String checkCode) {
		for (JsonElement e : codes()) {
			JsonObject sms = e.getAsJsonObject();
			if (sms.get("Mobile").getAsString().equals(mobile) && sms.get("Purpose").getAsString().equals(purpose)
					&& (checkCode == null || sms.get("Code").getAsString().equals(checkCode))) {
				return sms;
			}
		}
		return null;
	}

	/** Checks the code and spends it: a code works once. */
	private boolean use(String mobile, String purpose, String checkCode) {
		JsonObject sms = checkCode == null ? null : code(mobile, purpose, checkCode);
		return sms != null && codes().remove(sms);
	}

	/** The reply of the beans with a boolean Result and a Message. */
	private static JsonElement status(boolean ok, String message) {
		JsonObject reply = BackendServer.response(new JsonPrimitive(ok));
		reply.addProperty("Message", message);
		return reply;
	}
}
