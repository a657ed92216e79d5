/*
 * Robolectric tests that drive the main tab activity through the home-visit screens against a
 * local stub backend: service items and technicians, their detail pages, the visit and group order
 * forms that lead to the payment activity, the comments, and the home-visit list on the Home tab.
 * Each test gets a fresh backend and activity, already switched to the 上门 tab with the main looper
 * idled. The helpers find the fragment on top of a container, wait for its views or rows, click,
 * and idle again. Assertions read screen text, toasts, started intents and the backend's in-memory
 * JSON, which some tests edit first to lengthen a list or make a request fail.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.meltaria.health.member.HomeTest.loadMore;
import static com.meltaria.health.member.ProductTest.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean;
import com.meltaria.health.member.bean.ServiceProductorTechnicianBean;
import com.meltaria.health.member.fragment.AddsSelectFragment;
import com.meltaria.health.member.fragment.EvaluateFragment;
import com.meltaria.health.member.fragment.GroupListdetailsFragment;
import com.meltaria.health.member.fragment.GroupPayFragment;
import com.meltaria.health.member.fragment.MyMyorderformDetailsFragment;
import com.meltaria.health.member.fragment.ServiceTechnicianDetailsFragment;
import com.meltaria.health.member.fragment.VisitPayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubserver.BackendServer;

/** The 上门 tab: service items and technicians, their details, the visit order and comments. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	/**
	 * A new stub server for each test; tests read and edit its data JSON directly, and it is
	 * stopped after every test.
	 */
	private BackendServer backend;
	/**
	 * The activity under test; recreate reassigns it, so the helpers always reach the live
	 * instance.
	 */
	private MainTabActivity main;

	@Before
	public void openServiceTab() throws Exception {
		// Started before the activity is built, so any request the activity makes while it is
		// created has a server to reach.
		backend = AppRun.startBackend();
		// setup() takes the activity through create, start and resume, so its views and tab host
		// exist.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("上门");
		// Runs the tab switch's pending fragment work, so the 上门 page is in place before a test
		// looks up its views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopBackend() {
		// Each test started its own backend, so each one stops it here.
		backend.stop();
	}

	private void login() {
		// Marks the member as logged in through the "information" preferences. commit writes
		// synchronously, so the next screen already sees the values. Tests that expect the 请登陆
		// toast call this only after checking it.
		main.getSharedPreferences("information", Context.MODE_PRIVATE).edit().putBoolean("islogin", true)
				.putString("MemberId", "1").putString("Key", "key-member-1").commit();
	}

	/** The screen on top in the Service tab's container, once it shows the view with this id. */
	private View top(final int id) throws Exception {
		// Uses the Service tab's container, R.id.id_service.
		return top(R.id.id_service, id);
	}

	/**
	 * Polls until the fragment in the container has a view holding the id, then returns that
	 * fragment's root view. Checking for the id, not just any view, keeps waiting while the
	 * previous screen is still on top. The one-slot array lets the lambda hand the view out,
	 * because a lambda can only capture effectively final locals.
	 */
	private View top(final int container, final int id) throws Exception {
		final View[] page = new View[1];
		AppRun.waitFor(() -> {
			Fragment f = main.getSupportFragmentManager().findFragmentById(container);
			page[0] = f == null ? null : f.getView();
			return page[0] != null && page[0].findViewById(id) != null;
		});
		return page[0];
	}

	/**
	 * Idles after the click, so the click's posted work and fragment transactions have run before
	 * the caller goes on.
	 */
	private static void tap(View page, int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list holds rows (past its header), then taps the row of this index. */
	private static void tapRow(final ListView list, int index) throws Exception {
		// rows() leaves out header and footer views, so rows > index means the row exists. Adapter
		// position index + 1 skips the single header: index 0 clicks position 1.
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) > index);
		list.performItemClick(null, index + 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the list (no header) to lay out a row, then ticks the check box of that row. */
	private static void check(final ListView list, int row, int box) throws Exception {
		AppRun.waitFor(() -> {
			// The list is measured at 480 px wide with unbounded height and laid out at that
			// height on every poll, so it creates child views. Because the list has no header,
			// child index row is data row row.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			list.layout(0, 0, 480, list.getMeasuredHeight());
			return list.getChildCount() > row;
		});
		// Clicks the box inside the row's child view without idling the looper afterwards.
		list.getChildAt(row).findViewById(box).performClick();
	}

	private static int rows(ListView list) {
		// The adapter count includes the header and footer views. For example, a count of 12 with
		// one header and one footer gives 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private Fragment topFragment() {
		// The fragment now in the Service tab's container, used to check which screen a tap left
		// on top.
		return main.getSupportFragmentManager().findFragmentById(R.id.id_service);
	}

	/** Opens the first service item's details and picks its first technician. */
	private View itemWithTechnician() throws Exception {
		// Opens the item list from the tab page and taps its first row. Waiting for a non-empty
		// name means the item details have arrived before the first technician is ticked and
		// before callers read the price.
		main.findViewById(R.id.service_productor).performClick();
		tapRow((ListView) top(R.id.service_productor_sercher_list).findViewById(R.id.service_productor_sercher_list), 0);
		View details = top(R.id.service_productor_details_lv);
		AppRun.waitFor(() -> text(details, R.id.service_productor_details_name).length() > 0);
		check((ListView) details.findViewById(R.id.service_productor_details_lv), 0,
				R.id.service_productor_details_list_item_checkBox);
		return details;
	}

	@Test
	public void serviceItemToVisitOrderToPay() throws Exception {
		// Logged in, so the pay tap goes through to the visit form.
		login();
		View details = itemWithTechnician();
		assertEquals("上门推拿", text(details, R.id.service_productor_details_name));
		assertEquals("158", text(details, R.id.service_productor_details_orderPrice));
		assertEquals("首单优惠噢", ShadowToast.getTextOfLatestToast());
		// With a technician ticked, this opens VisitPayFragment in the same container.
		tap(details, R.id.service_productor_details_pay);

		View form = top(R.id.visit_pay_bt);
		assertTrue(topFragment() instanceof VisitPayFragment);
		// The quantity goes from 1 to 2, which the total below depends on.
		tap(form, R.id.visit_pay_plus);
		assertEquals("2", text(form, R.id.visit_pay_num));
		tap(form, R.id.visit_pay_visittime);
		// ok accepts the time in the picker dialog; the form refuses to submit without a time.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		type(form, R.id.visit_pay_contactname, "王健");
		type(form, R.id.visit_pay_phone, "13800000001");
		type(form, R.id.visit_pay_adds, "上海市黄浦区人民大道");
		type(form, R.id.visit_pay_adds2, "1号楼301室");
		((android.widget.CheckBox) form.findViewById(R.id.is_changetechnician)).setChecked(true);
		// Submitting creates the order on the backend and then starts the payment activity.
		tap(form, R.id.visit_pay_bt);

		Intent pay = AppRun.nextStarted(main);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		JsonArray orders = backend.data.getAsJsonArray("orders");
		// The order just created is the last element of the backend's orders array.
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("3", order.get("OrderType").getAsString());
		// Product 4, quantity 2 and technician 1 are the item, count and technician chosen above.
		assertEquals("4", order.get("ShopProductId").getAsString());
		assertEquals("2", order.get("OrderQuantity").getAsString());
		assertEquals("1", order.get("ShopTechnicianId").getAsString());
		assertEquals(pay.getStringExtra("orderId"), order.get("Id").getAsString());
		// The total is 158 × 2 = 316, passed on as the decimal string "316.0".
		assertEquals("316.0", pay.getStringExtra("multiplynumPrice"));
		// a home visit: it is listed under the My tab's 上门订单
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		shadowOf(Looper.getMainLooper()).idle();
		// Opens the visit-order list in the My tab's container, R.id.id_my.
		main.findViewById(R.id.my_data_visit_order).performClick();
		ListView visits = (ListView) top(R.id.id_my, R.id.my_goshop_order_lv).findViewById(R.id.my_goshop_order_lv);
		// getItem(1) is the first row after the header. The wait ends once that row is the new
		// order.
		AppRun.waitFor(() -> visits.getAdapter() != null && rows(visits) > 0 && order.get("Id").getAsString()
				.equals(((CopyOfMyMyorderformListBean.Resu) visits.getAdapter().getItem(1)).getId()));
	}

	@Test
	public void refusedVisitFormSendsNothing() throws Exception {
		login();
		tap(itemWithTechnician(), R.id.service_productor_details_pay);
		View form = top(R.id.visit_pay_bt);
		tap(form, R.id.visit_pay_visittime);
		// cancle closes the picker without choosing a time.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		tap(form, R.id.visit_pay_bt);
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast()); // a cancelled date is no date
		tap(form, R.id.visit_pay_visittime);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Counted once a date is set; the equality at the end shows that neither of the later
		// refused submits posted an order.
		int orders = backend.data.getAsJsonArray("orders").size();
		tap(form, R.id.visit_pay_bt);
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		type(form, R.id.visit_pay_contactname, "王健");
		// A seven-digit number is refused as a phone number.
		type(form, R.id.visit_pay_phone, "1380000");
		tap(form, R.id.visit_pay_bt);
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, backend.data.getAsJsonArray("orders").size());
	}

	@Test
	public void visitFormTotalsWhereTheLocaleWritesCommas() throws Exception {
		login();
		// Editing the stored product before its details are opened changes the price the details
		// screen receives. Then 158.25 × 2 = 316.5.
		backend.find("products", "Id", "4").addProperty("OrderPrice", "158.25");
		Locale locale = Locale.getDefault();
		// A German default locale writes decimals with a comma, yet the form must still show
		// "316.5". The finally block restores the old default, so later tests in the same JVM
		// don't inherit it.
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(itemWithTechnician(), R.id.service_productor_details_pay);
			View form = top(R.id.visit_pay_bt);
			tap(form, R.id.visit_pay_plus);
			assertEquals("316.5", text(form, R.id.visit_pay_price));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void visitFormLeftBeforeTheOrderReplyDropsIt() throws Exception {
		login();
		tap(itemWithTechnician(), R.id.service_productor_details_pay);
		View form = top(R.id.visit_pay_bt);
		tap(form, R.id.visit_pay_visittime);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		type(form, R.id.visit_pay_contactname, "王健");
		type(form, R.id.visit_pay_phone, "13800000001");
		type(form, R.id.visit_pay_adds, "上海市黄浦区人民大道");
		type(form, R.id.visit_pay_adds2, "1号楼301室");
		// performClick instead of tap leaves the looper un-idled, so the order request is still in
		// flight when the form is popped.
		form.findViewById(R.id.visit_pay_bt).performClick();
		main.getSupportFragmentManager().popBackStackImmediate();
		// Gives the late reply time to arrive. No started activity then shows that a reply to a
		// form that has been left is ignored.
		settle();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void itemWhoseDetailsFailBooksNothing() throws Exception {
		login();
		main.findViewById(R.id.service_productor).performClick();
		ListView items = (ListView) top(R.id.service_productor_sercher_list).findViewById(R.id.service_productor_sercher_list);
		AppRun.waitFor(() -> items.getAdapter() != null && rows(items) > 0);
		// the item is withdrawn before its details are asked for: they fail, its technicians still come
		backend.data.getAsJsonArray("products").remove(backend.find("products", "Id", "4"));
		tapRow(items, 0);
		View details = top(R.id.service_productor_details_lv);
		check((ListView) details.findViewById(R.id.service_productor_details_lv), 0,
				R.id.service_productor_details_list_item_checkBox);
		tap(details, R.id.service_productor_details_pay);
		// The same details view still on top means the pay tap pushed no screen.
		assertTrue(topFragment() != null && topFragment().getView() == details);
	}

	@Test
	public void technicianWhoseDetailsFailOpensNothing() throws Exception {
		login();
		main.findViewById(R.id.service_technician).performClick();
		ListView list = (ListView) top(R.id.service_technician_serch_list).findViewById(R.id.service_technician_serch_list);
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) > 0);
		// the technician's details fail on the server (it errs on the record); the items it offers still come
		backend.find("technicians", "Id", "1").remove("PhotoList");
		tapRow(list, 0);
		View details = top(R.id.service_technician_details_pay);
		tap(details, R.id.service_technician_details_evaluate);
		((ViewGroup) details.findViewById(R.id.xuanze)).getChildAt(0).performClick();
		check((ListView) details.findViewById(R.id.FWGroupList), 0, R.id.service_productor_details_list_item_checkBox);
		tap(details, R.id.service_technician_details_pay);
		assertTrue(topFragment() instanceof ServiceTechnicianDetailsFragment);
	}

	/** Opens the first technician's details. */
	private View technician() throws Exception {
		// Opens the technician list from the tab page, taps its first row, and waits for 张敏, the
		// first technician's name, as proof the details have loaded.
		main.findViewById(R.id.service_technician).performClick();
		tapRow((ListView) top(R.id.service_technician_serch_list).findViewById(R.id.service_technician_serch_list), 0);
		View details = top(R.id.service_technician_details_pay);
		AppRun.waitFor(() -> text(details, R.id.technicianme).equals("张敏"));
		return details;
	}

	@Test
	public void technicianToItemToOrderFormToPay() throws Exception {
		login();
		View details = technician();
		assertEquals("24岁", ((com.meltaria.health.member.tool.fancybutton) details.findViewById(R.id.facy)).getText());
		((ViewGroup) details.findViewById(R.id.xuanze)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.fwList).getVisibility());
		check((ListView) details.findViewById(R.id.FWGroupList), 0, R.id.service_productor_details_list_item_checkBox);
		tap(details, R.id.service_technician_details_pay);

		assertTrue(topFragment() instanceof GroupPayFragment);
		// the address list opens over the form in this tab's container
		tap(top(R.id.group_pay_bt), R.id.my_check);
		assertTrue(topFragment() instanceof AddsSelectFragment);
		// popBackStack is asynchronous; top() then polls until the form's own view is back on top.
		main.getSupportFragmentManager().popBackStack();
		View form = top(R.id.group_pay_bt);
		tap(form, R.id.group_pay_visittime_group);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		tap(form, R.id.group_pay_bt);
		Intent pay = AppRun.nextStarted(main);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		JsonArray orders = backend.data.getAsJsonArray("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals(pay.getStringExtra("orderId"), order.get("Id").getAsString());
		assertEquals("4", order.get("ShopProductId").getAsString());
	}

	/** Opens the first technician's comments, once they show this many rows. */
	private ListView comments(int count) throws Exception {
		// The view pager id marks the comments screen. The wait ends on an exact row count, so a
		// page that is still loading or an extra page would not match.
		tap(technician(), R.id.service_technician_details_evaluate);
		top(R.id.my_data_gotoshoporder_viewpager);
		assertTrue(topFragment() instanceof EvaluateFragment);
		final ListView list = (ListView) topFragment().getView().findViewById(R.id.my_evalute_list_lv);
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) == count);
		return list;
	}

	@Test
	public void technicianCommentsLoadTheirNextPage() throws Exception {
		// Eighteen copies of the first comment make the list long enough for a second page: the
		// first page shows 10 rows and the next brings it to 20.
		JsonArray comments = backend.data.getAsJsonArray("comments");
		for (int i = 0; i < 18; i++) {
			comments.add(comments.get(0).deepCopy());
		}
		ListView list = comments(10);
		failedLoadMore(list);
		loadMore(list);
		AppRun.waitFor(() -> rows(list) == 20);
		// Back while the last page is on its way
		loadMore(list);
		main.getSupportFragmentManager().popBackStackImmediate();
		settle();
	}

	/** A load-more whose request finds no server, once it has failed; then the backend answers again. */
	private void failedLoadMore(ListView list) throws Exception {
		// Points the backend setting at a local port with no server, so this load-more fails.
		System.setProperty(HttpUtils.BACKEND_SETTING, "http://127.0.0.1:1");
		loadMore(list);
		// The footer is the adapter's last item. Its first child turning GONE shows the failure
		// has been handled.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		AppRun.waitFor(() -> footer.getVisibility() == View.GONE);
		// Restored, so the next load-more reaches the stub backend again.
		System.setProperty(HttpUtils.BACKEND_SETTING, backend.baseUrl());
	}

	/** Lets the replies still on their way land. */
	private static void settle() throws Exception {
		// Waits one second of wall-clock time through AppRun.waitFor.
		long end = System.currentTimeMillis() + 1000;
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void serviceItemsLoadTheirNextPageAfterAFailedOne() throws Exception {
		// Two copies of product 4 give five rows on the first page, so the next page adds a sixth.
		JsonArray products = backend.data.getAsJsonArray("products");
		for (int i = 0; i < 2; i++) {
			products.add(backend.find("products", "Id", "4").deepCopy());
		}
		main.findViewById(R.id.service_productor).performClick();
		ListView list = (ListView) top(R.id.service_productor_sercher_list).findViewById(R.id.service_productor_sercher_list);
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) == 5);
		failedLoadMore(list);
		loadMore(list);
		AppRun.waitFor(() -> rows(list) == 6);
	}

	@Test
	public void commentRowOpensItsOrderAndBackReturns() throws Exception {
		ListView list = comments(3); // technician 1 has three of the six seeded comments
		// the newest of technician 1's comments is on order 104
		tapRow(list, 0);
		View details = top(R.id.my_myorderform_details_id);
		assertTrue(topFragment() instanceof MyMyorderformDetailsFragment);
		AppRun.waitFor(() -> text(details, R.id.my_myorderform_details_id).equals("104"));
		assertEquals("已评价", text(details, R.id.my_myorderform_details_status));
		// title_bar_left goes back from the order details. isShown checks that the comment list is
		// displayed again, not just present.
		tap(details, R.id.title_bar_left);
		assertTrue(topFragment() instanceof EvaluateFragment && list.isShown());
	}

	@Test
	public void bookingAnItemNeedsLoginThenATechnician() throws Exception {
		View details = itemWithTechnician();
		tap(details, R.id.service_productor_details_pay);
		assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
		login();
		// untick the technician again
		((ListView) details.findViewById(R.id.service_productor_details_lv)).getChildAt(0)
				.findViewById(R.id.service_productor_details_list_item_checkBox).performClick();
		// The second pay button, pay1, tapped with no technician ticked, shows 请选择技师 and opens no
		// form.
		tap(details, R.id.service_productor_details_pay1);
		assertEquals("请选择技师", ShadowToast.getTextOfLatestToast());
		assertTrue(!(topFragment() instanceof VisitPayFragment));
	}

	@Test
	public void bookingWithATechnicianNeedsLoginThenAnItem() throws Exception {
		// Booking from a technician without ticking an item: after login, the toast text is the
		// same 请选择技师.
		View details = technician();
		tap(details, R.id.service_technician_details_pay);
		assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
		login();
		tap(details, R.id.service_technician_details_pay);
		// The pay tap shows 请选择技师 instead of opening GroupPayFragment, as the next assertion
		// checks.
		assertEquals("请选择技师", ShadowToast.getTextOfLatestToast());
		assertTrue(!(topFragment() instanceof GroupPayFragment));
	}

	/** The home-visit list (VisitFragment) from the Home tab. */
	private ListView visitList() throws Exception {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("首页");
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.home_visit2).performClick();
		ListView list = (ListView) top(R.id.id_content, R.id.home_technician_listview).findViewById(R.id.home_technician_listview);
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		return list;
	}

	@Test
	public void homeVisitListPagesAndOpensDetails() throws Exception {
		// The next page brings the list to 12 rows; row 11 is the last, the technician 孙悦.
		ListView list = visitList();
		loadMore(list);
		AppRun.waitFor(() -> rows(list) == 12);
		tapRow(list, 11);
		top(R.id.id_content, R.id.technicianme);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof ServiceTechnicianDetailsFragment);
		AppRun.waitFor(() -> text(main.getSupportFragmentManager().findFragmentById(R.id.id_content).getView(),
				R.id.technicianme).equals("孙悦"));
		main.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
		// the products: the four home-visit items, a row opens its details
		((ViewGroup) main.findViewById(R.id.home_visit_segmentview)).getChildAt(1).performClick();
		ListView products = (ListView) main.findViewById(R.id.home_visit_listview);
		AppRun.waitFor(() -> products.getAdapter() != null && rows(products) == 4);
		tapRow(products, 0);
		AppRun.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof GroupListdetailsFragment);
	}

	@Test
	public void technicianListPagesOnAfterTheItemsTabAndAFailedPage() throws Exception {
		// Going to the items segment and back to child 0 must leave the technician list able to
		// page: a failed page first, then a load-more that reaches 12 rows.
		ListView list = visitList();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.home_visit_segmentview);
		tabs.getChildAt(1).performClick();
		ListView products = (ListView) main.findViewById(R.id.home_visit_listview);
		AppRun.waitFor(() -> products.getAdapter() != null && rows(products) == 4);
		tabs.getChildAt(0).performClick();
		failedLoadMore(list);
		loadMore(list);
		AppRun.waitFor(() -> rows(list) == 12);
	}

	@Test
	public void visitFilterChoicesReachTheQuery() throws Exception {
		// The filter bar fills in asynchronously, so the wait for its four children must come
		// before filter() is used.
		ListView list = visitList();
		View bar = main.findViewById(R.id.home_visit_view);
		AppRun.waitFor(() -> ((ViewGroup) bar).getChildCount() == 4);
		filter(bar, 2, 3); // 单量最高
		AppRun.waitFor(() -> "赵静".equals(((ServiceProductorTechnicianBean.Result) list.getAdapter().getItem(1)).getName()));
		// after a technician's details and Back, the flags still filter: 支持上门 leaves 8 of 12
		tapRow(list, 0);
		View details = top(R.id.id_content, R.id.technicianme);
		AppRun.waitFor(() -> text(details, R.id.technicianme).length() > 0);
		main.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
		filter(main.findViewById(R.id.home_visit_view), 3, 1);
		AppRun.waitFor(() -> rows(list) == 8);
	}

	/** Scrolls the page past its header image: the booking bar moves to the top host, and back. */
	private static void assertBarSticks(View page, int scroll, int bar) {
		// The scroller is given a fixed 480 × 100 px size so it can scroll. At 300 px the booking
		// bar sits under search01; back at 0 it returns to search02.
		View scroller = page.findViewById(scroll);
		scroller.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scroller.layout(0, 0, 480, 100);
		scroller.scrollTo(0, 300);
		assertEquals(R.id.search01, ((View) page.findViewById(bar).getParent()).getId());
		scroller.scrollTo(0, 0);
		assertEquals(R.id.search02, ((View) page.findViewById(bar).getParent()).getId());
	}

	@Test
	public void bookingBarSticksWhenScrolled() throws Exception {
		// The two pops remove the item details and the item list, so technician() starts again
		// from the tab page.
		assertBarSticks(itemWithTechnician(), R.id.service_productor_details_scr, R.id.service_productor_details_paygruop);
		main.getSupportFragmentManager().popBackStack();
		main.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
		assertBarSticks(technician(), R.id.service_technician_details_scr, R.id.service_technician_details_paygruop);
	}

	/** Opens the list's first row and leaves it with Back before any of its replies land. */
	private void openAndLeave(ListView list) throws Exception {
		// Position 1 is the first row after the header. executePendingTransactions pushes the
		// details without idling the looper, so the pop happens before any reply lands.
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) > 0);
		list.performItemClick(null, 1, 0);
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().popBackStackImmediate();
		settle();
	}

	@Test
	public void screensLeftBeforeTheirRepliesDropThem() throws Exception {
		main.findViewById(R.id.service_technician).performClick();
		openAndLeave((ListView) top(R.id.service_technician_serch_list).findViewById(R.id.service_technician_serch_list));
		// the home-visit list, left at once
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("首页");
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.home_visit2).performClick();
		// The home-visit list is pushed and popped the same way before its first page arrives.
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().popBackStackImmediate();
		settle();
	}

	@Test
	public void activityRecreatedOverItemDetailsOrCommentsComesBack() throws Exception {
		// Built here through a controller of its own, because recreate needs one; the activity
		// from setUp is set aside.
		ActivityController<MainTabActivity> run = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = run.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("上门");
		shadowOf(Looper.getMainLooper()).idle();
		itemWithTechnician();
		// Once over the item details and once over the comments screen, the recreated activity
		// must come back on the 上门 tab.
		recreate(run);
		comments(3);
		recreate(run);
	}

	/** The system recreates the activity (a rotation): it comes back on the 上门 tab. */
	private void recreate(ActivityController<MainTabActivity> run) {
		// recreate destroys the activity and rebuilds it from its saved state. main is reassigned
		// because the helpers must reach the new instance.
		run.recreate();
		main = run.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上门", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}
}
