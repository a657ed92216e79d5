/*
 * Drives the My tab's order lists, order details, rating screen, wallet and cash coupons for
 * logged-in member 1 under Robolectric, then checks both what the screens show and what the stub
 * backend stored. Each step taps a view and idles the paused main looper so that click handlers
 * and fragment transactions run. The test then polls with AppRun.waitFor until the reply arrives,
 * because replies come in asynchronously. The `main` and `backend` fields are shared with the page
 * and row helpers. `recreatable` reassigns `main` so that a test can recreate its own activity and
 * check that the screens come back from saved state.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltaria.health.member.fragment.MyEvaluateFragment;
import com.meltaria.health.member.fragment.MyFindPayPasswordFragment;
import com.meltaria.health.member.fragment.MyMyorderformDetailsFragment;
import com.meltaria.health.member.fragment.MyPayPasswordUpFragment;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.view.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The My tab's orders, wallet and cash coupons, as member 1 (logged in) sees them. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends MyTabCase {

	/**
	 * Clicks, then drains everything posted to the main looper, so fragment transactions and
	 * adapter updates queued by the click have run before the caller looks at the screen.
	 */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Looks the field up inside the page that currently holds it, so the id resolves on the screen
	 * now on top.
	 */
	private void type(int id, String text) throws Exception {
		((EditText) page(id).findViewById(id)).setText(text);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the list has `count` rows, then inflates row `index` from the adapter that
	 * `rows` returns. The null convertView makes a fresh row view each call, so its buttons act on
	 * that row's order.
	 */
	private static View row(ListView list, int count, int index) throws Exception {
		return rows(list, count).getView(index, null, list);
	}

	/** Opens the order list of this kind (my_data_gotoshoporder: OrderType 2) and picks a status tab. */
	private ListView orders(int entry, int tab) throws Exception {
		// Opens the list from its My-tab entry, then waits for the first reply before touching the
		// status tabs.
		tap(entry);
		ListView list = (ListView) page(R.id.my_goshop_order_lv).findViewById(R.id.my_goshop_order_lv);
		settle(list);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page(R.id.my_goshop_order_IndicatorTabBar)
				.findViewById(R.id.my_goshop_order_IndicatorTabBar)).getChildAt(0);
		// Captures the adapter before the tab tap so the wait below can tell the status tab's
		// reply from the initial list. The list wraps it in a HeaderViewListAdapter because it has
		// header and footer views.
		Adapter all = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		tap(tabs.getChildAt(tab));
		// Waits for the wrapped adapter object itself to change. Waiting on a row count alone
		// could pass while the old, unfiltered list is still showing.
		AppRun.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != all);
		return list;
	}

	/**
	 * Reads the backend's live record, so the assertions see what the app's requests changed.
	 */
	private JsonObject order(int id) {
		return backend.find("orders", "Id", String.valueOf(id));
	}

	/**
	 * Toasts appear only after the asynchronous reply, so this polls until the latest toast has
	 * exactly this text.
	 */
	private static void toast(String text) throws Exception {
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The main tabs on the My tab in an activity this test can recreate, as the system does. */
	private ActivityController<MainTabActivity> recreatable() {
		// setup() runs create, start, resume and visible. Keeping the controller is what lets a
		// test call recreate() later.
		ActivityController<MainTabActivity> app = Robolectric.buildActivity(MainTabActivity.class).setup();
		// Stored in the shared field because the page and top helpers read `main`.
		main = app.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	/**
	 * Looks the page up again on every poll, because after a recreate the old view hierarchy is
	 * gone.
	 */
	private void waitText(int id, String text) throws Exception {
		AppRun.waitFor(() -> text.equals(text(page(id), id)));
	}

	@Test
	public void unpaidOrderIsCancelledOrPaid() throws Exception {
		// Status tab 1 of the shop orders is the unpaid one.
		ListView list = orders(R.id.my_data_gotoshoporder, 1);
		// 待付款 of the shop orders: 9, 8, 7, 6, 5 on the first page
		View row = row(list, 5, 0);
		assertEquals("等待付款", text(row, R.id.my_myoderform_list_item_state));
		// On an unpaid row, button 1 asks to cancel; the backend is expected to set the order's
		// status type to "4".
		tap(row.findViewById(R.id.my_myoderform_list_item_bt1));
		toast("申请成功");
		assertEquals("4", order(9).get("OrderStatusType").getAsString());

		// order 5: 88 less 10 of coupon already received
		tap(row(list, 5, 4).findViewById(R.id.my_myoderform_list_item_bt2));
		// Button 2 on order 5 starts PayActivity. Its amount is 88 less the 10 of coupon already
		// received, so 78, sent as the string "78.0".
		Intent pay = AppRun.nextStarted(main);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("78.0", pay.getStringExtra("multiplynumPrice"));
		assertEquals("5", pay.getStringExtra("orderId"));
		// relatedName must be the serial number the backend issued for order 5, which ties the
		// payment to the order.
		assertEquals(backend.find("serialNumbers", "OrderId", "5").get("SerialNumber").getAsString(),
				pay.getStringExtra("relatedName"));
	}

	@Test
	public void paidOrderIsRefunded() throws Exception {
		// Status tab 2 lists paid orders; the first of its two rows is order 12.
		ListView list = orders(R.id.my_data_gotoshoporder, 2);
		View row = row(list, 2, 0);
		assertEquals("已付款", text(row, R.id.my_myoderform_list_item_state));
		// On a paid row, button 2 applies for a refund rather than paying.
		tap(row.findViewById(R.id.my_myoderform_list_item_bt2));
		toast("申请成功");
		assertEquals("4", order(12).get("OrderStatusType").getAsString());
		assertEquals("退款中", order(12).get("OrderStatusDescription").getAsString());
	}

	@Test
	public void finishedVisitOrderIsRatedOnce() throws Exception {
		// Tab 4 of the visit orders holds the single finished visit order, order 15.
		ListView list = orders(R.id.my_data_visit_order, 4);
		tap(row(list, 1, 0).findViewById(R.id.my_myoderform_list_item_bt2));
		// Taking the page through the last bar's id makes sure the rating screen is on top before
		// its bars are used.
		View evaluate = page(R.id.my_evalute_love4);
		assertTrue(top() instanceof MyEvaluateFragment);
		int[] bars = { R.id.my_evalute_love1, R.id.my_evalute_love2, R.id.my_evalute_love3, R.id.my_evalute_love4 };
		for (int i = 0; i < bars.length; i++) {
			// Taps child 4 - i of bar i. Child index k gives k + 1 stars, so i = 0 taps child 4
			// for 5 stars and i = 3 taps child 1 for 2 stars, which gives the "5 4 3 2" asserted
			// below.
			tap(((RatingBar) evaluate.findViewById(bars[i])).getChildAt(4 - i));
		}
		type(R.id.my_evalute_et, "手法很好");
		tap(R.id.my_evalute_bt);
		toast("成功");
		JsonObject comment = backend.find("comments", "OrderId", "15");
		assertEquals("5 4 3 2 手法很好", comment.get("Star") + " " + comment.get("Environment") + " "
				+ comment.get("Service") + " " + comment.get("Technology") + " " + comment.get("Content").getAsString());
		// Rating moves order 15 to status type "6".
		assertEquals("6", order(15).get("OrderStatusType").getAsString());

		// A second submit on the same order is refused, because the order has already moved out of
		// the rateable state.
		tap(R.id.my_evalute_bt);
		toast("该订单不能评价");
	}

	@Test
	public void rowOpensTheOrderDetailsAndTheirAction() throws Exception {
		ListView list = orders(R.id.my_data_gotoshoporder, 4);
		// Waits for the three rows so that the item click lands on a filled list.
		rows(list, 3);
		// Position 0 is the list's header, so position 1 is the first order row.
		list.performItemClick(null, 1, 0);
		View details = page(R.id.my_order_details_order_statas_bt1);
		AppRun.waitFor(() -> "全身推拿".equals(text(details, R.id.my_order_details_order_mingxi_name)));
		assertEquals("订单以完成 订单确认码: 000011 悦康推拿", text(details, R.id.my_order_details_order_statas_tv) + " "
				+ text(details, R.id.my_order_details_order_qrcode_tv) + " "
				+ text(details, R.id.my_order_details_order_mingxi_merchantname));
		// The details screen's status button for a finished order opens the rating screen.
		tap(R.id.my_order_details_order_statas_bt1);
		assertTrue(top() instanceof MyEvaluateFragment);
	}

	@Test
	public void walletShowsBalanceFlowAndRecharges() throws Exception {
		tap(R.id.my_data_mymoney_button);
		// The balance arrives in its own reply, so this waits for the text rather than asserting
		// at once.
		AppRun.waitFor(() -> "800.0".equals(text(page(R.id.my_data_money1_blance), R.id.my_data_money1_blance)));

		tap(R.id.my_data_money1_balance);
		ListView flow = (ListView) page(R.id.my_money_blance_lv).findViewById(R.id.my_money_blance_lv);
		// The first page of the balance flow has five rows; its first row is a spending record.
		View last = row(flow, 5, 0);
		assertEquals("消费纪录", text(last, R.id.mymymoney_item_status));
		((OnRefreshListener) top()).onLoadingMore();
		// After onLoadingMore, the sixth row (index 5) comes from the second page and is a
		// recharge record.
		assertEquals("充值纪录", text(row(flow, 6, 5), R.id.mymymoney_item_status));
		// Pops back to the wallet so that its buttons can be tapped again.
		main.getSupportFragmentManager().popBackStackImmediate();

		tap(R.id.my_data_money1_pay);
		// The set-password and find-password entries each push their own screen, and each is
		// popped before the next tap.
		assertTrue(top() instanceof MyPayPasswordUpFragment);
		main.getSupportFragmentManager().popBackStackImmediate();
		tap(R.id.my_data_money1_findpay);
		assertTrue(top() instanceof MyFindPayPasswordFragment);
		main.getSupportFragmentManager().popBackStackImmediate();

		tap(R.id.my_data_money1_bt);
		type(R.id.my_recharge_et, "100");
		tap(R.id.my_recharge_bt);
		Intent pay = AppRun.nextStarted(main);
		// The recharge amount is passed on exactly as typed, "100" with no decimal, unlike the
		// "78.0" computed for an order.
		assertEquals("100", pay.getStringExtra("multiplynumPrice"));
		JsonObject serial = backend.find("serialNumbers", "SerialNumber", pay.getStringExtra("relatedName"));
		// The recharge creates a serial record for member 1 with money 100, found through the
		// relatedName the pay screen received.
		assertEquals("1 100", serial.get("MemberId").getAsString() + " " + serial.get("Money"));
	}

	@Test
	public void couponIsActivatedAndListed() throws Exception {
		tap(R.id.my_data_cashcoupou);
		ListView list = (ListView) page(R.id.my_cashcoupou_lv).findViewById(R.id.my_cashcoupou_lv);
		// The coupon balance starts at 130.0.
		AppRun.waitFor(() -> "130.0".equals(text(page(R.id.my_cashcoupou_blance), R.id.my_cashcoupou_blance)));
		// Row index 3 is an expired coupon; its image is visible and made from the timeout
		// drawable.
		ImageView expired = (ImageView) row(list, 5, 3).findViewById(R.id.my_cashcoupon_item_img);
		assertEquals(View.VISIBLE, expired.getVisibility());
		assertEquals(R.drawable.timeout, shadowOf(expired.getDrawable()).getCreatedFromResId());
		((OnRefreshListener) top()).onLoadingMore();
		// Loading more adds one row, for six in all.
		rows(list, 6);

		tap(R.id.my_cashcoupou_active);
		type(R.id.my_cashcoupou_activation_ed1, "YK2001");
		type(R.id.my_cashcoupou_activation_ed2, "123456");
		tap(R.id.my_cashcoupou_activation_bt);
		toast("成功");
		// Pops the activation screen. The pull-down refresh that follows restarts at the first
		// page, so the new coupon is the first of five rows.
		main.getSupportFragmentManager().popBackStackImmediate();
		((OnRefreshListener) top()).OnPullDownRefresh();
		assertEquals("券号:YK2001", text(row(list, 5, 0), R.id.my_cashcoupon_item_mum));
		assertEquals("1", backend.find("coupons", "CouponNo", "YK2001").get("MemberId").getAsString());
		// The member's remaining coupon amount goes from 130 to 180, so activating this coupon
		// added 50.
		assertEquals("180", backend.find("members", "Id", "1").get("RemainderCoupon").getAsString());
	}

	@Test
	public void orderScreensSurviveTheActivityBeingRecreated() throws Exception {
		// Builds its own activity so that app.recreate() can be called on it.
		ActivityController<MainTabActivity> app = recreatable();
		ListView list = orders(R.id.my_data_visit_order, 4);
		rows(list, 1);
		// Position 1 skips the header and opens the only finished visit order.
		list.performItemClick(null, 1, 0);
		waitText(R.id.my_order_details_order_mingxi_name, "上门推拿");
		// Opens the rating screen from the details, so the list, the details and the rating are
		// all on the back stack when the activity is recreated.
		tap(R.id.my_order_details_order_statas_bt1);
		waitText(R.id.my_evalute_name, "上门推拿");
		// the system builds the list, the details and the rating anew from their saved state
		app.recreate();
		// recreate() makes a new activity instance, so `main` must be read again before the
		// helpers use it.
		main = app.get();
		// The My tab is selected again after the recreate.
		assertEquals("我的", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		waitText(R.id.my_evalute_name, "上门推拿");
	}

	@Test
	public void olderOrderDetailsShowARefund() throws Exception {
		ActivityController<MainTabActivity> app = recreatable();
		// Marks order 12 as refunded straight in the backend data, before the details screen asks
		// for it.
		order(12).addProperty("IsRefund", "1");
		order(12).addProperty("RefundTime", "2026-12-13 09:00:00");
		// The details screen is pushed directly onto the My container with the order id, without
		// going through a list.
		main.getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_my, new MyMyorderformDetailsFragment("12")).addToBackStack(null).commit();
		// The refund time is shown cut to minutes; the seconds are dropped.
		waitText(R.id.my_myorderform_details_refundTime, "2026-12-13 09:00");
		assertEquals("已退款", text(page(R.id.my_myorderform_details_isrefund), R.id.my_myorderform_details_isrefund));
		// Recreates the activity with this details screen on the back stack, then only checks that
		// the My tab comes back.
		app.recreate();
		main = app.get();
		assertEquals("我的", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}
}
