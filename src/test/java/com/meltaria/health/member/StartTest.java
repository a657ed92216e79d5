/*
 * Robolectric tests of the app's start flow. The splash goes to the guide or to the main tabs
 * depending on the "guide" preference; the version reply can offer an update or keep the app on
 * the splash; a location fix is turned into a city id; malformed replies and back presses during a
 * pending request are also covered. One BackendServer serves the whole class, and tests edit its
 * `data` JSON, which resetServer restores after each test. Two system properties steer the app:
 * LOCATION_SETTING supplies a location fix, and BACKEND_SETTING sets the server address. The two
 * tests that swap in fixedReplies share the static body/gate/answered fields with that server and
 * must put BACKEND_SETTING back to backend.baseUrl().
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.baidu.location.LocationClient;
import com.lidroid.xutils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Started once before all tests and stopped after them; tests share it and only change its
	 * data.
	 */
	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = AppRun.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@After
	public void resetServer() {
		// Puts back the server version the app treats as current ("1.0") and usable, so an update
		// or unusable state set by one test does not reach the next one.
		backend.data.getAsJsonObject("version").addProperty("Number", "1.0");
		backend.data.getAsJsonObject("version").addProperty("Usability", "true");
		// Removes any location fix set by a test, so later tests see none.
		System.clearProperty(LocationClient.LOCATION_SETTING);
	}

	/**
	 * The "information" file is where the app keeps guide, longitude, cityid and cityname1, which
	 * the tests read and write.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("information",
				Context.MODE_PRIVATE);
	}

	/**
	 * The version reply arrives asynchronously, so this polls until a dialog exists instead of
	 * asserting at once.
	 */
	private static void waitForUpdateDialog() throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
	}

	@Test
	public void firstStartShowsGuideThenMainTabs() throws Exception {
		// Robolectric resets preferences between tests, so "guide" is unset here and the splash
		// must choose the guide.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = AppRun.nextStarted(splash);
		assertEquals(GuideActvity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActvity guide = (GuideActvity) AppRun.launch(next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Button start = (Button) guide.findViewById(R.id.btn_guide_start_experience);
		assertTrue(start.isShown());
		start.performClick();
		// The start click records guide=true; secondStartGoesStraightToMainTabs relies on this
		// flag to skip the guide.
		assertTrue(prefs().getBoolean("guide", false));
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertNotNull(AppRun.launch(main).findViewById(R.id.realtabcontent));
	}

	@Test
	public void secondStartGoesStraightToMainTabs() throws Exception {
		// commit() writes synchronously, so the flag is in place before the splash reads it.
		prefs().edit().putBoolean("guide", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainTabActivity.class.getName(),
				AppRun.nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void differentServerVersionOffersUpdate() throws Exception {
		// "2.0" differs from the restored "1.0", which is what triggers the offer.
		backend.data.getAsJsonObject("version").addProperty("Number", "2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForUpdateDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本更新,是否更新?", shadowOf(dialog).getMessage().toString());
		// While the dialog is open, nothing has been started yet.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 取消 goes on as if nothing was offered
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(GuideActvity.class.getName(),
				AppRun.nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void updateDownloadsThePackageAndGoesOnWhenItIsNotSigned() throws Exception {
		// Mounts external storage so the download can be written there; the apk is read back from
		// it below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend.data.getAsJsonObject("version").addProperty("Number", "2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForUpdateDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		// Runs the work the positive click posted to the main thread, which shows the progress
		// bar.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_progressbar).getVisibility());
		// the download is no package signed like the app, so the app goes on
		assertEquals(GuideActvity.class.getName(),
				AppRun.nextStarted(splash).getComponent().getClassName());
		// The backend serves the text "package health-member.apk" as the file, so the saved bytes
		// must equal it exactly.
		File apk = new File(Environment.getExternalStorageDirectory(), "health-member.apk");
		assertEquals("package health-member.apk", new String(Files.readAllBytes(apk.toPath()),
				"UTF-8"));
	}

	@Test
	public void unusableVersionStaysOnSplash() throws Exception {
		backend.data.getAsJsonObject("version").addProperty("Usability", "false");
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The test waits until the splash's usability field has taken the server's
				// "false", then checks that nothing started.
				return "false".equals(ReflectionHelpers.getField(splash, "usability"));
			}
		});
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void locationFixBecomesTheBackendCityId() throws Exception {
		// A fix given as comma-separated fields: longitude first (stored as "121.47"), then the
		// city and district names. The city "上海市" is saved as cityname1 "上海", and the backend's
		// answer gives cityid "2".
		System.setProperty(LocationClient.LOCATION_SETTING, "121.47,31.23,289,上海市,上海市黄浦区");
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return prefs().contains("cityid");
			}
		});
		assertEquals("121.47", prefs().getString("longitude", null));
		assertEquals("2", prefs().getString("cityid", null));
		assertEquals("上海", prefs().getString("cityname1", null));
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// Setting up MainTabActivity loads the saved cityid into its static field.
		assertEquals("2", MainTabActivity.cityid);
	}

	/**
	 * The reply every request gets; volatile because the server's handler threads read it.
	 */
	private static volatile String body;
	/**
	 * When non-null, holds each reply until it is counted down, or for at most 10 seconds.
	 */
	private static volatile CountDownLatch gate;
	/**
	 * Counts replies fully sent; settle waits on it, and tests zero it before counting.
	 */
	private static final AtomicInteger answered = new AtomicInteger();

	/** A server in the backend's place that answers every request with body (once gate opens). */
	private static HttpServer fixedReplies() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 asks for the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				if (gate != null) {
					// await's false result on timeout is ignored, so a gate that never opens only
					// delays the reply by 10 seconds.
					gate.await(10, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			byte[] data = body.getBytes("UTF-8");
			// -1 declares no body for the empty reply, because a length of 0 would make HttpServer
			// send a chunked response.
			exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
			exchange.getResponseBody().write(data);
			exchange.close();
			// Counted only after close, so a reached count means the client has the whole reply.
			answered.incrementAndGet();
		});
		server.start();
		// Points the app at this server; the port is only known after start.
		System.setProperty(HttpUtils.BACKEND_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** Waits until the server answered n times, then runs the main looper while the replies land. */
	private static void settle(int n) throws Exception {
		// The reply is sent, but its callback still has to run on the main looper.
		AppRun.waitFor(() -> answered.get() >= n);
		// Idles the main looper 50 times at 20 ms intervals, about one second, so callbacks posted
		// late still run before the asserts.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void replyWithoutAResultIsTakenAsNoAnswer() throws Exception {
		System.setProperty(LocationClient.LOCATION_SETTING, "121.47,31.23,289,上海市,上海市黄浦区");
		HttpServer server = fixedReplies();
		// Each round makes two requests (the location's city lookup and the splash's version
		// check), so the totals to wait for are 2, 4, 6 and 8.
		answered.set(0);
		try {
			// In order: an empty body, an HTML error page, a Response with no Result, and a Result
			// with no Usability.
			String[] replies = { "", "<html>502 Bad Gateway</html>", "{\"Response\":{}}",
					"{\"Response\":{\"Result\":{\"Number\":\"1.0\"}}}" };
			for (int i = 0; i < replies.length; i++) {
				body = replies[i];
				BaseApplication.getApplication().locationClient.start();
				SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
				settle(2 * (i + 1));
				// The fix is saved, but no reply carried a result, so no cityid is stored.
				assertTrue(prefs().contains("longitude"));
				assertFalse(prefs().contains("cityid"));
				Intent next = shadowOf(splash).getNextStartedActivity();
				// The first three replies are handled like a server that cannot be reached, and
				// the app moves on to the guide.
				if (i < 3) {
					// as when the server can't be reached
					assertEquals(GuideActvity.class.getName(), next.getComponent().getClassName());
				} else {
					// no Usability is not "true"
					assertNull(next);
					assertFalse(splash.isFinishing());
				}
			}
		} finally {
			server.stop(0);
			System.setProperty(HttpUtils.BACKEND_SETTING, backend.baseUrl());
		}
	}

	@Test
	public void backWhileARequestIsPendingOpensTheNextScreenOnce() throws Exception {
		HttpServer server = fixedReplies();
		answered.set(0);
		try {
			// Holds the version reply so the back press below lands while the request is still
			// pending.
			gate = new CountDownLatch(1);
			body = "{\"Response\":{\"Result\":{\"Number\":\"1.0\",\"Usability\":\"true\"}}}";
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Back leaves for the guide at once without waiting for the reply.
			splash.onBackPressed();
			assertEquals(GuideActvity.class.getName(), shadowOf(splash).getNextStartedActivity()
					.getComponent().getClassName());
			gate.countDown();
			settle(1);
			// The late reply must not start the guide a second time.
			assertNull(shadowOf(splash).getNextStartedActivity());

			// the same while the update downloads
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Lets the version reply through at once so the update dialog can appear.
			gate = null;
			body = "{\"Response\":{\"Result\":{\"Number\":\"2.0\",\"Usability\":\"true\",\"Url\":\""
					+ System.getProperty(HttpUtils.BACKEND_SETTING) + "/health-member.apk\"}}}";
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitForUpdateDialog();
			// The gate is set again before the click, so only the download is held.
			gate = new CountDownLatch(1);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
					.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			splash.onBackPressed();
			assertEquals(GuideActvity.class.getName(), shadowOf(splash).getNextStartedActivity()
					.getComponent().getClassName());
			gate.countDown();
			// Three replies in all: the first version check, the second version check and the
			// download.
			settle(3);
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			// Clears the gate so no later server blocks on a stale latch.
			gate = null;
			server.stop(0);
			System.setProperty(HttpUtils.BACKEND_SETTING, backend.baseUrl());
		}
	}
}
