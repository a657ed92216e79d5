/*
 * Robolectric tests, built on MyTabCase, of the order, coupon and wallet screens and of the
 * backend's rules. Some tests drive screens through their list adapters and through
 * OnRefreshListener calls on the fragment on top. Others post forms straight to the backend with
 * send() and check its stored data through backend.find. Holding backend.data's monitor around a
 * tap and back() lets the screen be left before its reply; pause() then lets the reply land, so a
 * test can check it was dropped.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.meltaria.health.member.fragment.MyMymoneyFragment;
import com.meltaria.health.member.fragment.MyMymoneyFragment1;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.view.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The rules the order, coupon and wallet screens rest on: actions by status, paging, checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends MyTabCase {

	/** The shop orders (OrderType 2) under this status tab. */
	private ListView orders(int tab) throws Exception {
		tap(R.id.my_data_gotoshoporder);
		// The tab bar's first child holds one view per status tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page(R.id.my_goshop_order_IndicatorTabBar)
				.findViewById(R.id.my_goshop_order_IndicatorTabBar)).getChildAt(0);
		ListView list = (ListView) page(R.id.my_goshop_order_lv).findViewById(R.id.my_goshop_order_lv);
		// settle lets both first loads land, so neither one replaces the tab's list afterwards.
		settle(list);
		// The adapter seen before the tab click; a different wrapped adapter afterwards shows that
		// the tab's own reply is in.
		Adapter all = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		tabs.getChildAt(tab).performClick();
		AppRun.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != all);
		return list;
	}

	/** What a row offers: its state, then each shown button's text. */
	private static String offers(View row) {
		String out = ((TextView) row.findViewById(R.id.my_myoderform_list_item_state)).getText().toString();
		for (int id : new int[] { R.id.my_myoderform_list_item_bt1, R.id.my_myoderform_list_item_bt2 }) {
			fancybutton bt = (fancybutton) row.findViewById(id);
			// Only visible buttons count, joined by spaces after the state, for example "等待付款 取消订单
			// 付款" for an unpaid order.
			out += bt.getVisibility() == View.VISIBLE ? " " + bt.getText() : "";
		}
		return out;
	}

	/** Idles the main looper for this long, so that a reply held back or failing lands meanwhile. */
	private static void pause(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Uses wall-clock time, so a pause of 1000 lasts about a second however fast the looper
		// runs.
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
	}

	private void back() {
		main.getSupportFragmentManager().popBackStackImmediate();
	}

	private void open(Fragment screen) {
		// Added to the back stack, so back() can pop it.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.id_my, screen).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A load-more on the screen on top while the backend is out of reach: it fails. */
	private void failedLoadMore() throws Exception {
		// Points requests at a local port where nothing listens, so the load fails.
		System.setProperty(HttpUtils.BACKEND_SETTING, "http://127.0.0.1:1");
		((OnRefreshListener) top()).onLoadingMore();
		// Gives the failure time to be handled before the backend setting is restored.
		pause(1000);
		System.setProperty(HttpUtils.BACKEND_SETTING, backend.baseUrl());
	}

	private JsonObject post(String path, String... form) throws Exception {
		// Replies wrap their fields in a "Response" object.
		return JsonParser.parseString(send(path, form)).getAsJsonObject().getAsJsonObject("Response");
	}

	private String send(String path, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			// Names go in as given and values URL-encoded, paired at even indexes, so ("OrderId",
			// "9") becomes "OrderId=9"; an odd-length form fails on its last name.
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The raw reply body, read as UTF-8.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void eachStatusOffersItsActionsAlsoOnARecycledRow() throws Exception {
		ListView list = orders(0);
		// The first page holds five orders.
		Adapter rows = rows(list, 5);
		// all shop orders, newest first: 12 paid, 11 and 10 finished, 9 and 8 unpaid
		assertEquals("已付款 退款", offers(rows.getView(0, null, list)));
		assertEquals("已完成 评价", offers(rows.getView(2, null, list)));
		assertEquals("等待付款 取消订单 付款", offers(rows.getView(3, null, list)));
		((OnRefreshListener) top()).onLoadingMore();
		// The second page brings the total to ten, and the last row is a cancelled order.
		rows = rows(list, 10);
		View cancelled = rows.getView(9, null, list);
		// A cancelled order shows its state and no buttons.
		assertEquals("已取消", offers(cancelled));
		// The cancelled row's view is reused for the paid order, whose refund button must show
		// again.
		assertEquals("已付款 退款", offers(rows.getView(0, cancelled, list)));
	}

	@Test
	public void ordersChangeOnlyFromTheStatesThatOfferTheAction() throws Exception {
		String[] own = { "MemberId", "1", "Sign", "key-member-1", "OrderId" };
		// A paid order cannot be cancelled, an unpaid order cannot be refunded, and a paid order
		// gets no serial number.
		assertEquals("false", post("/member/cancelOrder", append(own, "12")).get("Result").getAsString());
		assertEquals("false", post("/member/refundOrder", append(own, "9")).get("Result").getAsString());
		assertEquals("", post("/member/generateSerialNumber", append(own, "12")).get("Result").getAsString());
		// A sign that is not member 1's key is refused, and so is member 2 acting on member 1's
		// order.
		assertEquals("false", post("/member/cancelOrder", "MemberId", "1", "Sign", "key-member-2", "OrderId", "9")
				.get("Result").getAsString());
		assertEquals("false", post("/member/cancelOrder", "MemberId", "2", "Sign", "key-member-2", "OrderId", "9")
				.get("Result").getAsString());
		// An order that is only paid cannot be commented on.
		assertEquals(false, post("/Member/AddOrderComment", "MemberId", "1", "sign", "key-member-1", "OrderId", "12",
				"Star", "5").get("Result").getAsBoolean());
		// The three orders keep their seeded statuses: 2 for the unpaid one, 3 for the paid one, 5
		// for the finished one.
		assertEquals("2 3 5", backend.find("orders", "Id", "9").get("OrderStatusType").getAsString() + " "
				+ backend.find("orders", "Id", "12").get("OrderStatusType").getAsString() + " "
				+ backend.find("orders", "Id", "10").get("OrderStatusType").getAsString());
	}

	private static String[] append(String[] form, String last) {
		// Copies the form with one more slot, leaving the shared prefix array untouched.
		String[] all = java.util.Arrays.copyOf(form, form.length + 1);
		all[form.length] = last;
		return all;
	}

	@Test
	public void loadMorePagesWithinTheStatusTab() throws Exception {
		ListView list = orders(1);
		rows(list, 5);
		// The failed page must not count as loaded.
		failedLoadMore();
		((OnRefreshListener) top()).onLoadingMore();
		// The retry brings exactly one more order.
		Adapter rows = rows(list, 6);
		for (int i = 0; i < 6; i++) {
			// Ids run from 9 down to 4, newest first, with no row lost or doubled by the failure.
			assertEquals(String.valueOf(9 - i), idOf(rows, i));
		}
		((OnRefreshListener) top()).onLoadingMore();
		shadowOf(Looper.getMainLooper()).idle();
		// A further load-more adds nothing, because six is the end of this tab.
		assertEquals(6, rows.getCount());
	}

	private static String idOf(Adapter rows, int i) {
		// The rows are CopyOfMyMyorderformListBean.Resu items, whose id is a string.
		return ((com.meltaria.health.member.bean.CopyOfMyMyorderformListBean.Resu) rows.getItem(i)).getId();
	}

	@Test
	public void couponNeedsItsNumberAndCodeAndIsActivatedOnce() throws Exception {
		tap(R.id.my_data_cashcoupou);
		ListView list = (ListView) page(R.id.my_cashcoupou_lv).findViewById(R.id.my_cashcoupou_lv);
		rows(list, 5);
		// As with orders, the load-more after a failed page still brings the sixth coupon.
		failedLoadMore();
		((OnRefreshListener) top()).onLoadingMore();
		Adapter rows = rows(list, 6);
		// the expired YK1003's row, used again for the usable YK1006: no stamp left on it
		View recycled = rows.getView(0, rows.getView(3, null, list), list);
		// A reused row for a usable coupon hides the stamp and shows the button.
		assertEquals(View.GONE, recycled.findViewById(R.id.my_cashcoupon_item_img).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.my_cashcoupon_item_bt).getVisibility());
		// the used YK1002's row, used again for the expired YK1003: the expired stamp, not the used one
		ImageView stamp = (ImageView) rows.getView(3, rows.getView(4, null, list), list).findViewById(R.id.my_cashcoupon_item_img);
		// The stamp drawable is compared by the resource it was created from.
		assertEquals(R.drawable.timeout, shadowOf(stamp.getDrawable()).getCreatedFromResId());
		tap(R.id.my_cashcoupou_active);
		// Each try gives its own toast: a wrong code, an unknown number, a coupon already
		// activated, a success, and the same coupon a second time.
		String[][] tries = { { "YK2001", "000000", "券号或激活码错误" }, { "YK9999", "123456", "券号或激活码错误" },
				{ "YK1001", "381920", "该现金券已激活" }, { "YK2002", "654321", "成功" }, { "YK2002", "654321", "该现金券已激活" } };
		for (String[] t : tries) {
			((EditText) page(R.id.my_cashcoupou_activation_ed1).findViewById(R.id.my_cashcoupou_activation_ed1)).setText(t[0]);
			((EditText) page(R.id.my_cashcoupou_activation_ed2).findViewById(R.id.my_cashcoupou_activation_ed2)).setText(t[1]);
			// Reset so that each wait matches only this try's toast.
			ShadowToast.reset();
			tap(R.id.my_cashcoupou_activation_bt);
			AppRun.waitFor(() -> t[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals("1", backend.find("coupons", "CouponNo", "YK2002").get("MemberId").getAsString());
		// A failed try leaves the coupon without a member.
		assertTrue(backend.find("coupons", "CouponNo", "YK2001").get("MemberId").isJsonNull());
	}

	@Test
	public void createOrderChecksMemberCodeAndCouponAndIsListed() throws Exception {
		String[] order = { "MemberId", "1", "OrderType", "2", "ShopProductId", "8", "OrderQuantity", "2",
				"contactName", "王健", "contactNumber", "13800000001" };
		// member 1 holds 130 of usable coupons: a unit of product 5 (118) may take 118, of product 8 (58) 58
		assertEquals(118, post("/Member/GetCouponAmountByProductId", "MemberId", "1", "ShopProductId", "5")
				.get("Result").getAsInt());
		// An unknown member cannot place an order.
		assertEquals("false", post("/member/CreateOrder", with(order, "MemberId", "9")).get("Result").getAsString());
		// 59 a unit is above product 8's limit of 58.
		assertEquals("false", post("/member/CreateOrder", with(order, "useCouponAmount", "59")).get("Result")
				.getAsString());
		// Two units of product 5 at 100 each would need 200 of the 130 held.
		assertEquals("false", post("/member/CreateOrder", with(with(order, "ShopProductId", "5"), "useCouponAmount",
				"100")).get("Result").getAsString());
		// A first order needs a code that was actually sent.
		assertEquals("false", post("/member/CreateOrder", with(with(order, "IsFirstOrder", "true"),
				"FirstOrderCheckCode", "123456")).get("Result").getAsString());

		send("/member/FirstOrderSendCodeToMobile", "mobile", "13800000001", "ShopId", "3");
		JsonArray codes = backend.data.getAsJsonArray("firstOrderCodes");
		// The newest entry is the code that was just sent.
		String code = codes.get(codes.size() - 1).getAsJsonObject().get("Code").getAsString();
		// no order of member 1 at shop 3 yet: the first-order price (38) holds, and 30 of coupons a unit
		JsonObject made = post("/member/CreateOrder", with(with(with(order, "IsFirstOrder", "true"),
				"FirstOrderCheckCode", code), "useCouponAmount", "30"));
		// RelatedId is the new order's id, and RelatedName is its serial number.
		assertEquals("true", made.get("Result").getAsString());
		JsonObject stored = backend.find("orders", "Id", made.get("RelatedId").getAsString());
		assertEquals(made.get("RelatedName").getAsString(), stored.get("SerialNumber").getAsString());
		// 116 is 2 × 58; 40 is 116 minus 2 × 38; 60 is 2 × 30 of coupons; the status 2 matches the
		// unpaid orders.
		assertEquals("116 40 60 2", stored.get("OrderAmount") + " " + stored.get("DiscountAmount") + " "
				+ stored.get("ReceivedAmount") + " " + stored.get("OrderStatusType").getAsString());
		// The same code is refused for a second first order.
		assertEquals("false", post("/member/CreateOrder", with(with(order, "IsFirstOrder", "true"),
				"FirstOrderCheckCode", code)).get("Result").getAsString());
		// 130 held minus the 60 used leaves 70.
		assertEquals(70, post("/Member/GetCouponAmountByProductId", "MemberId", "1", "ShopProductId", "5")
				.get("Result").getAsInt());

		JsonObject first = post("/member/orderList", "MemberId", "1", "SearchMode", "2", "OrderType", "2")
				.getAsJsonArray("Result").get(0).getAsJsonObject();
		// The new order is listed first.
		assertEquals(made.get("RelatedId").getAsString(), first.get("Id").getAsString());
	}

	private static String[] with(String[] form, String name, String value) {
		// Replaces the value of a name already present in a copy, or appends the pair; form itself
		// is never changed.
		for (int i = 0; i < form.length; i += 2) {
			if (form[i].equals(name)) {
				String[] changed = form.clone();
				changed[i + 1] = value;
				return changed;
			}
		}
		String[] all = java.util.Arrays.copyOf(form, form.length + 2);
		all[form.length] = name;
		all[form.length + 1] = value;
		return all;
	}

	@Test
	public void walletScreensLeftBeforeTheirReplyDropIt() throws Exception {
		synchronized (backend.data) { // the backend answers once the screens are left
			tap(R.id.my_data_mymoney_button);
			// The balance screen opens and back() pops it before its reply arrives.
			tap(R.id.my_data_money1_balance); // the wallet stays, its views unbound
			back();
		}
		// The replies land now and must leave the wallet screen in place.
		pause(1000);
		assertTrue(top() instanceof MyMymoneyFragment1);
		tap(R.id.my_data_money1_bt);
		((EditText) page(R.id.my_recharge_et).findViewById(R.id.my_recharge_et)).setText("100");
		synchronized (backend.data) {
			// A recharge of 100 is requested, and the screen is left before its reply.
			tap(R.id.my_recharge_bt);
			back();
		}
		pause(1000);
		// The late reply started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		synchronized (backend.data) {
			// The same for MyMymoneyFragment: it is opened and left at once.
			open(new MyMymoneyFragment());
			back();
		}
		pause(1000);
		assertTrue(top() instanceof MyMymoneyFragment1);
	}

	@Test
	public void orderScreensLeftBeforeTheirReplyDropIt() throws Exception {
		ListView list = orders(1);
		View unpaid = rows(list, 5).getView(0, null, list);
		synchronized (backend.data) {
			unpaid.findViewById(R.id.my_myoderform_list_item_bt2).performClick(); // pay order 9
			((OnRefreshListener) top()).onLoadingMore();
			// The orders screen is left before the pay and load-more replies.
			back();
		}
		pause(1000);
		// The orders are opened again from scratch.
		list = orders(1);
		rows(list, 5);
		synchronized (backend.data) {
			// Position 1 is the first row past the header; its details open and are left at once.
			list.performItemClick(null, 1, 0);
			shadowOf(Looper.getMainLooper()).idle();
			back();
		}
		pause(1000);
		// Opened again, the details load fully this time.
		list.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View details = page(R.id.my_order_details_order_statas_tv);
		AppRun.waitFor(() -> "订单等待支付".equals(((TextView) details.findViewById(R.id.my_order_details_order_statas_tv))
				.getText().toString()));
		synchronized (backend.data) {
			tap(R.id.my_order_details_order_statas_bt1); // pay
			back();
		}
		pause(1000);
		// Paying from the details screen and leaving before the reply starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void walletFlowPagesAgainAfterRefreshOrAFailedPage() throws Exception {
		tap(R.id.my_data_mymoney_button);
		tap(R.id.my_data_money1_balance);
		ListView flow = (ListView) page(R.id.my_money_blance_lv).findViewById(R.id.my_money_blance_lv);
		rows(flow, 5);
		((OnRefreshListener) top()).onLoadingMore();
		// Load-more adds one row.
		rows(flow, 6);
		((OnRefreshListener) top()).OnPullDownRefresh();
		// A pull-down refresh starts paging over, back to the first five rows.
		rows(flow, 5);
		failedLoadMore();
		((OnRefreshListener) top()).onLoadingMore();
		// After a failed page, the next load-more still adds the sixth row.
		rows(flow, 6);

		// the other version's wallet: totals above the flow
		back();
		open(new MyMymoneyFragment());
		ListView old = (ListView) page(R.id.my_data_profile_tv_lv).findViewById(R.id.my_data_profile_tv_lv);
		rows(old, 5);
		failedLoadMore();
		((OnRefreshListener) top()).onLoadingMore();
		rows(old, 6);
		// Member 1's balance is raised and a new flow is added before the refresh.
		backend.find("members", "Id", "1").addProperty("RemainderMoney", 900.0);
		backend.data.getAsJsonArray("moneyFlows").add(JsonParser.parseString("{\"Id\": 7, \"MemberId\": 1, "
				+ "\"MoneyFlow\": \"0\", \"Money\": 100, \"Balance\": 900, \"CreateTime\": \"2026-12-20 12:00:00\"}"));
		((OnRefreshListener) top()).OnPullDownRefresh();
		// Position 0 of the full adapter is the header view itself, so the wait sees it change in
		// place.
		ViewGroup header = (ViewGroup) old.getAdapter().getView(0, null, old);
		AppRun.waitFor(() -> "900.0".equals(((TextView) header.findViewById(R.id.my_data_profile_tv_RemainderMoney))
				.getText().toString()));
		Adapter rows = rows(old, 5);
		// The new flow is listed first, with its balance of 900.
		assertEquals("900", ((TextView) rows.getView(0, null, old).findViewById(R.id.mymymoney_item_RemainderMoney))
				.getText().toString());
		assertEquals(2, header.getChildCount()); // the pull-down view and one block of totals
		((OnRefreshListener) top()).onLoadingMore();
		// Seven rows now: the six from before plus the added flow.
		rows(old, 7);
	}
}
