/*
 * Base class for the order tests. It starts a stub backend, builds MainTabActivity, stores member
 * 1's login in the "information" preferences and shows the My tab. Screens opened from the tab go
 * into id_my. page() waits for the top screen and falls back to the tab itself, and the list
 * helpers wait on a list's wrapped adapter so header rows never count.
 */
package com.meltaria.health.member;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.BackendServer;

/** The main tabs on the My tab, member 1 logged in, against a fresh backend: the start of the order tests. */
abstract class MyTabCase {

	BackendServer backend;
	MainTabActivity main;

	@Before
	public void openMyTab() throws Exception {
		backend = AppRun.startBackend();
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Written before the tab switch, so the My tab finds the member logged in when it is first
		// shown.
		main.getSharedPreferences("information", Context.MODE_PRIVATE).edit().putBoolean("islogin", true)
				.putString("MemberId", "1").putString("Key", "key-member-1").commit();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	Fragment top() {
		return main.getSupportFragmentManager().findFragmentById(R.id.id_my);
	}

	/** The page on top in the My tab's container (or the My tab itself), once it shows the view with this id. */
	View page(final int id) throws Exception {
		final View[] page = new View[1];
		AppRun.waitFor(() -> {
			// With nothing open in id_my, the My tab's own view is searched.
			Fragment f = top() != null ? top() : main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			page[0] = f.getView();
			return page[0] != null && page[0].findViewById(id) != null;
		});
		return page[0];
	}

	void tap(int id) throws Exception {
		// page(id) waits until the view exists before clicking it.
		page(id).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets both first loads of the list (init and onActivityCreated) land before a tab is chosen. */
	static void settle(ListView list) throws Exception {
		AppRun.waitFor(() -> list.getAdapter() != null);
		// A fixed 300 ms of idling after the adapter appears, so the second load lands too.
		long end = System.currentTimeMillis() + 300;
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The list's rows (its own adapter, past the header), once it holds this many. */
	static Adapter rows(final ListView list, final int count) throws Exception {
		// The cast holds because the list's header views wrap its adapter; the wrapped count
		// leaves the headers out.
		AppRun.waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
