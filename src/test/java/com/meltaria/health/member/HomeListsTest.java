/*
 * Drives the home tab's club, news, recruitment and résumé lists through the UI against the
 * backend replacement, checking filters, paging, refresh and retry after a failed page. Each test
 * starts from the home tab that HomeTest opens in @Before, and the backend is stopped in @After.
 * The helpers work in a fixed order: open clicks a filter-bar tab and takes the newest window as
 * its drop-down, pick clicks a row, and choose does the same but then waits until the club list
 * gets a new adapter.
 */
package com.meltaria.health.member;

import static com.meltaria.health.member.HomeTest.loadMore;
import static com.meltaria.health.member.HomeTest.row;
import static com.meltaria.health.member.HomeTest.rows;
import static com.meltaria.health.member.HomeTest.tap;
import static com.meltaria.health.member.HomeTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lidroid.xutils.HttpUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The club, news and résumé lists of the home tab: their filters and paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

	/**
	 * The HomeTest instance serves as the fixture; its home view and backend fields are used
	 * throughout.
	 */
	private final HomeTest app = new HomeTest();

	@Before
	public void openHomeTab() throws Exception {
		app.openHomeTab();
	}

	@After
	public void stopBackend() {
		app.stopBackend();
	}

	/** Opens the nearby clubs (over whatever is shown) once their first page is in. */
	private View nearby() throws Exception {
		tap(app.home, R.id.home_near);
		View page = app.top(R.id.home_nearby_listview);
		rows(page, R.id.home_nearby_listview, 4);
		final ViewGroup bar = (ViewGroup) page.findViewById(R.id.expandtab_view);
		// The filter bar fills in after the list, so this waits for its four tabs; the tests
		// address them by index 0 to 3.
		AppRun.waitFor(() -> bar.getChildCount() == 4);
		return page;
	}

	/** Opens a tab of the filter bar; returns the drop-down it shows. */
	private static View open(View page, int bar, int tab) {
		((ViewGroup) page.findViewById(bar)).getChildAt(tab).performClick();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The drop-down opens as its own window, so it is the last entry in the window list.
		return windows.get(windows.size() - 1);
	}

	private static void pick(View dropDown, int list, int row) {
		((ListView) dropDown.findViewById(list)).performItemClick(null, row, 0);
		// The item click may post work to the main thread; idling runs it before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a choice in the drop-down and waits for the clubs (nearby or found) to reload. */
	private static void choose(View page, View dropDown, int list, int row) throws Exception {
		View nearby = page.findViewById(R.id.home_nearby_listview);
		// The same helper serves the nearby page and the search result page, using whichever club
		// list the page holds.
		final ListView clubs = (ListView) (nearby != null ? nearby : page.findViewById(R.id.home_serch_listview));
		final Object before = clubs.getAdapter();
		pick(dropDown, list, row);
		// A reload is detected by the adapter instance changing, so a choice that keeps the same
		// adapter fails here after ten seconds with an AssertionError.
		AppRun.waitFor(() -> clubs.getAdapter() != before);
	}

	private static String[] names(ListView list) {
		// Header and footer rows are subtracted so only club rows are read; for example 6 adapter
		// items with one header and one footer give 4 names.
		String[] names = new String[list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = row(list, i, R.id.merchantlist_item_name);
		}
		return names;
	}

	/** 外滩 takes a name with digits in it, as some places have. */
	private void digitsInAnAreaName() {
		// This changes the backend's data in place, so it must run before the page loads: here the
		// second BusinessAreaList entry of the first county.
		app.backend.data.getAsJsonArray("counties").get(0).getAsJsonObject().getAsJsonArray("BusinessAreaList")
				.get(1).getAsJsonObject().addProperty("Name", "外滩18号");
	}

	@Test
	public void eachFilterOfTheNearbyClubsReloadsThem() throws Exception {
		digitsInAnAreaName();
		View page = nearby();
		choose(page, open(page, R.id.expandtab_view, 2), R.id.listView, 2); // 销量最高
		ListView clubs = rows(page, R.id.home_nearby_listview, 4);
		assertEquals("[汤泉桑拿沐足, 丽人坊, 悦康推拿, 明心中医理疗]", java.util.Arrays.toString(names(clubs)));

		// Each block reopens the nearby page so its filter is chosen on a freshly opened list.
		page = nearby();
		choose(page, open(page, R.id.expandtab_view, 0), R.id.listView, 0); // 中医推拿
		assertEquals("悦康推拿", row(rows(page, R.id.home_nearby_listview, 1), 0, R.id.merchantlist_item_name));

		page = nearby();
		View area = open(page, R.id.expandtab_view, 1);
		choose(page, area, R.id.listView2, 0); // 黄浦区 全部
		assertEquals("[悦康推拿, 轻盈美容美体]", java.util.Arrays.toString(names(rows(page, R.id.home_nearby_listview, 2))));
		choose(page, open(page, R.id.expandtab_view, 1), R.id.listView2, 2); // 外滩18号
		assertEquals("轻盈美容美体", row(rows(page, R.id.home_nearby_listview, 1), 0, R.id.merchantlist_item_name));
		area = open(page, R.id.expandtab_view, 1);
		// pick without waiting: the test expects only the second-level listView2 choice to reload
		// the clubs.
		pick(area, R.id.listView, 2); // 浦东新区
		choose(page, area, R.id.listView2, 1); // 陆家嘴
		assertEquals("汤泉桑拿沐足", row(rows(page, R.id.home_nearby_listview, 1), 0, R.id.merchantlist_item_name));
		area = open(page, R.id.expandtab_view, 1);
		RadioGroup trees = (RadioGroup) area.findViewById(R.id.shangquanditie);
		// Switching the shangquanditie group to its second button swaps the first-level list from
		// districts to lines.
		trees.check(trees.getChildAt(1).getId());
		pick(area, R.id.listView, 1); // 2号线
		choose(page, area, R.id.listView2, 0); // 南京西路站
		assertEquals("明心中医理疗", row(rows(page, R.id.home_nearby_listview, 1), 0, R.id.merchantlist_item_name));

		page = nearby();
		choose(page, open(page, R.id.expandtab_view, 3), R.id.listView, 0); // 无需预约
		assertEquals("[明心中医理疗, 汤泉桑拿沐足, 丽人坊]",
				java.util.Arrays.toString(names(rows(page, R.id.home_nearby_listview, 3))));
		// The second flag narrows the three 无需预约 clubs down to one.
		choose(page, open(page, R.id.expandtab_view, 3), R.id.listView, 1); // and 支持上门
		assertEquals("汤泉桑拿沐足", row(rows(page, R.id.home_nearby_listview, 1), 0, R.id.merchantlist_item_name));
	}

	@Test
	public void flagFilterStillReloadsAfterBackFromAClub() throws Exception {
		View page = nearby();
		tapRow((ListView) page.findViewById(R.id.home_nearby_listview), 0);
		app.top(R.id.merchant_list_details_shopname);
		app.back();
		// The page is fetched again after back, from the content now shown.
		page = app.content().getView();
		choose(page, open(page, R.id.expandtab_view, 3), R.id.listView, 0); // 无需预约
		rows(page, R.id.home_nearby_listview, 3);
	}

	@Test
	public void filtersAndRefreshAfterLoadMoreStartAgainFromTheFirstPage() throws Exception {
		digitsInAnAreaName();
		View page = nearby();
		ListView clubs = (ListView) page.findViewById(R.id.home_nearby_listview);
		loadMore(clubs);
		rows(page, R.id.home_nearby_listview, 6);
		choose(page, open(page, R.id.expandtab_view, 2), R.id.listView, 1); // 人气最高
		// A new sort choice resets paging: the list drops from 6 rows back to the first page's 4,
		// and the next load more brings it back to 6.
		rows(page, R.id.home_nearby_listview, 4);
		loadMore(clubs);
		rows(page, R.id.home_nearby_listview, 6);
		assertEquals("丽人坊", row(clubs, 5, R.id.merchantlist_item_name));
		((OnRefreshListener) app.content()).OnPullDownRefresh();
		rows(page, R.id.home_nearby_listview, 4);
		loadMore(clubs);
		rows(page, R.id.home_nearby_listview, 6);

		// The clubs a search found.
		((EditText) app.home.findViewById(R.id.titleText)).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		EditText box = (EditText) app.top(R.id.home_serch_gv).findViewById(R.id.home_serch_edittext);
		box.setText("上海市");
		tap(app.content().getView(), R.id.home_search);
		page = app.top(R.id.home_serch_listview);
		ListView found = rows(page, R.id.home_serch_listview, 4);
		loadMore(found);
		rows(page, R.id.home_serch_listview, 6);
		choose(page, open(page, R.id.home_serch_expandtab_view, 2), R.id.listView, 2); // 销量最高
		assertEquals("汤泉桑拿沐足", row(rows(page, R.id.home_serch_listview, 4), 0, R.id.merchantlist_item_name));
		loadMore(found);
		rows(page, R.id.home_serch_listview, 6);
		choose(page, open(page, R.id.home_serch_expandtab_view, 1), R.id.listView2, 2); // 黄浦区 外滩18号
		assertEquals("轻盈美容美体", row(rows(page, R.id.home_serch_listview, 1), 0, R.id.merchantlist_item_name));
		// The category is added on top of the 外滩18号 area, and one club still matches.
		choose(page, open(page, R.id.home_serch_expandtab_view, 0), R.id.listView, 3); // and 美容
		rows(page, R.id.home_serch_listview, 1);

		// The résumés: 7 in the city, 5 a page.
		tap(app.home, R.id.topNewView_resume);
		page = app.top(R.id.home_news_list);
		ListView resumes = rows(page, R.id.home_news_list, 5);
		loadMore(resumes);
		rows(page, R.id.home_news_list, 7);
		((OnRefreshListener) app.content()).OnPullDownRefresh();
		rows(page, R.id.home_news_list, 5);
		loadMore(resumes);
		rows(page, R.id.home_news_list, 7);
	}

	/** Loads the next page while the network is down: the request fails. */
	private void loadMoreFails(ListView list) throws Exception {
		// Nothing listens on loopback port 1, so the next page request fails; the real URL is
		// restored afterwards for later requests.
		System.setProperty(HttpUtils.BACKEND_SETTING, "http://127.0.0.1:1");
		loadMore(list);
		Field loading = RefreshListView.class.getDeclaredField("loadingMore");
		loading.setAccessible(true);
		// The private loadingMore flag is read by reflection because it is the only sign that the
		// failed request has finished.
		AppRun.waitFor(() -> !loading.getBoolean(list));
		System.setProperty(HttpUtils.BACKEND_SETTING, app.backend.baseUrl());
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		// tiles and ids are parallel arrays. The first three open news-style lists with 5 rows a
		// page and 7 in all; the clubs come 4 a page.
		int[] tiles = { R.id.topNewView_news, R.id.topNewView_recruitment, R.id.topNewView_resume,
				R.id.topNewView_club, R.id.home_near };
		int[] ids = { R.id.home_news_list, R.id.home_news_list, R.id.home_news_list, R.id.home_merchant,
				R.id.home_nearby_listview };
		for (int i = 0; i < tiles.length; i++) {
			tap(app.home, tiles[i]);
			View page = app.top(ids[i]);
			ListView list = rows(page, ids[i], i < 3 ? 5 : 4);
			loadMoreFails(list);
			loadMore(list);
			// If the failed request had moved the page counter on, the retry would skip a page and
			// the list would not reach 7 (or 6) rows.
			rows(page, ids[i], i < 3 ? 7 : 6);
			app.back();
		}
		((EditText) app.home.findViewById(R.id.titleText)).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		View search = app.top(R.id.home_serch_gv);
		((EditText) search.findViewById(R.id.home_serch_edittext)).setText("上海市");
		tap(search, R.id.home_search);
		View page = app.top(R.id.home_serch_listview);
		ListView found = rows(page, R.id.home_serch_listview, 4);
		loadMoreFails(found);
		loadMore(found);
		rows(page, R.id.home_serch_listview, 6);
	}

	@Test
	public void clubTileShowsDistancesFromTheFirstPage() throws Exception {
		tap(app.home, R.id.topNewView_club);
		ListView clubs = rows(app.top(R.id.home_merchant), R.id.home_merchant, 4);
		// Row 1's distance is checked on the first page, not only after load more.
		assertEquals("1.93km", row(clubs, 1, R.id.merchantlist_item_Distance));
	}

	/** Taps 搜索 and waits for the new first page. */
	private static void search(View page, final ListView clubs) throws Exception {
		final Object before = clubs.getAdapter();
		tap(page, R.id.home_merchant_search);
		AppRun.waitFor(() -> clubs.getAdapter() != before);
		// Minus 2 for the header and footer rows: each search must restart at a first page of 4
		// clubs.
		assertEquals(4, clubs.getAdapter().getCount() - 2);
	}

	@Test
	public void clubSearchPagesWithinItsKeywordAndRestartsOnANewSearch() throws Exception {
		tap(app.home, R.id.topNewView_club);
		View page = app.top(R.id.home_merchant);
		ListView clubs = rows(page, R.id.home_merchant, 4);
		((EditText) page.findViewById(R.id.home_merchant_edittext)).setText("路"); // 5 clubs
		search(page, clubs);
		loadMore(clubs);
		rows(page, R.id.home_merchant, 5);
		search(page, clubs);
		loadMore(clubs);
		// The keyword matches 5 clubs, so load more adds only one; after a second search the list
		// is back at 4 and again ends at 5, not more.
		rows(page, R.id.home_merchant, 5);
	}
}
