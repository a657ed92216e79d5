package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.view.RefreshListView;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Category products, in-store list, the 团购 tab, product details and the order form, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	BackendServer backend;
	MainTabActivity main;

	@Before
	public void start() throws Exception {
		backend = AppRun.startBackend();
		// Located in Shanghai (city 2), at the 人民广场 club.
		RuntimeEnvironment.getApplication().getSharedPreferences("information", Context.MODE_PRIVATE).edit()
				.putString("cityid", "2").putString("longitude", "121.475").putString("latitude", "31.232")
				.commit();
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	@After
	public void stop() {
		backend.stop();
	}

	View tab(String name) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(name);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	void login() {
		main.getSharedPreferences("information", Context.MODE_PRIVATE).edit().putBoolean("islogin", true)
				.putString("MemberId", "1").putString("Mobile", "13800000001").putString("RealName", "王健")
				.commit();
	}

	Fragment top(int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	/** The screen on top in the container, once it shows the view with this id. */
	View top(final int container, final int id) throws Exception {
		AppRun.waitFor(() -> top(container) != null && top(container).getView() != null
				&& top(container).getView().findViewById(id) != null);
		return top(container).getView();
	}

	static void tap(View page, int id) {
		tap(page.findViewById(id));
	}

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

	static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	static int count(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the list (with its one header row) shows this many rows. */
	static ListView rows(View page, int id, final int n) throws Exception {
		final ListView list = (ListView) page.findViewById(id);
		AppRun.waitFor(() -> count(list) == n);
		return list;
	}

	/** The text a row of the list shows in the view with this id. */
	static String row(ListView list, int index, int id) {
		return text(list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list), id);
	}

	static void tapRow(ListView list, int index) {
		list.performItemClick(null, index + 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out tall enough to show its last row and scrolls it there: the next page loads. */
	static void loadMore(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens a tab of a filter bar and picks the row of this index in the list it shows. */
	static void filter(View bar, int tab, int row) {
		((ViewGroup) bar).getChildAt(tab).performClick();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		ListView list = (ListView) windows.get(windows.size() - 1).findViewById(R.id.listView);
		list.performItemClick(null, row, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Today's flash-sale window on the server: from now + start to now + end minutes. */
	void window(Calendar now, int start, int end) {
		JsonObject time = backend.data.getAsJsonObject("flashSaleTime");
		time.addProperty("StartTime", String.format("%02d:%02d", hour(now, start), minute(now, start)));
		time.addProperty("EndTime", String.format("%02d:%02d", hour(now, end), minute(now, end)));
	}

	static int hour(Calendar now, int minutes) {
		Calendar c = (Calendar) now.clone();
		c.add(Calendar.MINUTE, minutes);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	static int minute(Calendar now, int minutes) {
		Calendar c = (Calendar) now.clone();
		c.add(Calendar.MINUTE, minutes);
		return c.get(Calendar.MINUTE);
	}

	/** The 团购 tab's list, searched for the keyword, then the details of its first row. */
	View groupDetails(String keyword, String name) throws Exception {
		View group = tab("团购");
		rows(group, R.id.merchant_search_listview, 5);
		type(group, R.id.merchant_serch_edittext, keyword);
		shadowOf(main).setCurrentFocus(group.findViewById(R.id.merchant_serch_edittext));
		tap(group, R.id.merchant_search);
		ListView list = (ListView) group.findViewById(R.id.merchant_search_listview);
		AppRun.waitFor(() -> count(list) > 0 && row(list, 0, R.id.buyinfo_list_item_name).equals(name));
		tapRow(list, 0);
		View details = top(R.id.id_group, R.id.homeSD_Description);
		waitText(details, R.id.homeSD_Description, name);
		return details;
	}

	@Test
	public void inStoreListFiltersSortsSearchesByHotTagPagesAndOpensDetails() throws Exception {
		tap(tab("首页"), R.id.home_visit1);
		View shop = top(R.id.id_content, R.id.goshop_lv);
		assertTrue(top(R.id.id_content) instanceof GoShopFragment);
		ListView list = rows(shop, R.id.goshop_lv, 5);
		loadMore(list);
		rows(shop, R.id.goshop_lv, 10);
		View bar = shop.findViewById(R.id.goshop_expandtab_view);
		AppRun.waitFor(() -> ((ViewGroup) bar).getChildCount() == 4);
		filter(bar, 2, 2); // 价格最低, from the first page again
		AppRun.waitFor(() -> count(list) == 5 && row(list, 0, R.id.buyinfo_list_item_name).equals("瑜伽单次课"));

		tap(shop, R.id.title_bar_right);
		View search = top(R.id.id_content, R.id.home_serch_gv);
		GridView words = (GridView) search.findViewById(R.id.home_serch_gv);
		AppRun.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 8);
		words.performItemClick(null, 2, 0); // 桑拿
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top(R.id.id_content) instanceof GoShopFragment);
		rows(top(R.id.id_content, R.id.goshop_lv), R.id.goshop_lv, 2); // 桑拿套票 and the sauna club's 中药沐足
		assertEquals("桑拿套票", row(list, 0, R.id.buyinfo_list_item_name));
		tapRow(list, 0);
		waitText(top(R.id.id_content, R.id.homeSD_Description), R.id.homeSD_Description, "桑拿套票");
	}

	@Test
	public void groupTabSearchesPagesCachesItsFirstPageAndOpensDetailsInItsTab() throws Exception {
		View group = tab("团购");
		ListView list = rows(group, R.id.merchant_search_listview, 5);
		loadMore(list);
		rows(group, R.id.merchant_search_listview, 10);
		loadMore(list);
		rows(group, R.id.merchant_search_listview, 12);

		// a later start reads the first page from the cache, with no server
		backend.stop();
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(5, count((ListView) tab("团购").findViewById(R.id.merchant_search_listview)));
		backend = AppRun.startBackend();

		View details = groupDetails("桑拿", "桑拿套票");
		assertTrue(top(R.id.id_group) instanceof GroupListdetailsFragment);
		assertEquals("78", text(details, R.id.OrderPrice));
	}

	@Test
	public void flashSaleTabCountsDownRemindsPagesAndOpensDetailsWhoseBuyFollowsTheWindow() throws Exception {
		Calendar now = Calendar.getInstance();
		// the sale is on: it started an hour ago and ends in an hour
		window(now, -60, 60);
		View one = tab("抢购");
		waitText(one, R.id.onetextView3, "距离结束");
		assertEquals(String.format("%02d:%02d结束", hour(now, 60), minute(now, 60)), text(one, R.id.onetextView2));
		AppRun.waitFor(() -> text(one, R.id.one_leftward_showtime).matches(" \\d\\d   \\d\\d   \\d\\d"));
		ListView list = rows(one, R.id.one_listview, 5);
		assertEquals("剩余20份", row(list, 0, R.id.one_list_item_Inventory));
		assertEquals("6.5折", row(list, 0, R.id.one_list_item_discount));
		loadMore(list);
		rows(one, R.id.one_listview, 7);
		tap(list.getAdapter().getView(1, null, list).findViewById(R.id.one_list_line));
		View details = top(R.id.id_one, R.id.homeSD_Description);
		waitText(details, R.id.homeSD_Description, "全身推拿");
		assertEquals("正在抢购", ((fancybutton) details.findViewById(R.id.service_technician_details_pay)).getText());
	}

	@Test
	public void categoryGridOpensSubcategoryTabsGroupOrVisitProductsAndDetails() throws Exception {
		View home = tab("首页");
		((GridView) home.findViewById(R.id.home_loopimg_gv)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View products = top(R.id.id_content, R.id.pruduct_lv);
		assertTrue(top(R.id.id_content) instanceof ProductFragment);
		assertEquals("中医推拿", text(products, R.id.title_bar_mid));
		ListView list = rows(products, R.id.pruduct_lv, 2);
		assertEquals("全身推拿", row(list, 0, R.id.buyinfo_list_item_name));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) products.findViewById(R.id.pruduct_IndicatorTabBar)).getChildAt(0);
		assertEquals("足底按摩", ((TextView) tabs.getChildAt(2)).getText().toString());
		tap(tabs.getChildAt(2));
		rows(products, R.id.pruduct_lv, 1);
		assertEquals("足底按摩", row(list, 0, R.id.buyinfo_list_item_name));

		// 上门: the home-visit products of the chosen subcategory, then of all (the drop-down grid)
		tap(((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.pruduct_swich1_bt)).getChildAt(1));
		AppRun.waitFor(() -> row(list, 0, R.id.buyinfo_list_item_name).equals("上门足疗"));
		tap(products, R.id.pruduct_below);
		assertEquals(View.VISIBLE, products.findViewById(R.id.pruduct_fr).getVisibility());
		GridView grid = (GridView) products.findViewById(R.id.pruduct_gv);
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, products.findViewById(R.id.pruduct_fr).getVisibility());
		rows(products, R.id.pruduct_lv, 4);
		assertEquals("上门推拿", row(list, 0, R.id.buyinfo_list_item_name));
		tapRow(list, 0);
		View details = top(R.id.id_content, R.id.homeSD_Description);
		waitText(details, R.id.homeSD_Description, "上门推拿");
	}
}
