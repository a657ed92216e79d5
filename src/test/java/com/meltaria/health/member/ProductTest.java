/*
 * Drives product browsing and buying in MainTabActivity under Robolectric, against a BackendServer
 * started fresh for each test. It covers category lists, the in-store list with its filters and
 * hot-word search, the 团购 tab with paging and its offline first-page cache, the 抢购 flash-sale
 * countdown and reminder, product details, the order form and PayActivity. `start` writes the
 * location prefs before building the activity, so the first requests carry city 2 and its
 * coordinates. `stop` destroys the activity before stopping the server and resets the static
 * Billing answer. Most steps tap, idle the main looper, then poll with AppRun.waitFor, because
 * replies arrive off the main thread. Several tests rebuild the activity and check that their
 * screens come back from saved state.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.meltaria.health.member.HomeTest.loadMore;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltaria.health.member.fragment.AddsCashCouponFragment;
import com.meltaria.health.member.fragment.GoShopFragment;
import com.meltaria.health.member.fragment.GroupListdetailsFragment;
import com.meltaria.health.member.fragment.GroupPayFragment;
import com.meltaria.health.member.fragment.HomeMerchantDetailsFragment;
import com.meltaria.health.member.fragment.ProductFragment;
import com.meltaria.health.member.fragment.ProductFragmentList;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.service.MyService;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.view.OnRefreshListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;
import de.greenrobot.event.EventBus;
import stubserver.BackendServer;

/** Category products, in-store list, the 团购 tab, product details and the order form, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/**
	 * Reassigned whenever a test stops and restarts the server, so later lookups use the running
	 * one.
	 */
	BackendServer backend;
	/**
	 * Kept so `stop` and the recreation tests can drive the activity's lifecycle.
	 */
	ActivityController<MainTabActivity> controller;
	/**
	 * Must be read again from the controller after every recreate, because the helpers find
	 * fragments through it.
	 */
	MainTabActivity main;

	@Before
	public void start() throws Exception {
		// Started before the activity so the first screens' requests have a server.
		backend = AppRun.startBackend();
		// Located in Shanghai (city 2), at the 人民广场 club.
		RuntimeEnvironment.getApplication().getSharedPreferences("information", Context.MODE_PRIVATE).edit()
				.putString("cityid", "2").putString("longitude", "121.475").putString("latitude", "31.232")
				.commit();
		// Built only after the prefs are committed, so the activity reads the city and coordinates
		// on create.
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = controller.get();
	}

	@After
	public void stop() {
		// ends the flash-sale countdown, which runs while its screen has an activity
		controller.pause().stop().destroy();
		// Stopped after the activity is destroyed, so no screen is left sending requests to it.
		backend.stop();
		// Billing's answer is static, so it is reset here to stop one test's paid answer carrying
		// into the next.
		Billing.answerPaid(false);
	}

	/**
	 * Switches tab by tag and idles so the tab's fragment is attached. Returns the view of
	 * whatever fragment sits in realtabcontent.
	 */
	View tab(String name) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(name);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	/**
	 * Writes the prefs the app reads for a logged-in member 1. It does not go through a login
	 * screen, so it can be called mid-test just before a buy tap.
	 */
	void login() {
		main.getSharedPreferences("information", Context.MODE_PRIVATE).edit().putBoolean("islogin", true)
				.putString("MemberId", "1").putString("Mobile", "13800000001").putString("RealName", "王健")
				.commit();
	}

	/**
	 * May be null, or may be a fragment whose view is not built yet; the two-argument overload
	 * waits for both.
	 */
	Fragment top(int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	/** The screen on top in the container, once it shows the view with this id. */
	View top(final int container, final int id) throws Exception {
		// Checks in order that the fragment exists, that its view is built, and that the id is
		// inside it. This avoids returning the previous screen's view while a transaction is still
		// pending.
		AppRun.waitFor(() -> top(container) != null && top(container).getView() != null
				&& top(container).getView().findViewById(id) != null);
		return top(container).getView();
	}

	static void tap(View page, int id) {
		tap(page.findViewById(id));
	}

	/**
	 * Idling after the click runs the transactions and posts the click queued, before the caller
	 * inspects the result.
	 */
	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void waitText(final View page, final int id, final String text) throws Exception {
		AppRun.waitFor(() -> text.equals(text(page, id)));
	}

	/** Runs the main looper for this long: replies that fail or come late have landed. */
	static void idle(long millis) throws Exception {
		// The condition turns true only once real time has passed, so waitFor keeps polling, and
		// handling replies, for the whole span.
		long end = System.currentTimeMillis() + millis;
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
	}

	static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	static int count(ListView list) {
		// Subtracts header and footer views, so only data rows count. Returns 0 while no adapter
		// is set, so waits can start before the first reply.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the list (with its one header row) shows this many rows. */
	static ListView rows(View page, int id, final int n) throws Exception {
		final ListView list = (ListView) page.findViewById(id);
		// Waits for an exact count, so it also fails if a page is appended twice.
		AppRun.waitFor(() -> count(list) == n);
		return list;
	}

	/** The text a row of the list shows in the view with this id. */
	static String row(ListView list, int index, int id) {
		// Adds the header count so that index 0 is the first data row. The null convertView
		// inflates a fresh row each time.
		return text(list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list), id);
	}

	static void tapRow(ListView list, int index) {
		// Position index + 1 assumes exactly one header row ahead of the data rows.
		list.performItemClick(null, index + 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a tab of a filter bar and picks the row of this index in the list it shows. */
	static void filter(View bar, int tab, int row) {
		((ViewGroup) bar).getChildAt(tab).performClick();
		// The filter drop-down opens in a window of its own, so the newest window view is the one
		// that holds its list.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		ListView list = (ListView) windows.get(windows.size() - 1).findViewById(R.id.listView);
		// Unlike tapRow, the position is passed as is, because the drop-down list has no header.
		list.performItemClick(null, row, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Today's flash-sale window on the server: from now + start to now + end minutes. */
	void window(Calendar now, int start, int end) {
		// Changes the backend's data in place, so the next flash-sale request sees the new window.
		JsonObject time = backend.data.getAsJsonObject("flashSaleTime");
		// Formats both ends as HH:mm. For example, with now at 13:20, start -60 gives "12:20" and
		// end 60 gives "14:20".
		time.addProperty("StartTime", String.format("%02d:%02d", hour(now, start), minute(now, start)));
		time.addProperty("EndTime", String.format("%02d:%02d", hour(now, end), minute(now, end)));
	}

	static int hour(Calendar now, int minutes) {
		// Clones so the caller's Calendar is not moved. Adding 65 minutes to 23:30 rolls into the
		// next day and gives hour 0.
		Calendar c = (Calendar) now.clone();
		c.add(Calendar.MINUTE, minutes);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	static int minute(Calendar now, int minutes) {
		// Same clone-and-add as hour. For example, 13:58 plus 5 minutes gives minute 3.
		Calendar c = (Calendar) now.clone();
		c.add(Calendar.MINUTE, minutes);
		return c.get(Calendar.MINUTE);
	}

	/** Waits for the order form's reply of the coupon amount it may use (kept for the coupon screen). */
	void couponAmountArrived() throws Exception {
		// The form keeps the amount in a private field, read here by reflection.
		Field amount = GroupPayFragment.class.getDeclaredField("cashcoup");
		amount.setAccessible(true);
		// Reads the field on the fragment now on top of the group container, so the order form
		// must be on top while this waits.
		AppRun.waitFor(() -> amount.getInt(top(R.id.id_group)) > 0);
	}

	/** The 团购 tab's list, searched for the keyword, then the details of its first row. */
	View groupDetails(String keyword, String name) throws Exception {
		View group = tab("团购");
		// Waits for the first page before searching, so the search reply is the one that replaces
		// the rows.
		rows(group, R.id.merchant_search_listview, 5);
		tapRow(search(group, keyword, name), 0);
		// Waits until the details screen on top of the group container has its description view,
		// then until the view shows the named product.
		View details = top(R.id.id_group, R.id.homeSD_Description);
		waitText(details, R.id.homeSD_Description, name);
		return details;
	}

	/** Searches the 团购 list for the keyword until its first row is the named one. */
	ListView search(View group, String keyword, String name) throws Exception {
		type(group, R.id.merchant_serch_edittext, keyword);
		// Gives the activity a current focus, taken from the search field, before the search tap.
		shadowOf(main).setCurrentFocus(group.findViewById(R.id.merchant_serch_edittext));
		tap(group, R.id.merchant_search);
		ListView list = (ListView) group.findViewById(R.id.merchant_search_listview);
		// Checks both that the list is filled and which row is first, because rows from before the
		// search can still be showing for a while.
		AppRun.waitFor(() -> count(list) > 0 && row(list, 0, R.id.buyinfo_list_item_name).equals(name));
		return list;
	}

	@Test
	public void inStoreListFiltersSortsSearchesByHotTagPagesAndOpensDetails() throws Exception {
		// The in-store entry on the home tab opens the list in the home container.
		tap(tab("首页"), R.id.home_visit1);
		View shop = top(R.id.id_content, R.id.goshop_lv);
		assertTrue(top(R.id.id_content) instanceof GoShopFragment);
		// Five rows make a page; loadMore appends a second page for ten.
		ListView list = rows(shop, R.id.goshop_lv, 5);
		loadMore(list);
		rows(shop, R.id.goshop_lv, 10);
		View bar = shop.findViewById(R.id.goshop_expandtab_view);
		// The filter bar fills in its four tabs from a reply of its own, so picking a filter has
		// to wait for them.
		AppRun.waitFor(() -> ((ViewGroup) bar).getChildCount() == 4);
		// Picking a sort goes back to the first page of five rows, with the cheapest product
		// first.
		filter(bar, 2, 2); // 价格最低, from the first page again
		AppRun.waitFor(() -> count(list) == 5 && row(list, 0, R.id.buyinfo_list_item_name).equals("瑜伽单次课"));

		// The title bar's right button opens the hot-word search screen.
		tap(shop, R.id.title_bar_right);
		View search = top(R.id.id_content, R.id.home_serch_gv);
		GridView words = (GridView) search.findViewById(R.id.home_serch_gv);
		AppRun.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 8);
		// Position 2 of the hot words is 桑拿, which brings the in-store list back with the results.
		words.performItemClick(null, 2, 0); // 桑拿
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top(R.id.id_content) instanceof GoShopFragment);
		rows(top(R.id.id_content, R.id.goshop_lv), R.id.goshop_lv, 2); // 桑拿套票 and the sauna club's 中药沐足
		// Reads through `list`, captured before the search, so this also checks that the results
		// land in the same list view.
		assertEquals("桑拿套票", row(list, 0, R.id.buyinfo_list_item_name));
		tapRow(list, 0);
		waitText(top(R.id.id_content, R.id.homeSD_Description), R.id.homeSD_Description, "桑拿套票");
	}

	@Test
	public void groupTabSearchesPagesCachesItsFirstPageAndOpensDetailsInItsTab() throws Exception {
		// The 团购 tab pages five rows at a time. The third page brings only two, for twelve in all.
		View group = tab("团购");
		ListView list = rows(group, R.id.merchant_search_listview, 5);
		loadMore(list);
		rows(group, R.id.merchant_search_listview, 10);
		loadMore(list);
		rows(group, R.id.merchant_search_listview, 12);
		// a search after paging starts again from the first page
		search(group, "全身", "全身推拿");

		// a later start reads the first page from the cache, with no server
		backend.stop();
		// A second activity is built while the first still exists, and `main` now points at the
		// new one.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView cached = (ListView) tab("团购").findViewById(R.id.merchant_search_listview);
		// The cache holds only the first page: five rows, not the twelve paged in before.
		assertEquals(5, count(cached));
		// details that could not load: buy does nothing
		login();
		// The activity is given a current focus, taken from the cached list, before its row is
		// tapped.
		shadowOf(main).setCurrentFocus(cached);
		tapRow(cached, 0);
		// With no server, the details never loaded, so the buy button leaves the details screen
		// where it is.
		tap(top(R.id.id_group, R.id.service_technician_details_pay), R.id.service_technician_details_pay);
		assertTrue(top(R.id.id_group) instanceof GroupListdetailsFragment);
		// A new server is started; groupDetails then runs against it with a fresh search.
		backend = AppRun.startBackend();

		View details = groupDetails("桑拿", "桑拿套票");
		assertTrue(top(R.id.id_group) instanceof GroupListdetailsFragment);
		// The sauna ticket's details show a price of 78.
		assertEquals("78", text(details, R.id.OrderPrice));
	}

	/** Android's SystemClock.sleep blocks; Robolectric's only moves its clock, which spins the flash-sale countdown. */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleep extends ShadowPausedSystemClock {
		/**
		 * The real blocking sleep keeps the countdown's loop paced in wall-clock time. On
		 * interrupt, the thread's interrupted flag is set again so callers can still see it.
		 */
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Test
	@Config(shadows = RealSleep.class)
	public void flashSaleTabCountsDownRemindsPagesAndOpensDetailsWhoseBuyFollowsTheWindow() throws Exception {
		// One Calendar is used both for the server's window and for the texts expected, so both
		// come from the same instant.
		Calendar now = Calendar.getInstance();
		// the sale is on: it started an hour ago and ends in an hour
		window(now, -60, 60);
		View one = tab("抢购");
		// While the sale is on, the label reads 距离结束, and the second text shows the end time.
		waitText(one, R.id.onetextView3, "距离结束");
		assertEquals(String.format("%02d:%02d结束", hour(now, 60), minute(now, 60)), text(one, R.id.onetextView2));
		// The countdown shows three two-digit groups with spaces between them. Matching the
		// pattern rather than a value avoids racing the clock.
		AppRun.waitFor(() -> text(one, R.id.one_leftward_showtime).matches(" \\d\\d   \\d\\d   \\d\\d"));
		ListView list = rows(one, R.id.one_listview, 5);
		// The first flash-sale row shows its stock left and its discount.
		assertEquals("剩余20份", row(list, 0, R.id.one_list_item_Inventory));
		assertEquals("6.5折", row(list, 0, R.id.one_list_item_discount));
		// The second page brings two rows, for seven.
		loadMore(list);
		rows(one, R.id.one_listview, 7);
		// a pull-down starts again from the first page
		((OnRefreshListener) top(R.id.realtabcontent)).OnPullDownRefresh();
		// The pull-down brings the list back to the first page of five before paging again.
		rows(one, R.id.one_listview, 5);
		loadMore(list);
		rows(one, R.id.one_listview, 7);
		// Position 1 of the raw adapter is the first data row after the header. Its line view is
		// tapped rather than the list item.
		tap(list.getAdapter().getView(1, null, list).findViewById(R.id.one_list_line));
		View details = top(R.id.id_one, R.id.homeSD_Description);
		waitText(details, R.id.homeSD_Description, "全身推拿");
		// The buy button reads 正在抢购 because the window contains now.
		assertEquals("正在抢购", ((fancybutton) details.findViewById(R.id.service_technician_details_pay)).getText());

		// a store's club details open in this tab, and a product there opens without the sale's Bundle
		tapRow(rows(details, R.id.findsjxx, 2), 0);
		// The store's club details open in the flash-sale tab's own container, id_one.
		View club = top(R.id.id_one, R.id.UserList);
		ListView products = rows(club, R.id.UserList, 2);
		// Waits for the club's images and its group list as well, so no reply lands after the next
		// tap.
		AppRun.waitFor(() -> ((ViewGroup) club.findViewById(R.id.home_loopimg_group)).getChildCount() > 0
				&& ((ListView) club.findViewById(R.id.GroupList)).getAdapter() != null);
		// The name is taken from the row itself, so the check does not depend on the data's order.
		String name = row(products, 0, R.id.GroupName);
		tapRow(products, 0);
		waitText(top(R.id.id_one, R.id.homeSD_Description), R.id.homeSD_Description, name);
	}

	@Test
	@Config(shadows = RealSleep.class)
	public void reminderStartsTheServiceFiveMinutesBeforeTheSaleAndTheClosedSaleRefusesBuying() throws Exception {
		// the next whole minute at least three seconds away is five minutes before the sale
		Calendar remind = Calendar.getInstance();
		// Adds 63 seconds, then truncates to the whole minute. At 10:15:56.9 this gives 10:16:00,
		// 3.1 seconds away; at 10:15:57.5 it gives 10:17:00.
		remind.add(Calendar.SECOND, 63);
		remind.set(Calendar.SECOND, 0);
		remind.set(Calendar.MILLISECOND, 0);
		// The sale starts five minutes after the reminder time and lasts an hour.
		window(remind, 5, 65);
		View one = tab("抢购");
		// Before the sale, the second text shows the start time with 开始.
		waitText(one, R.id.onetextView2, String.format("%02d:%02d开始", hour(remind, 5), minute(remind, 5)));
		// The start is about five minutes away, so the countdown shows 00 hours and a single-digit
		// minute.
		AppRun.waitFor(() -> text(one, R.id.one_leftward_showtime).startsWith(" 00   0"));
		assertEquals("距离开始", text(one, R.id.onetextView3));
		// Tapping remind arms the reminder and toasts 提醒开始.
		tap(one, R.id.one_remind);
		assertEquals("提醒开始", ShadowToast.getTextOfLatestToast());

		ListView list = rows(one, R.id.one_listview, 5);
		tap(list.getAdapter().getView(1, null, list).findViewById(R.id.one_list_line));
		View details = top(R.id.id_one, R.id.homeSD_Description);
		// Before the window opens, the buy button reads 暂停抢购.
		assertEquals("暂停抢购", ((fancybutton) details.findViewById(R.id.service_technician_details_pay)).getText());
		login();
		tap(details, R.id.service_technician_details_pay);
		// Even logged in, buying outside the window only toasts; no form opens.
		assertEquals("您好,未到抢购时间", ShadowToast.getTextOfLatestToast());

		// Waits until five seconds past the reminder time for the service to be started.
		long end = remind.getTimeInMillis() + 5000;
		Intent started = null;
		// Each pass runs the looper, checks for a started service and sleeps 100 ms of real time,
		// so the countdown can reach the reminder minute.
		while (started == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(main.getApplication()).getNextStartedService();
			Thread.sleep(100);
		}
		// The service is started with the reminder time, to the second, as its notifytime extra.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(remind.getTime()),
				started.getStringExtra("notifytime"));
		// The intent has to resolve to MyService through the manifest, not just carry its name.
		assertEquals(MyService.class.getName(), main.getPackageManager().resolveService(started, 0).serviceInfo.name);
		// Runs the service by hand with start id 1; the notification it posts is what the last
		// assertion reads.
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("限时抢购", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
	}

	@Test
	public void groupBuyDetailsShowPhotosPricesRulesIntroStoresOthersAndBuyWithATechnician() throws Exception {
		final View photos = groupDetails("全身", "全身推拿");
		View details = photos;
		// The details have two photos in their loop view.
		AppRun.waitFor(() -> ((ViewGroup) photos.findViewById(R.id.home_loopimg_group)).getChildCount() == 2);
		assertEquals("128", text(details, R.id.OrderPrice));
		assertEquals("198", text(details, R.id.ShopPrice));
		assertEquals("约60分钟", text(details, R.id.service_technician_details_time));
		assertEquals("已售356份", text(details, R.id.OrderQuantity));
		// Validity runs from the start date to the end date, with the padding the screen adds
		// between them.
		assertEquals("2026-01-01 至   2027-12-31", text(details, R.id.yqxtime));
		assertEquals("需要预约!需要提前预约2小时 ,预约保留15分钟 ", text(details, R.id.yyxx));
		// The second choice in xuanze shows the notice section, which lists two notice rows.
		tap(((ViewGroup) details.findViewById(R.id.xuanze)).getChildAt(1));
		assertEquals(View.VISIBLE, details.findViewById(R.id.Xdxz).getVisibility());
		assertEquals(2, count((ListView) details.findViewById(R.id.homeSD_OrderNotice_details_lv)));

		// the stores where it is used: call, map, their details
		ListView stores = rows(details, R.id.findsjxx, 2);
		assertEquals("悦康推拿", row(stores, 0, R.id.product_name_sjxx));
		// Takes position 1 of the raw adapter and taps its phone and map buttons.
		View store = stores.getAdapter().getView(1, null, stores);
		tap(store, R.id.product_sjxx_phone);
		Intent call = shadowOf(main).getNextStartedActivity();
		// The phone button starts an ACTION_CALL intent with a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63210001", call.getDataString());
		tap(store, R.id.product_sjxx_loc);
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the store's longitude as a string extra.
		assertEquals("121.475", map.getStringExtra("longitude"));
		tapRow(stores, 0);
		// A store row opens its club details inside the group tab's container.
		assertTrue(top(R.id.id_group) instanceof HomeMerchantDetailsFragment);
		View club = top(R.id.id_group, R.id.merchant_list_details_shopname);
		waitText(club, R.id.merchant_list_details_shopname, "悦康推拿");
		// its replies are all in before going back
		AppRun.waitFor(() -> ((ViewGroup) club.findViewById(R.id.home_loopimg_group)).getChildCount() > 0
				&& ((ListView) club.findViewById(R.id.UserList)).getAdapter() != null
				&& ((ListView) club.findViewById(R.id.GroupList)).getAdapter() != null);
		// Going back only after all the club's replies have landed keeps them from arriving at a
		// screen that is gone.
		main.getSupportFragmentManager().popBackStackImmediate();

		// another product of the shop: a home visit, bought with a technician
		details = top(R.id.id_group, R.id.findqtxx);
		// The details also list the shop's other products; the second is the home visit.
		ListView others = rows(details, R.id.findqtxx, 2);
		assertEquals("上门推拿", row(others, 1, R.id.GroupName));
		tapRow(others, 1);
		View visit = top(R.id.id_group, R.id.homeSD_Description);
		waitText(visit, R.id.homeSD_Description, "上门推拿");
		// Visit products list technicians. Buying before one is ticked only toasts 请选择技师.
		ListView technicians = rows(visit, R.id.visit_tc_lv, 2);
		login();
		tap(visit, R.id.service_technician_details_pay);
		assertEquals("请选择技师", ShadowToast.getTextOfLatestToast());
		tap(technicians.getAdapter().getView(0, null, technicians), R.id.tc_checkBox);
		tap(visit, R.id.service_technician_details_pay);
		// With a technician ticked, buy opens the order form in the same container.
		View form = top(R.id.id_group, R.id.group_pay_bt);
		assertTrue(top(R.id.id_group) instanceof GroupPayFragment);
		assertEquals("张敏", text(form, R.id.GroupName));
		// The form prices the visit at 158.
		assertEquals("158元", text(form, R.id.group_pay_price0));

		// the visit address comes from the address list
		tap(form, R.id.my_check);
		View addresses = top(R.id.id_group, R.id.addsselect_lv);
		// Picking the first address returns to the form.
		tapRow(rows(addresses, R.id.addsselect_lv, 2), 0);
		// The form is looked up again, because coming back from the address list gives it a new
		// view.
		form = top(R.id.id_group, R.id.group_pay_bt);
		assertEquals("上海市黄浦区人民大道1号楼301室", text(form, R.id.visit_pay_adds));
		tap(form, R.id.group_pay_visittime_group);
		// Accepts the time picker with its default time.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		tap(form, R.id.group_pay_bt);
		// Takes the started pay intent, so the order's record can be read from the backend.
		AppRun.nextStarted(main);
		JsonArray orders = backend.data.getAsJsonArray("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		// The visit order is stored with order type "3", technician 1 and the picked address.
		assertEquals("3", order.get("OrderType").getAsString());
		assertEquals("1", order.get("ShopTechnicianId").getAsString());
		assertEquals("上海市黄浦区人民大道1号楼301室", order.get("ContactAddress").getAsString());
	}

	@Test
	public void orderFormTakesQuantityTimeCouponAndFirstOrderCodeThenPlacesTheOrder() throws Exception {
		// Logged in first, so the buy button opens the form instead of toasting.
		login();
		View details = groupDetails("中药", "中药沐足");
		tap(details, R.id.service_technician_details_pay);
		View form = top(R.id.id_group, R.id.group_pay_bt);
		assertEquals("中药沐足", text(form, R.id.group_pay_name));
		// The first-order section appears only once the server's reply says the offer applies to
		// this member.
		AppRun.waitFor(() -> form.findViewById(R.id.first_order_group).getVisibility() == View.VISIBLE
				&& "有首单优惠并且该用户可以消费".equals(ShadowToast.getTextOfLatestToast()));
		tap(form, R.id.group_pay_plus);
		assertEquals("2", text(form, R.id.group_pay_num));
		// Two at 58 each gives 116.0.
		assertEquals("116.0元", text(form, R.id.group_pay_price));

		// a cash coupon of 10 a piece
		couponAmountArrived();
		tap(form, R.id.group_pay_cashcoupou_group);
		View coupon = top(R.id.id_group, R.id.usecashcoupon_bt);
		assertTrue(top(R.id.id_group) instanceof AddsCashCouponFragment);
		// The coupon screen shows 58 as the most coupon that can be used.
		assertEquals("58", text(coupon, R.id.usecashcoupon_tv));
		type(coupon, R.id.usecashcoupon_ed, "10");
		tap(coupon, R.id.usecashcoupon_bt);
		View again = top(R.id.id_group, R.id.group_pay_bt);
		// 10 for each of two items gives 20.0 of coupon, so the total is 116 - 20 = 96.0.
		assertEquals("使用现金券20.0元", text(again, R.id.group_pay_cashcoupou_group_tv));
		assertEquals("96.0元", text(again, R.id.group_pay_allprice));

		tap(again, R.id.group_pay_visittime_group);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// the first-order price instead of the coupon, with the code sent by SMS
		tap(again, R.id.group_pay_firstcb);
		// Ticking the first-order offer replaces the coupon; the total becomes 76.0.
		assertEquals("76.0元", text(again, R.id.group_pay_allprice));
		tap(again, R.id.group_pay_yzmcode);
		AppRun.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The backend records the code it sent, with the member's mobile, so the test can type the
		// real code.
		JsonArray codes = backend.data.getAsJsonArray("firstOrderCodes");
		assertEquals("13800000001", codes.get(0).getAsJsonObject().get("Mobile").getAsString());
		type(again, R.id.group_pay_yzm, codes.get(0).getAsJsonObject().get("Code").getAsString());
		tap(again, R.id.group_pay_bt);

		Intent pay = AppRun.nextStarted(main);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the 76.0 total, and the stored order's id matches orderId.
		assertEquals("76.0", pay.getStringExtra("multiplynumPrice"));
		JsonArray orders = backend.data.getAsJsonArray("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals(pay.getStringExtra("orderId"), order.get("Id").getAsString());
		assertEquals("8", order.get("ShopProductId").getAsString());
		assertEquals("2", order.get("OrderQuantity").getAsString());
		// The discount stored is 40, which is 116 - 76. No coupon amount is stored, because the
		// first-order price replaced the coupon.
		assertEquals(40, order.get("DiscountAmount").getAsInt());
		assertEquals(0, order.get("UseCouponAmount").getAsInt());
	}

	@Test
	public void payShowsTheOrderTakesAWayAndSaysWhetherTheBillingPaid() throws Exception {
		Intent form = new Intent(main, PayActivity.class).putExtra("name", "中药沐足")
				.putExtra("multiplynumPrice", "76.0").putExtra("orderId", "9").putExtra("relatedName", "2026121500009");
		// The amount arrives as a string here; the screen adds 元 to it.
		Activity pay = AppRun.launch(form);
		assertEquals("中药沐足", text(pay.getWindow().getDecorView(), R.id.pay_name));
		assertEquals("76.0元", text(pay.getWindow().getDecorView(), R.id.pay_price));
		tap(pay.findViewById(R.id.pay_type_2));
		// Choosing pay type 2 switches its selector image to pay_selected.
		assertEquals(R.drawable.pay_selected,
				shadowOf(((ImageView) pay.findViewById(R.id.pay_select2)).getDrawable()).getCreatedFromResId());
		tap(pay.findViewById(R.id.pay_bt));
		// Billing has not been told to answer paid in this test, so the screen shows 未支付 in the
		// title and after the name.
		assertEquals("未支付", text(pay.getWindow().getDecorView(), R.id.title_bar_mid));
		assertEquals("中药沐足 未支付", text(pay.getWindow().getDecorView(), R.id.pay_name));

		// an order list row sends the amount as a Double; the billing answers paid for this test
		Billing.answerPaid(true);
		pay = AppRun.launch(new Intent(main, PayActivity.class).putExtra("name", "悦康推拿")
				.putExtra("multiplynumPrice", Double.valueOf(88.5)).putExtra("orderId", "3")
				.putExtra("relatedName", "2026121500003"));
		// A Double extra shows the same way as a string, so 88.5 becomes "88.5元".
		assertEquals("88.5元", text(pay.getWindow().getDecorView(), R.id.pay_price));
		tap(pay.findViewById(R.id.pay_bt));
		assertEquals("支付成功", text(pay.getWindow().getDecorView(), R.id.title_bar_mid));
		// A second tap on the button after success finishes the pay screen.
		tap(pay.findViewById(R.id.pay_bt));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void orderFormNeedsLoginKeepsQuantityInBoundsCapsTheCouponAndNeedsTheFirstOrderCode() throws Exception {
		View details = groupDetails("中药", "中药沐足");
		tap(details, R.id.service_technician_details_pay);
		// Logged out, buy only toasts 请登陆 and leaves the details on top.
		assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(top(R.id.id_group) instanceof GroupListdetailsFragment);
		login();
		tap(details, R.id.service_technician_details_pay);
		View form = top(R.id.id_group, R.id.group_pay_bt);
		AppRun.waitFor(() -> form.findViewById(R.id.first_order_group).getVisibility() == View.VISIBLE);

		tap(form, R.id.group_pay_minusbt);
		// Minus at 1 keeps the quantity at 1.
		assertEquals("1", text(form, R.id.group_pay_num));
		for (int i = 0; i < 6; i++) {
			tap(form, R.id.group_pay_plus);
		}
		// Six taps of plus stop at 5, so the top bound is 5; 5 at 58 each gives 290.0.
		assertEquals("5", text(form, R.id.group_pay_num));
		assertEquals("290.0元", text(form, R.id.group_pay_price));
		tap(form, R.id.group_pay_bt);
		// Placing the order without a date only toasts 请选择日期.
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

		couponAmountArrived();
		tap(form, R.id.group_pay_cashcoupou_group);
		View coupon = top(R.id.id_group, R.id.usecashcoupon_bt);
		type(coupon, R.id.usecashcoupon_ed, "59");
		tap(coupon, R.id.usecashcoupon_bt);
		// 59 is over the 58 allowed, so the screen toasts the limit and puts 58 in the field.
		assertEquals("你最多可使用58元", ShadowToast.getTextOfLatestToast());
		assertEquals("58", text(coupon, R.id.usecashcoupon_ed));
		type(coupon, R.id.usecashcoupon_ed, "");
		tap(coupon, R.id.usecashcoupon_bt);
		// An empty amount is refused, and the coupon screen stays on top.
		assertEquals("请输入现金券金额", ShadowToast.getTextOfLatestToast());
		assertTrue(top(R.id.id_group) instanceof AddsCashCouponFragment);
		main.getSupportFragmentManager().popBackStackImmediate();

		View again = top(R.id.id_group, R.id.group_pay_bt);
		tap(again, R.id.group_pay_visittime_group);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		tap(again, R.id.group_pay_firstcb);
		tap(again, R.id.group_pay_bt);
		// With the first-order offer ticked and no code typed, the form refuses to place the
		// order.
		assertEquals("手机号码和验证码不能为空！", ShadowToast.getTextOfLatestToast());
		type(again, R.id.group_pay_yzm, "000000");
		int before = backend.data.getAsJsonArray("orders").size();
		tap(again, R.id.group_pay_bt);
		AppRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the number of stored orders unchanged.
		assertEquals(before, backend.data.getAsJsonArray("orders").size());
	}

	@Test
	public void inStoreFlagFilterStillWorksAfterReturningFromDetails() throws Exception {
		tap(tab("首页"), R.id.home_visit1);
		ListView list = rows(top(R.id.id_content, R.id.goshop_lv), R.id.goshop_lv, 5);
		// Opens the first product's details, then pops back to the list before using the filters.
		tapRow(list, 0);
		top(R.id.id_content, R.id.homeSD_Description);
		main.getSupportFragmentManager().popBackStackImmediate();

		// The bar is looked up again from the list screen now on top.
		View bar = top(R.id.id_content, R.id.goshop_lv).findViewById(R.id.goshop_expandtab_view);
		AppRun.waitFor(() -> ((ViewGroup) bar).getChildCount() == 4);
		// Tab 3 is the flag filter, and row 0 of its list is 无需预约.
		filter(bar, 3, 0); // 无需预约
		// Reads through the list captured before the details opened, so the same list view has to
		// take the filtered rows.
		AppRun.waitFor(() -> row(list, 0, R.id.buyinfo_list_item_name).equals("足底按摩"));
		assertEquals(5, count(list));
	}

	@Test
	public void inStoreCategoryIsDroppedByAKeywordSearchAndNotKeptByANewlyOpenedScreen() throws Exception {
		tap(tab("首页"), R.id.home_visit1);
		View shop = top(R.id.id_content, R.id.goshop_lv);
		View bar = shop.findViewById(R.id.goshop_expandtab_view);
		AppRun.waitFor(() -> ((ViewGroup) bar).getChildCount() == 4);
		// Tab 0 row 1 picks a category, whose subcategories then show in listView2.
		filter(bar, 0, 1); // 中医理疗
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		((ListView) windows.get(windows.size() - 1).findViewById(R.id.listView2)).performItemClick(null, 0, 0); // its 艾灸
		// The subcategory lists two rows; the second is 艾灸调理.
		assertEquals("艾灸调理", row(rows(shop, R.id.goshop_lv, 2), 1, R.id.buyinfo_list_item_name));
		tap(shop, R.id.title_bar_right);
		GridView words = (GridView) top(R.id.id_content, R.id.home_serch_gv).findViewById(R.id.home_serch_gv);
		AppRun.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 8);
		words.performItemClick(null, 2, 0); // 桑拿, in any category
		shadowOf(Looper.getMainLooper()).idle();
		View back = top(R.id.id_content, R.id.goshop_lv);
		ListView found = (ListView) back.findViewById(R.id.goshop_lv);
		// The hot word searches across all categories, so the sauna products show even though a
		// massage subcategory was picked.
		AppRun.waitFor(() -> count(found) == 2 && row(found, 0, R.id.buyinfo_list_item_name).equals("桑拿套票"));
		tap(back, R.id.title_bar_left);
		// Reopening the in-store list from home gives the full first page of five, so the earlier
		// category is not carried over.
		tap(tab("首页"), R.id.home_visit1);
		rows(top(R.id.id_content, R.id.goshop_lv), R.id.goshop_lv, 5);
	}

	@Test
	public void groupListOpenedFromHomeOpensDetailsOverHome() throws Exception {
		// The home tab's group entry opens the group list in the home container, not in the 团购
		// tab.
		tap(tab("首页"), R.id.topNewView_group);
		ListView list = rows(top(R.id.id_content, R.id.merchant_search_listview), R.id.merchant_search_listview, 5);
		shadowOf(main).setCurrentFocus(list);
		tapRow(list, 0);
		waitText(top(R.id.id_content, R.id.homeSD_Description), R.id.homeSD_Description, "全身推拿");
	}

	@Test
	public void allCategoriesPageThroughTheGroupProducts() throws Exception {
		((GridView) tab("首页").findViewById(R.id.home_loopimg_gv)).performItemClick(null, 7, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Grid position 7 opens every category, titled 全部分类.
		View products = top(R.id.id_content, R.id.pruduct_lv);
		assertEquals("全部分类", text(products, R.id.title_bar_mid));
		ListView list = rows(products, R.id.pruduct_lv, 5);
		loadMore(list);
		rows(products, R.id.pruduct_lv, 10);
		// a next page that failed is asked again
		backend.stop();
		loadMore(list);
		// Gives the failed page request time to fail before the server comes back.
		idle(300);
		backend = AppRun.startBackend();
		loadMore(list);
		// Twelve rows is the ten loaded before plus the two of the page that failed, asked again.
		rows(products, R.id.pruduct_lv, 12);
		assertEquals("全身推拿", row(list, 0, R.id.buyinfo_list_item_name));
	}

	@Test
	public void categoryGridOpensSubcategoryTabsGroupOrVisitProductsAndDetails() throws Exception {
		View home = tab("首页");
		((GridView) home.findViewById(R.id.home_loopimg_gv)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View products = top(R.id.id_content, R.id.pruduct_lv);
		// Grid position 0 opens ProductFragment on the first category, 中医推拿.
		assertTrue(top(R.id.id_content) instanceof ProductFragment);
		assertEquals("中医推拿", text(products, R.id.title_bar_mid));
		ListView list = rows(products, R.id.pruduct_lv, 2);
		assertEquals("全身推拿", row(list, 0, R.id.buyinfo_list_item_name));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) products.findViewById(R.id.pruduct_IndicatorTabBar)).getChildAt(0);
		assertEquals("足底按摩", ((TextView) tabs.getChildAt(2)).getText().toString());
		// Subcategory tab 2 lists one product of its own.
		tap(tabs.getChildAt(2));
		rows(products, R.id.pruduct_lv, 1);
		assertEquals("足底按摩", row(list, 0, R.id.buyinfo_list_item_name));

		// 上门: the category's home-visit products (全部 again), then of all (the drop-down grid)
		tap(((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.pruduct_swich1_bt)).getChildAt(1));
		// The 上门 switch lists the category's home-visit products.
		rows(products, R.id.pruduct_lv, 2);
		// The arrow opens the drop-down grid over the list, and picking from it closes the grid
		// again.
		tap(products, R.id.pruduct_below);
		assertEquals(View.VISIBLE, products.findViewById(R.id.pruduct_fr).getVisibility());
		GridView grid = (GridView) products.findViewById(R.id.pruduct_gv);
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, products.findViewById(R.id.pruduct_fr).getVisibility());
		rows(products, R.id.pruduct_lv, 2);
		// The grid's first item lists home-visit products of all categories, headed by 上门推拿.
		assertEquals("上门推拿", row(list, 0, R.id.buyinfo_list_item_name));
		tapRow(list, 0);
		View details = top(R.id.id_content, R.id.homeSD_Description);
		waitText(details, R.id.homeSD_Description, "上门推拿");
	}

	@Test
	public void visitAllTabAndBackToGroupKeepTheCategory() throws Exception {
		((GridView) tab("首页").findViewById(R.id.home_loopimg_gv)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View products = top(R.id.id_content, R.id.pruduct_lv);
		ListView list = rows(products, R.id.pruduct_lv, 2);
		// The switch is taken from position 0 of the raw adapter. That same view is tapped again
		// later, after the tabs change.
		ViewGroup swich = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.pruduct_swich1_bt);
		tap(swich.getChildAt(1)); // 上门
		AppRun.waitFor(() -> row(list, 0, R.id.buyinfo_list_item_name).equals("上门推拿"));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) products.findViewById(R.id.pruduct_IndicatorTabBar)).getChildAt(0);
		tap(tabs.getChildAt(2)); // 足底按摩
		rows(products, R.id.pruduct_lv, 1);
		// Going back to tab 0 shows the category's own two rows.
		tap(tabs.getChildAt(0)); // 全部: 中医推拿's only
		rows(products, R.id.pruduct_lv, 2);
		tap(swich.getChildAt(0)); // 团购
		AppRun.waitFor(() -> row(list, 0, R.id.buyinfo_list_item_name).equals("全身推拿"));
		// Switching back to 团购 keeps the category, so its two products return.
		assertEquals(2, count(list));
	}

	@Test
	public void categoryOpenedOfflineRefreshesOnceOnlineAndItsVisitSideLoadsFirst() throws Exception {
		View home = tab("首页");
		// The server is down before the category opens, so its first requests fail.
		backend.stop();
		((GridView) home.findViewById(R.id.home_loopimg_gv)).performItemClick(null, 0, 0);
		idle(300);
		ProductFragment category = (ProductFragment) top(R.id.id_content);
		View products = category.getView();
		// A pull-down while offline still brings no tabs and no rows.
		category.OnPullDownRefresh(); // offline: no tabs, no rows
		idle(300);
		backend = AppRun.startBackend();
		// 上门 picked before any list came
		Field swich = ProductFragment.class.getDeclaredField("pruduct_swich1_bt");
		swich.setAccessible(true);
		// 上门 is picked before any list reply; the next successful reply lists the visit products.
		tap(((ViewGroup) swich.get(category)).getChildAt(1));
		ListView list = rows(products, R.id.pruduct_lv, 2);
		String name = row(list, 0, R.id.buyinfo_list_item_name);
		// a pull-down asks the list again
		backend.find("products", "Name", name).addProperty("Name", name + "(夜间)");
		category.OnPullDownRefresh();
		AppRun.waitFor(() -> row(list, 0, R.id.buyinfo_list_item_name).equals(name + "(夜间)"));
	}

	/** Shows the category list in the home tab's container, as a screen would. */
	void show(ProductFragmentList list) {
		main.getSupportFragmentManager().beginTransaction().replace(R.id.id_content, list).addToBackStack(null)
				.commit();
		// Runs the transaction at once, so the fragment's view exists when this returns.
		main.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void categoryListsKeepTheirOwnCategoryAndTakeTheVisitSwitchBeforeTheirFirstReply() throws Exception {
		tab("首页");
		// Two lists of two categories; each has to keep its own category.
		ProductFragmentList massage = ProductFragmentList.newInstance("1");
		ProductFragmentList sauna = ProductFragmentList.newInstance("3");
		show(massage);
		ListView list = rows(massage.getView(), R.id.product_list_lv, 2);
		assertEquals("全身推拿", row(list, 0, R.id.buyinfo_list_item_name));
		show(sauna);
		// Switches to 上门 before the sauna list's first reply has come.
		sauna.pid1("1"); // 上门, before its first reply
		// The sauna list then shows two rows.
		rows(sauna.getView(), R.id.product_list_lv, 2);
	}

	@Test
	public void categoryAndDetailsComeBackWhenTheActivityIsRecreated() throws Exception {
		((GridView) tab("首页").findViewById(R.id.home_loopimg_gv)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(rows(top(R.id.id_content, R.id.pruduct_lv), R.id.pruduct_lv, 2), 0);
		waitText(top(R.id.id_content, R.id.homeSD_Description), R.id.homeSD_Description, "全身推拿");
		// made again from the saved state, as after a rotation
		Bundle state = new Bundle();
		// Saves the state after pausing, then destroys the activity, the order a rotation uses.
		controller.pause().saveInstanceState(state).stop().destroy();
		// A new controller is built from the saved Bundle, and later lookups use it.
		controller = Robolectric.buildActivity(MainTabActivity.class).create(state).start().postCreate(state)
				.resume().visible();
		main = controller.get();
		// The details come back on top with the product's name.
		waitText(top(R.id.id_content, R.id.homeSD_Description), R.id.homeSD_Description, "全身推拿");
		main.getSupportFragmentManager().popBackStackImmediate();
		// Going back shows the category screen with its title restored.
		assertEquals("中医推拿", text(top(R.id.id_content, R.id.pruduct_lv), R.id.title_bar_mid));
	}

	@Test
	public void orderFormAndCouponScreenComeBackWhenTheActivityIsRecreated() throws Exception {
		login();
		tap(groupDetails("中药", "中药沐足"), R.id.service_technician_details_pay);
		couponAmountArrived();
		tap(top(R.id.id_group, R.id.group_pay_bt), R.id.group_pay_cashcoupou_group);
		top(R.id.id_group, R.id.usecashcoupon_bt);
		// Recreates the activity with the coupon screen on top.
		controller.recreate();
		main = controller.get();
		View coupon = top(R.id.id_group, R.id.usecashcoupon_bt);
		// The rebuilt coupon screen still shows 58 as the most that can be used.
		assertEquals("58", text(coupon, R.id.usecashcoupon_tv));
		// its callback (the form it was opened from) is not kept: confirming goes back to the form
		tap(coupon, R.id.usecashcoupon_bt);
		// Confirming on the rebuilt coupon screen returns to the order form.
		View form = top(R.id.id_group, R.id.group_pay_bt);
		assertEquals("中药沐足", text(form, R.id.group_pay_name));
		// The form shows a single item's price of 58元.
		assertEquals("58元", text(form, R.id.group_pay_price));
		AppRun.waitFor(() -> form.findViewById(R.id.first_order_group).getVisibility() == View.VISIBLE);
		// so is the address list's: a pick goes back to the form
		tap(form, R.id.my_check);
		rows(top(R.id.id_group, R.id.addsselect_lv), R.id.addsselect_lv, 2);
		// Recreates with the address list on top, then picks an address.
		controller.recreate();
		main = controller.get();
		tapRow(rows(top(R.id.id_group, R.id.addsselect_lv), R.id.addsselect_lv, 2), 0);
		// The pick returns to the form even though the screen was rebuilt.
		top(R.id.id_group, R.id.group_pay_bt);
	}

	@Test
	public void inStoreListLeftBeforeItsFiltersArrive() throws Exception {
		// Clicks without idling, so the in-store list's requests are still pending.
		tab("首页").findViewById(R.id.home_visit1).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// Pops the list at once, before its filter reply arrives.
		main.getSupportFragmentManager().popBackStackImmediate();
		// Gives the late replies time to land on the screen that has left.
		idle(500);
		// The container is empty and nothing was rebuilt.
		assertNull(top(R.id.id_content));
	}

	@Test
	public void backFromTheOrderFormBeforeTheOrderReplyAndTheOrderEventsDelayLeavesTheDetails() throws Exception {
		login();
		View details = groupDetails("中药", "中药沐足");
		tap(details, R.id.service_technician_details_pay);
		View form = top(R.id.id_group, R.id.group_pay_bt);
		tap(form, R.id.group_pay_visittime_group);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// The order count before the order, to tell when the new order reaches the backend.
		int orders = backend.data.getAsJsonArray("orders").size();
		// An array so the lambda can store what it catches.
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Catches any uncaught exception from any thread, including the reply's.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			// Posts the event that an order was placed, while the form is still showing.
			EventBus.getDefault().post(new EventbusInter("1")); // an order was placed
			// Places the order without idling, so the reply arrives after the form is gone.
			form.findViewById(R.id.group_pay_bt).performClick();
			// Pops the form before the order reply comes.
			main.getSupportFragmentManager().popBackStackImmediate();
			// Waits until the order reaches the backend.
			AppRun.waitFor(() -> backend.data.getAsJsonArray("orders").size() > orders);
			// Gives the reply time to land.
			idle(500);
		} finally {
			// Restores the previous handler even if the waits fail, so later tests are not
			// affected.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Nothing crashed when the reply came after the form was gone.
		assertNull(crash[0]);
		assertTrue(top(R.id.id_group) instanceof GroupListdetailsFragment);
		// No pay screen was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
