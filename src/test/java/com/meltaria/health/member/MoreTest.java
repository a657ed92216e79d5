/*
 * Robolectric tests of the More tab as MainTabActivity hosts it, with no backend started. Setup
 * switches the tab host to the More tab and checks that its fragment is a MoreFragment; pages
 * opened from it go into the id_more container. tap() clicks, idles the looper, copies the
 * window's focus onto the activity and returns the view now shown in id_more. It returns null once
 * that back stack is empty, which is how the back-arrow checks are written.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.fragment.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab as the main tabs host it. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private MainTabActivity main;
	private View list;

	@Before
	public void openMoreTab() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("更多");
		shadowOf(Looper.getMainLooper()).idle();
		Fragment more = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		assertTrue(more instanceof MoreFragment);
		// Every row tapped by the tests lives in this view.
		list = more.getView();
	}

	/** Taps a view and lets the fragment transaction run; returns the page shown in id_more. */
	private View tap(View view, int id) {
		view.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's activity reports no focus by itself; Android reports the window's.
		shadowOf(main).setCurrentFocus(main.getWindow().getDecorView().findFocus());
		Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.id_more);
		// Null once the last page has been popped.
		return page == null ? null : page.getView();
	}

	private static String title(View page) {
		return ((TextView) page.findViewById(R.id.title_bar_mid)).getText().toString();
	}

	@Test
	public void moreTabShowsVersionAndEachRowOpensItsPage() {
		assertEquals("当前版本为1.0Beta", ((TextView) list.findViewById(R.id.more_vision)).getText()
				.toString());
		int[] rows = { R.id.more_feedback, R.id.more_about, R.id.more_join, R.id.more_qr_download,
				R.id.more_qr_attention };
		String[] titles = { "意见反馈", "关于悦康", "加入悦康", "扫码下载", "关注我们" };
		for (int i = 0; i < rows.length; i++) {
			View page = tap(list, rows[i]);
			assertEquals(titles[i], title(page));
			// Each back arrow empties id_more, which shows the list again.
			assertNull(tap(page, R.id.title_bar_left));
		}
	}

	@Test
	public void aboutShowsVersionIntroAndPhoneDialog() {
		View about = tap(list, R.id.more_about);
		assertEquals("悦康 1.0Beta", ((TextView) about.findViewById(R.id.more_vision)).getText()
				.toString());
		// The intro page opens over the about page, and its back arrow returns to about.
		View intro = tap(about, R.id.more_d);
		assertEquals("云禾简介", title(intro));
		about = tap(intro, R.id.title_bar_left);
		assertEquals("关于悦康", title(about));

		tap(about, R.id.more_phone);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's cancel button dismisses it.
		dialog.findViewById(R.id.more_about_phone_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedbackRefusesEmptyTextAndAnswersByConnectivity() {
		View feedback = tap(list, R.id.more_feedback);
		EditText text = (EditText) feedback.findViewById(R.id.more_feedback_et);
		feedback.findViewById(R.id.more_feedback_bt).performClick();
		// An empty box gives a toast asking for text.
		assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());

		text.setText("预约时间太短");
		feedback.findViewById(R.id.more_feedback_bt).performClick();
		assertEquals("您以提交成功", ShadowToast.getTextOfLatestToast());
		// The box is cleared after the feedback is sent.
		assertEquals("", text.getText().toString());

		ConnectivityManager cm = (ConnectivityManager) main
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected through its shadow, so the app finds no connection.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		text.setText("预约时间太短");
		feedback.findViewById(R.id.more_feedback_bt).performClick();
		assertEquals("您提交失败", ShadowToast.getTextOfLatestToast());
		// In this case the failure toast shows, and the box is cleared as well.
		assertEquals("", text.getText().toString());
	}

	@Test
	public void feedbackWithNothingFocusedStillGoesBack() {
		View feedback = tap(list, R.id.more_feedback);
		// Clears the focus that tap() set, so the back path runs with nothing focused.
		shadowOf(main).setCurrentFocus(null);
		// The empty area is tapped first, while nothing is focused.
		feedback.findViewById(R.id.empty_cart_view).performClick();
		feedback.findViewById(R.id.title_bar_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The page is popped all the same.
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.id_more));
	}

	@Test
	public void qrPagesShowTheirCodes() {
		for (int row : new int[] { R.id.more_qr_download, R.id.more_qr_attention }) {
			View page = tap(list, row);
			ImageView code = codeImage(page);
			// The code image is on screen and carries a drawable.
			assertTrue(code.isShown());
			assertNotNull(code.getDrawable());
			tap(page, R.id.title_bar_left);
		}
	}

	/** The one image of a page that has no id: its code. */
	private static ImageView codeImage(View view) {
		// A depth-first search that returns the first ImageView without an id; images that have
		// ids are passed over.
		if (view instanceof ImageView && view.getId() == View.NO_ID) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = codeImage(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		// Null when this subtree holds no such image.
		return null;
	}
}
