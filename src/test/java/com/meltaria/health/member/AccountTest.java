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

	@Test
	public void smsLoginWithTheCodeTheServerSent() throws Exception {
		tap(top(R.id.my_login_button), R.id.my_login_button);
		tap(top(R.id.Login_fs), R.id.Login_fs);
		View sms = top(R.id.my_resigster_verified);
		type(sms, R.id.my_resigster_phone, "13800000002");
		tap(sms, R.id.my_resigster_verified);
		toast("验证码已发送");
		type(sms, R.id.my_resigster_verifiedcode, sms("13800000002"));
		tap(sms, R.id.my_resigster_button);
		top(R.id.my_top1_group);
		assertEquals("2", main.getSharedPreferences("information", Context.MODE_PRIVATE).getString("MemberId", null));
	}

	@Test
	public void registerWithPhoneCodeAndPasswordLogsIn() throws Exception {
		tap(top(R.id.my_login_button), R.id.my_login_button);
		tap(top(R.id.register_link), R.id.register_link);
		View register = top(R.id.my_resigster_yqm);
		type(register, R.id.my_resigster_phone, "13900000009");
		tap(register, R.id.my_resigster_verified);
		toast("验证码已发送");
		type(register, R.id.my_resigster_password, "abc123");
		type(register, R.id.my_resigster_verifiedcode, "000000".equals(sms("13900000009")) ? "111111" : "000000");
		tap(register, R.id.my_resigster_button);
		toast("验证码错误");

		type(register, R.id.my_resigster_verifiedcode, sms("13900000009"));
		type(register, R.id.my_resigster_yqm, "test");
		tap(register, R.id.my_resigster_button);
		View root = top(R.id.my_top1_group);
		AppRun.waitFor(() -> "13900000009".equals(text(root, R.id.my_data_name)));
		JsonObject member = backend.find("members", "Mobile", "13900000009");
		assertEquals("abc123", member.get("Password").getAsString());
		assertEquals("test", member.get("Inviter").getAsString());
	}

	@Test
	public void forgottenPasswordIsResetWithACodeThatWorksOnce() throws Exception {
		tap(top(R.id.my_login_button), R.id.my_login_button);
		tap(top(R.id.Forget_password), R.id.Forget_password);
		View forgot = top(R.id.my_resigster_verified);
		type(forgot, R.id.my_resigster_phone, "13800000001");
		tap(forgot, R.id.my_resigster_verified);
		String code = sms("13800000001");
		type(forgot, R.id.my_resigster_verifiedcode, code);
		tap(forgot, R.id.my_resigster_button);
		top(R.id.layout_Fpass);
		type(forgot, R.id.my_resigster_password, "abc999");
		type(forgot, R.id.my_resigster_vpassword, "abc998");
		tap(forgot, R.id.my_resigster_button);
		toast("密码不一致");
		type(forgot, R.id.my_resigster_vpassword, "abc999");
		tap(forgot, R.id.my_resigster_button);
		toast("密码修改成功!请牢记您的新密码");
		assertEquals("abc999", member("1").get("Password").getAsString());

		View login = top(R.id.Forget_password);
		tap(login, R.id.Forget_password);
		forgot = top(R.id.my_resigster_verified);
		type(forgot, R.id.my_resigster_phone, "13800000001");
		type(forgot, R.id.my_resigster_verifiedcode, code);
		tap(forgot, R.id.my_resigster_button);
		toast("验证码错误");
	}
}
