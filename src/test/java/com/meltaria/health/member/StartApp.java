/*
 * Runs the app's start sequence once under Robolectric against a backend started by
 * AppRun.startBackend, printing each screen as it is reached. The splash is built first, and the
 * activity it starts is launched through AppRun. When that activity is the guide, the run taps
 * through to the next screen as a person would. The backend is stopped in a finally block, so it
 * stops even when a step throws.
 */
package com.meltaria.health.member;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/**
 * The README's start command: launches the app in its host, Robolectric, against the backend
 * replacement, and prints each screen it lands on. A launcher, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer backend = AppRun.startBackend();
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			print(screen);
			screen = AppRun.launch(AppRun.nextStarted(screen));
			print(screen);
			if (screen instanceof GuideActvity) {
				// A person swipes to the last page and taps the start button.
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager_guide);
				// Moves to the last page first, because the start button is tapped from there
				// (StartTest checks that it is shown at that point).
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				screen.findViewById(R.id.btn_guide_start_experience).performClick();
				// The guide's click only records the next intent under Robolectric, so it is read
				// from the shadow and launched by hand.
				Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
				screen = AppRun.launch(next);
				print(screen);
			}
		} finally {
			backend.stop();
		}
	}

	/**
	 * Prints the class name as a heading and then AppRun's rendering of the whole decor view.
	 */
	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(AppRun.screen(screen.getWindow().getDecorView()));
	}
}
