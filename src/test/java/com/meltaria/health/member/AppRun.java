/*
 * Test helpers that run the app under Robolectric against a local BackendServer. startBackend
 * publishes the server's base URL under HttpUtils.BACKEND_SETTING. waitFor is the polling loop the
 * other helpers build on: it pumps the main looper until a condition holds. nextStarted and launch
 * follow one activity to the next, and screen renders the visible, id-bearing views as text lines.
 */
package com.meltaria.health.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

/** Runs the app as Android would, against the backend replacement, for the tests and the launcher. */
public class AppRun {

	/** Starts the backend replacement on a free port and points the app at it. */
	public static BackendServer startBackend() throws Exception {
		// Port 0 lets the server take any free port, so the URL must come from baseUrl() after
		// start() rather than from a fixed number.
		BackendServer backend = new BackendServer(0).start();
		System.setProperty(HttpUtils.BACKEND_SETTING, backend.baseUrl());
		return backend;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs everything posted to the main thread, such as results handed back
			// from background requests, so the condition sees their effect and is checked at least
			// once before the deadline can fail it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			// The short sleep gives background threads time to post results between polls.
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		// A one-element array lets the anonymous Callable hand its result out, because captured
		// locals must be effectively final.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Robolectric removes the intent from its queue when returning it, so each started
				// intent is seen once.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws Exception {
		// Only explicit intents work here: an intent with no component gives a null getComponent()
		// and a NullPointerException.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent
				.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so its views exist when it
		// is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Each shown view that has an id, with its text: what a person sees. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, out);
		return out.toString();
	}

	/**
	 * Walks the tree depth-first in child order; a view that is not shown ends the walk of its
	 * whole subtree.
	 */
	private static void dump(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		// id > 0 skips views with no id, and a top byte of 0x7f keeps only the app's own resource
		// ids, not framework ones.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			out.append(view.getResources().getResourceEntryName(view.getId()));
			if (view instanceof TextView) {
				// A TextView adds its text in quotes, giving a line such as merchantlist_item_name
				// "悦康推拿".
				out.append(" \"").append(((TextView) view).getText()).append('"');
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), out);
			}
		}
	}
}
