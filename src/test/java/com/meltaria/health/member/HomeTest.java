/*
 * Robolectric tests that drive MainTabActivity's home tab against a stub backend started fresh for
 * each test. Setup stores a city and a position in the "information" preferences, builds the
 * activity, switches to the tab and keeps the tab's view in home. Screens opened from the tab are
 * read from the id_content container through content() and top(). Every click is followed by
 * idling the main looper so fragment transactions and posted work finish before the next
 * assertion. List helpers shift indexes by one to step over the single header row. recreate()
 * replaces main and home, so helpers read those fields each time instead of keeping earlier views.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.city.list.main.CityList;
import com.lidroid.xutils.HttpUtils;
import com.meltaria.health.member.fragment.GoShopFragment;
import com.meltaria.health.member.fragment.GroupFragment;
import com.meltaria.health.member.fragment.GroupListdetailsFragment;
import com.meltaria.health.member.fragment.HomeMerchantDetailsFragment;
import com.meltaria.health.member.fragment.ProductFragment;
import com.meltaria.health.member.fragment.ServiceFragment;
import com.meltaria.health.member.fragment.VisitFragment;
import com.meltaria.health.member.view.RefreshListView;
import com.wyy.twodimcode.CaptureActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The 首页 tab: its tiles, city, QR codes, maps, search, nearby clubs, top tiles and club details. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Started in setup and stopped after each test; tests edit backend.data directly to change
	 * what later requests are answered with.
	 */
	BackendServer backend;
	/**
	 * Kept so recreate() can save this instance's state and destroy it before the next instance is
	 * built.
	 */
	private ActivityController<MainTabActivity> run;
	MainTabActivity main;
	View home;

	@Before
	public void openHomeTab() throws Exception {
		// Started before the activity is built, so it is already listening when the activity comes
		// up.
		backend = AppRun.startBackend();
		// Located in Shanghai (city 2), at the 人民广场 club.
		RuntimeEnvironment.getApplication().getSharedPreferences("information", Context.MODE_PRIVATE).edit()
				.putString("cityid", "2").putString("longitude", "121.475").putString("latitude", "31.232")
				.commit();
		// setup() runs create, start, resume and visible; the preferences above were committed
		// first, so they are in place from the activity's first lifecycle call.
		run = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = run.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("首页");
		// Runs the tab switch's fragment transaction; without it realtabcontent could still hold
		// another tab's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		// The home fragment's own view; screens opened over it go into id_content instead.
		home = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	@After
	public void stopBackend() {
		backend.stop();
		// Only one test sets this property, and it would otherwise stay set for later tests in the
		// same JVM.
		System.clearProperty("member.location");
	}

	/** The screen on top in the home tab's container, once it shows the view with this id. */
	View top(final int id) throws Exception {
		// A one-slot array, because the lambda cannot assign a local; it carries out the last view
		// seen.
		final View[] page = new View[1];
		AppRun.waitFor(() -> {
			// The fragment and its view are read again on every check, since the top screen can
			// change, or have no view yet, while replies arrive. The wait ends only once the
			// wanted id is found in that view.
			page[0] = content() == null ? null : content().getView();
			return page[0] != null && page[0].findViewById(id) != null;
		});
		return page[0];
	}

	Fragment content() {
		// Null when no screen is open over the home tab, which the loops that pop until empty rely
		// on.
		return main.getSupportFragmentManager().findFragmentById(R.id.id_content);
	}

	static void tap(View page, int id) {
		page.findViewById(id).performClick();
		// Idling after the click lets commits and posted callbacks finish, so callers can read the
		// new screen straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		// Pops one screen synchronously; with an empty back stack it does nothing.
		main.getSupportFragmentManager().popBackStackImmediate();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void waitText(final View page, final int id, final String text) throws Exception {
		AppRun.waitFor(() -> text.equals(text(page, id)));
	}

	/** Waits until the list shows this many rows (past its header). */
	static ListView rows(View page, int id, final int count) throws Exception {
		final ListView list = (ListView) page.findViewById(id);
		// Header and footer views are subtracted, so an adapter count of 6 with one header and one
		// footer counts as 4 rows.
		AppRun.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	/** The text a row of the list shows in the view with this id. */
	static String row(ListView list, int index, int id) {
		// Position index + 1 skips the one header at position 0; a null convert view makes the
		// adapter build a fresh row.
		return text(list.getAdapter().getView(index + 1, null, list), id);
	}

	static void tapRow(ListView list, int index) {
		// The same index + 1 shift as row(), so index 0 is the first data row.
		list.performItemClick(null, index + 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out tall enough to show its last row and scrolls it there: the next page loads. */
	static void loadMore(ListView list) {
		// Width exactly 480 and height up to 20000 let the list lay out every loaded row, so the
		// last row counts as visible when the idle scroll state is reported.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		// Applies the measured size, so the rows are placed before the scroll state is delivered.
		list.layout(0, 0, 480, list.getMeasuredHeight());
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Re-creates the activity from its saved state, as a rotation does, with the screens it showed (the
	 * views' own state is not handed back).
	 */
	private void recreate() {
		Bundle state = new Bundle();
		// State is saved before the old instance is torn down; the bundle carries the fragment
		// manager's back stack into the new instance.
		run.saveInstanceState(state).pause().stop().destroy();
		// Both create and postCreate receive the bundle, as in a real re-creation, so the screens
		// shown before come back.
		run = Robolectric.buildActivity(MainTabActivity.class).create(state).start().postCreate(state).resume()
				.visible();
		main = run.get();
		shadowOf(Looper.getMainLooper()).idle();
		// The old home view belongs to the destroyed activity, so it is looked up again.
		home = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	/** Answers the activity the home tab started for a result. */
	private void answer(Class<?> started, Intent data) throws Exception {
		Intent asked = AppRun.nextStarted(main);
		// Comparing class names makes a wrong target fail here, not later when the result is
		// delivered.
		assertEquals(started.getName(), asked.getComponent().getClassName());
		// receiveResult pairs the result with the recorded start, so it reaches the caller's
		// onActivityResult with the caller's own request code, as RESULT_OK.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scan(String text) throws Exception {
		tap(home, R.id.home_qr_code);
		// The scanned text is returned in the "result" extra, as CaptureActivity's answer.
		answer(CaptureActivity.class, new Intent().putExtra("result", text));
	}

	private static LatLng centre(Activity map) throws Exception {
		// The centre is read from BaiduMap's declared field center by reflection. It stays null
		// until a centre has been set, which is why the map test waits on it before asserting.
		Field centre = BaiduMap.class.getDeclaredField("center");
		centre.setAccessible(true);
		return (LatLng) centre.get(((MapView) map.findViewById(R.id.bmapView)).getMap());
	}

	@Test
	public void gridAndTilesOpenProductsNearbyInStoreAndVisit() throws Exception {
		// Three children in the image group and eight grid entries come from the home tab's first
		// replies.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_loopimg_group)).getChildCount());
		GridView grid = (GridView) home.findViewById(R.id.home_loopimg_gv);
		assertEquals(8, grid.getAdapter().getCount());
		// Position 3 is the fourth grid entry; the product screen it opens receives "7" as its pid
		// argument.
		grid.performItemClick(null, 3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content() instanceof ProductFragment);
		assertEquals("7", content().getArguments().getString("pid"));
		// Each next screen is opened over the last one, as the home tab stays under them.
		tap(home, R.id.home_near);
		// Four nearby clubs load, with the club at the stored position first.
		assertEquals("悦康推拿", row(rows(top(R.id.home_nearby_listview), R.id.home_nearby_listview, 4), 0,
				R.id.merchantlist_item_name));
		tap(home, R.id.home_visit1);
		assertTrue(content() instanceof GoShopFragment);
		tap(home, R.id.home_visit2);
		assertTrue(content() instanceof VisitFragment);
	}

	@Test
	public void pickedCityIsShownAndUsedByLaterLists() throws Exception {
		tap(home, R.id.city_name);
		// The city picker returns id "1" with its name; the home tab shows the name, and later
		// lists are requested for that id.
		answer(CityList.class, new Intent().putExtra("result_id", "1").putExtra("result_name", "北京"));
		assertEquals("北京", text(home, R.id.city_name));
		tap(home, R.id.home_near);
		// Only one club is listed under city 1, against four under city 2 in the other tests.
		ListView clubs = rows(top(R.id.home_nearby_listview), R.id.home_nearby_listview, 1);
		assertEquals("悦康推拿", row(clubs, 0, R.id.merchantlist_item_name));
		assertEquals("北京市东城区王府井大街138号", row(clubs, 0, R.id.merchantlist_item_adds));
	}

	@Test
	public void clubTileListsThePickedCityAndKeepsEachCitysFirstPage() throws Exception {
		tap(home, R.id.topNewView_club);
		// This first load under city 2 is what the later return to city 2 is compared against.
		rows(top(R.id.home_merchant), R.id.home_merchant, 4);
		back();
		tap(home, R.id.city_name);
		answer(CityList.class, new Intent().putExtra("result_id", "1").putExtra("result_name", "北京"));
		tap(home, R.id.topNewView_club);
		ListView clubs = rows(top(R.id.home_merchant), R.id.home_merchant, 1);
		// Under city 1 the list holds a single club.
		assertEquals("悦康推拿王府井店", row(clubs, 0, R.id.merchantlist_item_name));
		back();
		backend.data.getAsJsonArray("clubs").remove(0); // Shanghai's first page comes from the cache
		tap(home, R.id.city_name);
		answer(CityList.class, new Intent().putExtra("result_id", "2").putExtra("result_name", "上海"));
		tap(home, R.id.topNewView_club);
		// Four rows, with the removed club still first, show that this page came from what was
		// kept for city 2 and not from a new request.
		clubs = rows(top(R.id.home_merchant), R.id.home_merchant, 4);
		assertEquals("悦康推拿人民广场店", row(clubs, 0, R.id.merchantlist_item_name));
	}

	@Test
	public void scannedPortalCodesOpenClubProductServiceItemAndTechnician() throws Exception {
		scan("http://health-portal.example/qr/club1");
		// Each code opens its own screen over the last: a club, a product, a service item and a
		// technician. Both of the portal's hosts are accepted.
		waitText(top(R.id.merchant_list_details_shopname), R.id.merchant_list_details_shopname, "悦康推拿");
		scan("https://shop.health-portal.example/qr/group1");
		waitText(top(R.id.homeSD_Description), R.id.homeSD_Description, "全身推拿");
		scan("http://health-portal.example/qr/visit1");
		waitText(top(R.id.service_productor_details_name), R.id.service_productor_details_name, "上门推拿");
		scan("http://health-portal.example/qr/tech1");
		waitText(top(R.id.technicianme), R.id.technicianme, "张敏");
		// Pops every opened screen, so each rejected code can be checked against an empty
		// container.
		while (content() != null) {
			back();
		}

		// A path that matches no item raises the toast only once the request is answered, hence
		// the wait.
		scan("http://health-portal.example/qr/nothing");
		AppRun.waitFor(() -> "非法地址".equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so that each later check sees only the toast raised by its own scan.
		ShadowToast.reset();
		scan("http://xhealth-portal.example/qr/club1");
		// Checked without waiting: this host is refused within the scan's own looper run.
		assertEquals("非法地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, content());
		// Portal pages that are no code's answer: a picture, and a reply with no result.
		for (String page : new String[] { "images/qr.png", "club/getClubById" }) {
			// Reset for each page, so a toast from the previous page cannot satisfy the wait.
			ShadowToast.reset();
			scan("http://health-portal.example/" + page);
			AppRun.waitFor(() -> "非法地址".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(null, content());
	}

	@Test
	public void mapsCentreOnMyLocationAndOnTheClub() throws Exception {
		// Comma-separated fields; the first two are the longitude and latitude that the map must
		// centre on below.
		System.setProperty("member.location", "121.48,31.24,289,上海市,上海市黄浦区");
		tap(home, R.id.map_serch);
		// The started intent is launched as an activity of its own so that its map can be
		// inspected.
		final Activity mine = AppRun.launch(AppRun.nextStarted(main));
		assertTrue(mine instanceof MapActivity);
		// Waits until a centre has been set on the map.
		AppRun.waitFor(() -> centre(mine) != null);
		assertEquals(31.24, centre(mine).latitude, 1e-9);
		assertEquals(121.48, centre(mine).longitude, 1e-9);

		tap(home, R.id.home_near);
		ListView clubs = rows(top(R.id.home_nearby_listview), R.id.home_nearby_listview, 4);
		// A club's phone and map, tapped while its details are not in (their request failed): nothing opens.
		System.setProperty(HttpUtils.BACKEND_SETTING, "http://127.0.0.1:1");
		tapRow(clubs, 0);
		View club = top(R.id.merchant_map);
		tap(club, R.id.merchant_phone);
		tap(club, R.id.merchant_map);
		// Neither the phone tap nor the map tap started an activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// Restored before the next club is opened, so that club's details load.
		System.setProperty(HttpUtils.BACKEND_SETTING, backend.baseUrl());
		back();
		tapRow(clubs, 1);
		club = top(R.id.merchant_map);
		// Waiting for the name ensures the details, with the club's coordinates, have arrived
		// before the map is tapped.
		waitText(club, R.id.merchant_list_details_shopname, "轻盈美容美体");
		tap(club, R.id.merchant_map);
		Activity map = AppRun.launch(AppRun.nextStarted(main));
		assertTrue(map instanceof MerchantMapActivity);
		// These are the club's own coordinates, not the member's position from the property.
		assertEquals(31.238, centre(map).latitude, 1e-9);
		assertEquals(121.49, centre(map).longitude, 1e-9);
	}

	@Test
	public void searchByHotWordOrTypedKeywordPagesClubsAndOpensOne() throws Exception {
		((EditText) home.findViewById(R.id.titleText)).requestFocus();
		// Focusing the title box opens the search screen, and idling lets that transaction run.
		shadowOf(Looper.getMainLooper()).idle();
		View search = top(R.id.home_serch_gv);
		final GridView words = (GridView) search.findViewById(R.id.home_serch_gv);
		// Six hot words arrive before the search is used.
		AppRun.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 6);
		EditText box = (EditText) search.findViewById(R.id.home_serch_edittext);
		box.setText("上海市");
		tap(search, R.id.home_search);
		View found = top(R.id.home_serch_listview);
		assertEquals("会所", text(found, R.id.title_bar_mid));
		// Four clubs match the typed keyword on the first page; the load-more below brings two
		// more.
		ListView clubs = rows(found, R.id.home_serch_listview, 4);
		loadMore(clubs);
		rows(found, R.id.home_serch_listview, 6);
		// The back arrow returns to the search screen, whose words grid is still the one held
		// above.
		tap(found, R.id.title_bar_left);

		words.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		found = top(R.id.home_serch_listview);
		// The first hot word matches one club only.
		clubs = rows(found, R.id.home_serch_listview, 1);
		assertEquals("上海市黄浦区西藏中路18号", row(clubs, 0, R.id.merchantlist_item_adds));
		tapRow(clubs, 0);
		// Tapping the found club opens its details screen.
		waitText(top(R.id.merchant_list_details_shopname), R.id.merchant_list_details_shopname, "悦康推拿");
	}

	@Test
	public void nearbyClubsComeNearestFirstPagedAndOpenTheirDetails() throws Exception {
		tap(home, R.id.home_near);
		View nearby = top(R.id.home_nearby_listview);
		// The nearby screen has its own title bar.
		assertEquals("附近会所", text(nearby, R.id.title_bar_mid));
		ListView clubs = rows(nearby, R.id.home_nearby_listview, 4);
		String[] names = { "悦康推拿", "轻盈美容美体", "明心中医理疗", "动力健身" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], row(clubs, i, R.id.merchantlist_item_name));
		}
		// "0km" because the first club lies at the stored position; the next is 1.57 km away, so
		// rows come nearest first.
		assertEquals("0km", row(clubs, 0, R.id.merchantlist_item_Distance));
		assertEquals("1.57km", row(clubs, 1, R.id.merchantlist_item_Distance));
		assertEquals("120人去过", row(clubs, 0, R.id.merchantlist_item_OrderQuantity));
		// The second page adds two clubs.
		loadMore(clubs);
		rows(nearby, R.id.home_nearby_listview, 6);
		assertEquals("丽人坊", row(clubs, 5, R.id.merchantlist_item_name));
		// A row from the second page opens its details just like one from the first page.
		tapRow(clubs, 5);
		waitText(top(R.id.merchant_list_details_shopname), R.id.merchant_list_details_shopname, "丽人坊");
	}

	@Test
	public void topTilesOpenClubsNewsJobsResumesGroupBuyingAndVisits() throws Exception {
		// The three tiles share the list and details layouts and differ only in titles, so one
		// loop checks them all.
		int[] tiles = { R.id.topNewView_news, R.id.topNewView_recruitment, R.id.topNewView_resume };
		String[] lists = { "新闻资讯", "会所招聘", "技师求职" };
		String[] pages = { "资讯", "招聘详情", "技师求职" };
		for (int i = 0; i < tiles.length; i++) {
			tap(home, tiles[i]);
			View list = top(R.id.home_news_list);
			assertEquals(lists[i], text(list, R.id.title_bar_mid));
			// Five rows load, and the first one opens its page.
			tapRow(rows(list, R.id.home_news_list, 5), 0);
			View page = top(R.id.home_news_details_webview);
			assertEquals(pages[i], text(page, R.id.title_bar_mid));
			tap(page, R.id.title_bar_left);
			// Two back-arrow taps leave the page and then the list, which empties id_content.
			tap(top(R.id.home_news_list), R.id.title_bar_left);
			assertEquals(null, content());
		}
		tap(home, R.id.topNewView_club);
		// The club tile lists four clubs for city 2.
		rows(top(R.id.home_merchant), R.id.home_merchant, 4);
		back();
		tap(home, R.id.topNewView_group);
		// The group tile opens GroupFragment.
		assertTrue(content() instanceof GroupFragment);
		back();
		tap(home, R.id.topNewView_visit);
		// The visit tile opens ServiceFragment.
		assertTrue(content() instanceof ServiceFragment);
	}

	@Test
	public void detailsAndSearchScreensComeBackWhenTheActivityIsRecreated() throws Exception {
		int[] tiles = { R.id.topNewView_news, R.id.topNewView_recruitment, R.id.topNewView_resume };
		String[] pages = { "资讯", "招聘详情", "技师求职" };
		for (int i = 0; i < tiles.length; i++) {
			tap(home, tiles[i]);
			// Each tile's first row is opened before the activity is re-created.
			tapRow(rows(top(R.id.home_news_list), R.id.home_news_list, 5), 0);
			top(R.id.home_news_details_webview);
			recreate();
			// The details screen comes back with its title.
			assertEquals(pages[i], text(top(R.id.home_news_details_webview), R.id.title_bar_mid));
			// The two pops remove the details and then the list, returning to the home tab for the
			// next tile.
			back();
			back();
		}
		scan("http://health-portal.example/qr/club1");
		View club = top(R.id.merchant_list_details_shopname);
		// Both the product list and the technician list have loaded before the re-creation.
		rows(club, R.id.UserList, 2);
		rows(club, R.id.GroupList, 2);
		recreate();
		club = top(R.id.merchant_list_details_shopname);
		// The re-created screen fills in the name again.
		waitText(club, R.id.merchant_list_details_shopname, "悦康推拿");
		// A product row still opens its details after re-creation.
		tapRow(rows(club, R.id.UserList, 2), 0);
		AppRun.waitFor(() -> content() instanceof GroupListdetailsFragment);
		back();
		back();

		// Found clubs, and the store search, whose keyword goes back through a callback that a
		// re-created page lacks.
		((EditText) home.findViewById(R.id.titleText)).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		View search = top(R.id.home_serch_gv);
		((EditText) search.findViewById(R.id.home_serch_edittext)).setText("黄浦区");
		tap(search, R.id.home_search);
		// Two clubs match this keyword.
		rows(top(R.id.home_serch_listview), R.id.home_serch_listview, 2);
		recreate();
		// The found list loads again after re-creation.
		rows(top(R.id.home_serch_listview), R.id.home_serch_listview, 2);
		while (content() != null) {
			back();
		}
		tap(home, R.id.home_visit1);
		View store = top(R.id.goshop_expandtab_view);
		final ListView products = (ListView) store.findViewById(R.id.goshop_lv);
		final ViewGroup bar = (ViewGroup) store.findViewById(R.id.goshop_expandtab_view);
		AppRun.waitFor(() -> products.getAdapter() != null && bar.getChildCount() == 4); // its replies are in
		// The store's right title button opens the search screen over the store.
		tap(store, R.id.title_bar_right);
		top(R.id.home_serch_gv);
		recreate();
		// After re-creation, starting the search from that screen still leads back to the store
		// screen.
		tap(top(R.id.home_serch_gv), R.id.home_search);
		assertTrue(content() instanceof GoShopFragment);
	}

	@Test
	public void anotherTabsBackArrowReturnsToItsOwnList() throws Exception {
		tap(home, R.id.home_near);
		// Opens the first nearby club, then its first product.
		tapRow(rows(top(R.id.home_nearby_listview), R.id.home_nearby_listview, 4), 0);
		tapRow(rows(top(R.id.UserList), R.id.UserList, 2), 0);
		AppRun.waitFor(() -> content() instanceof GroupListdetailsFragment);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("团购");
		// Runs the switch to the 团购 tab while the home tab's screens are still stacked.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fragments = main.getSupportFragmentManager();
		// The group tab's own list, found through its fragment in realtabcontent, holds five rows.
		ListView list = rows(fragments.findFragmentById(R.id.realtabcontent).getView(), R.id.merchant_search_listview, 5);
		// The list is made the activity's current focus before its row is tapped.
		shadowOf(main).setCurrentFocus(list);
		tapRow(list, 0);
		// The row opens a screen in id_group.
		AppRun.waitFor(() -> fragments.findFragmentById(R.id.id_group) != null);
		tap(fragments.findFragmentById(R.id.id_group).getView(), R.id.title_bar_left); // no crash: 首页's screens are gone
		// The arrow popped only the group screen, so the group tab's list shows again.
		assertEquals(null, fragments.findFragmentById(R.id.id_group));
		assertTrue(list.isShown());
	}

	@Test
	public void clubDetailsShowTheClubCallItAndSwitchProductsAndTechnicians() throws Exception {
		scan("http://health-portal.example/qr/club1");
		View club = top(R.id.merchant_list_details_shopname);
		waitText(club, R.id.merchant_list_details_shopname, "悦康推拿");
		// Opening hours, address and order count come from the club's details reply.
		assertEquals("10:00-22:00", text(club, R.id.merchant_list_details_Ctime));
		assertEquals("上海市黄浦区西藏中路18号", text(club, R.id.merchant_list_details_Address));
		assertEquals("120人下单", text(club, R.id.merchant_list_details_OrderQuantity));
		final ViewGroup dots = (ViewGroup) club.findViewById(R.id.home_loopimg_group);
		// Waits until the image group holds two children.
		AppRun.waitFor(() -> dots.getChildCount() == 2);

		tap(club, R.id.merchant_phone);
		Intent call = AppRun.nextStarted(main);
		// The phone button dials directly with ACTION_CALL, passing the club's number as a tel:
		// URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63210001", call.getDataString());

		ListView products = rows(club, R.id.UserList, 2);
		assertEquals("全身推拿", row(products, 0, R.id.GroupName));
		ListView technicians = rows(club, R.id.GroupList, 2);
		// The technician underline starts hidden, because products are the default choice.
		assertEquals(View.GONE, club.findViewById(R.id.GroupListLine).getVisibility());
		((ViewGroup) club.findViewById(R.id.xuanze)).getChildAt(1).performClick();
		// Choosing the second entry of xuanze shows the technician underline and hides the product
		// one.
		assertEquals(View.VISIBLE, club.findViewById(R.id.GroupListLine).getVisibility());
		assertEquals(View.GONE, club.findViewById(R.id.UserListLine).getVisibility());
		tapRow(technicians, 0);
		// A technician row opens that technician's screen.
		waitText(top(R.id.technicianme), R.id.technicianme, "张敏");
		back();
		tapRow(products, 0);
		// A product row opens GroupListdetailsFragment.
		AppRun.waitFor(() -> content() instanceof GroupListdetailsFragment);
	}
}
