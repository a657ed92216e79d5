package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltaria.health.member.fragment.MyDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The 我的 tab: logging in (password, SMS code), registering and finding a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private BackendServer backend;
	private MainTabActivity main;

	@Before
	public void openMyTab() throws Exception {
		backend = AppRun.startBackend();
		// granted at install, as the manifest asks (target SDK 22)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** The tab root, or the My screen shown over it last (a login puts a new one in id_my). */
	private View my() {
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.id_my);
		while (f != null && !(f instanceof MyDataFragment)) {
			return f.getView();
		}
		return f != null ? f.getView() : main.getSupportFragmentManager().findFragmentByTag("我的").getView();
	}

	/** The screen on top in the My tab's container, once it shows the view with this id. */
	private View top(final int id) throws Exception {
		final View[] page = new View[1];
		AppRun.waitFor(() -> {
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.id_my);
			page[0] = f == null ? main.getSupportFragmentManager().findFragmentByTag("我的").getView() : f.getView();
			return page[0] != null && page[0].findViewById(id) != null && page[0].findViewById(id).isShown();
		});
		return page[0];
	}

	private void tap(View page, int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types as a person does: the field takes the focus. */
	private void type(View page, int id, String text) {
		EditText field = (EditText) page.findViewById(id);
		field.requestFocus();
		shadowOf(main).setCurrentFocus(field);
		field.setText(text);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void toast(final String text) throws Exception {
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The code the backend "sent" to the phone (printed on its output, kept in its store). */
	private String sms(final String mobile) throws Exception {
		final String[] code = new String[1];
		AppRun.waitFor(() -> {
			for (JsonElement e : backend.data.getAsJsonArray("smsCodes") == null ? new com.google.gson.JsonArray()
					: backend.data.getAsJsonArray("smsCodes")) {
				if (e.getAsJsonObject().get("Mobile").getAsString().equals(mobile)) {
					code[0] = e.getAsJsonObject().get("Code").getAsString();
				}
			}
			return code[0] != null;
		});
		return code[0];
	}

	private JsonObject member(String id) {
		return backend.find("members", "Id", id);
	}

	@Test
	public void loggedOutTabRefusesEveryEntryAndOffersLogin() throws Exception {
		View root = top(R.id.my_login_button);
		assertTrue(root.findViewById(R.id.my_opt).isShown());
		for (int entry : new int[] { R.id.my_top1_group, R.id.my_data_gotoshoporder, R.id.my_data_visit_order,
				R.id.my_data_mymoney_button, R.id.my_data_cashcoupou, R.id.my_data_visit_adds,
				R.id.my_data_manchant }) {
			ShadowToast.reset();
			root.findViewById(entry).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
			assertNull(main.getSupportFragmentManager().findFragmentById(R.id.id_my));
		}
		tap(root, R.id.my_login_button);
		assertEquals("登录", text(top(R.id.login_comfirm_button), R.id.title_bar_mid).trim());
	}

	@Test
	public void passwordLoginShowsTheMemberAndAWrongPasswordStays() throws Exception {
		tap(top(R.id.my_login_button), R.id.my_login_button);
		View login = top(R.id.login_comfirm_button);
		type(login, R.id.login_input_name, "test");
		type(login, R.id.login_input_password, "654321");
		tap(login, R.id.login_comfirm_button);
		toast("用户名或密码错误");
		assertTrue(login.isShown());

		type(login, R.id.login_input_password, "123456");
		tap(login, R.id.login_comfirm_button);
		View root = top(R.id.my_top1_group);
		AppRun.waitFor(() -> "小健".equals(text(root, R.id.my_data_name)));
		assertTrue(!root.findViewById(R.id.my_opt).isShown());
		assertEquals(member("1").get("Key").getAsString(),
				main.getSharedPreferences("information", Context.MODE_PRIVATE).getString("Key", null));
	}
}
