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
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
		backend.data.getAsJsonObject("version").addProperty("Number", "1.0");
		backend.data.getAsJsonObject("version").addProperty("Usability", "true");
		System.clearProperty(LocationClient.LOCATION_SETTING);
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("information",
				Context.MODE_PRIVATE);
	}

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
		assertTrue(prefs().getBoolean("guide", false));
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertNotNull(AppRun.launch(main).findViewById(R.id.realtabcontent));
	}

	@Test
	public void secondStartGoesStraightToMainTabs() throws Exception {
		prefs().edit().putBoolean("guide", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainTabActivity.class.getName(),
				AppRun.nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void differentServerVersionOffersUpdate() throws Exception {
		backend.data.getAsJsonObject("version").addProperty("Number", "2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForUpdateDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本更新,是否更新?", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 取消 goes on as if nothing was offered
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(GuideActvity.class.getName(),
				AppRun.nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void updateDownloadsThePackageAndGoesOnWhenItIsNotSigned() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend.data.getAsJsonObject("version").addProperty("Number", "2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForUpdateDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_progressbar).getVisibility());
		// the download is no package signed like the app, so the app goes on
		assertEquals(GuideActvity.class.getName(),
				AppRun.nextStarted(splash).getComponent().getClassName());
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
				return "false".equals(ReflectionHelpers.getField(splash, "usability"));
			}
		});
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void locationFixBecomesTheBackendCityId() throws Exception {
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
		assertEquals("2", MainTabActivity.cityid);
	}
}
