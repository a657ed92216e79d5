/*
 * Robolectric tests that drive MainTabActivity's 我的 tab against an in-process BackendServer,
 * started anew for each test. Each test opens the tab logged out, or logs member 1 in through
 * preferences and a fresh activity. It then taps through the screens pushed into the tab's
 * container and checks toasts, the backend's JSON store and the app's shared preferences. Helpers
 * poll with AppRun.waitFor for screens, toasts and SMS codes. Holding the lock on backend.data
 * both guards reads of the store and holds back the backend's replies, so tests can leave a screen
 * or stop the activity before a reply lands.
 */
package com.meltaria.health.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltaria.health.member.bean.GetNearbyAddresListBean;
import com.meltaria.health.member.fragment.AddsUpdataActivity;
import com.meltaria.health.member.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/** The 我的 tab: logging in (password, SMS code), registering, a forgotten password, the profile, addresses, the merchant hotline. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * A new backend per test; stopped in stopBackend.
	 */
	private BackendServer backend;
	/**
	 * Replaced by loggedIn and recreate, so helpers always use the latest activity.
	 */
	private ActivityController<MainTabActivity> app;
	private MainTabActivity main;

	@Before
	public void openMyTab() throws Exception {
		// Started before the activity, so its first requests find the backend running.
		backend = AppRun.startBackend();
		// granted at install, as the manifest asks (target SDK 22)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = app.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		// Runs the tab switch's pending fragment work, so the tab's view exists.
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
			// The id_my container holds pushed screens; when it is empty, the tab's own fragment
			// is used instead. The screen matches only once the view is shown, so a hidden page
			// underneath never does.
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.id_my);
			page[0] = f == null ? main.getSupportFragmentManager().findFragmentByTag("我的").getView() : f.getView();
			return page[0] != null && page[0].findViewById(id) != null && page[0].findViewById(id).isShown();
		});
		return page[0];
	}

	private void tap(View page, int id) {
		// Idling runs what the click posted, including fragment transactions, before the test goes
		// on.
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types as a person does: the field takes the focus. */
	private void type(View page, int id, String text) {
		EditText field = (EditText) page.findViewById(id);
		field.requestFocus();
		// Also marks the field as the activity's current focus, as a real tap would.
		shadowOf(main).setCurrentFocus(field);
		field.setText(text);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void toast(final String text) throws Exception {
		// Matches the latest toast only, and an earlier toast with the same text counts. Tests
		// call ShadowToast.reset before expecting a text again.
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The code the backend "sent" to the phone (printed on its output, kept in its store until used). */
	private String sms(final String mobile) throws Exception {
		final String[] code = new String[1];
		AppRun.waitFor(() -> {
			// The backend writes its store from its own thread, so reads take the same lock. The
			// code stays in the store until used, so later calls return it again.
			synchronized (backend.data) {
				JsonObject sms = backend.find("smsCodes", "Mobile", mobile);
				code[0] = sms == null ? null : sms.get("Code").getAsString();
			}
			return code[0] != null;
		});
		return code[0];
	}

	private JsonObject member(String id) {
		// Looks up the member by Id under the store lock.
		synchronized (backend.data) {
			return backend.find("members", "Id", id);
		}
	}

	@Test
	public void loggedOutTabRefusesEveryEntryAndOffersLogin() throws Exception {
		View root = top(R.id.my_login_button);
		assertTrue(root.findViewById(R.id.my_opt).isShown());
		// Each entry must refuse with the login prompt and push no screen onto the container.
		for (int entry : new int[] { R.id.my_top1_group, R.id.my_data_gotoshoporder, R.id.my_data_visit_order,
				R.id.my_data_mymoney_button, R.id.my_data_cashcoupou, R.id.my_data_visit_adds,
				R.id.my_data_manchant }) {
			// Reset, so each entry's check sees its own toast.
			ShadowToast.reset();
			root.findViewById(entry).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
			assertNull(main.getSupportFragmentManager().findFragmentById(R.id.id_my));
		}
		tap(root, R.id.my_login_button);
		// trim, because the title text may carry spacing.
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
		// A wrong password leaves the login screen in place.
		assertTrue(login.isShown());

		type(login, R.id.login_input_password, "123456");
		tap(login, R.id.login_comfirm_button);
		View root = top(R.id.my_top1_group);
		AppRun.waitFor(() -> "小健".equals(text(root, R.id.my_data_name)));
		assertTrue(!root.findViewById(R.id.my_opt).isShown());
		// The login saves the key the backend holds for member 1.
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
		// The SMS login saves member 2's id.
		assertEquals("2", main.getSharedPreferences("information", Context.MODE_PRIVATE).getString("MemberId", null));
		// the tab's own page beneath shows the member too
		View root = main.getSupportFragmentManager().findFragmentByTag("我的").getView();
		AppRun.waitFor(() -> "小康".equals(text(root, R.id.my_data_name)));
		assertEquals(View.VISIBLE, root.findViewById(R.id.my_top1_group).getVisibility());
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
		// Chooses a code sure to differ from the one sent: if "000000" was sent, "111111" is typed
		// instead.
		type(register, R.id.my_resigster_verifiedcode, "000000".equals(sms("13900000009")) ? "111111" : "000000");
		tap(register, R.id.my_resigster_button);
		toast("验证码错误");

		type(register, R.id.my_resigster_verifiedcode, sms("13900000009"));
		// The invitation code field; the backend stores it as the member's Inviter.
		type(register, R.id.my_resigster_yqm, "test");
		tap(register, R.id.my_resigster_button);
		top(R.id.my_top1_group);
		View root = main.getSupportFragmentManager().findFragmentByTag("我的").getView();
		// A new member with no nickname shows the phone number as the name.
		AppRun.waitFor(() -> "13900000009".equals(text(root, R.id.my_data_name)));
		assertEquals(View.VISIBLE, root.findViewById(R.id.my_top1_group).getVisibility());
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
		// Once the code is accepted, the same page shows its new-password section.
		top(R.id.layout_Fpass);
		type(forgot, R.id.my_resigster_password, "abc999");
		type(forgot, R.id.my_resigster_vpassword, "abc998");
		tap(forgot, R.id.my_resigster_button);
		toast("密码不一致");
		type(forgot, R.id.my_resigster_vpassword, "abc999");
		tap(forgot, R.id.my_resigster_button);
		toast("密码修改成功!请牢记您的新密码");
		assertEquals("abc999", member("1").get("Password").getAsString());

		// After a successful reset, the app returns to the login screen.
		View login = top(R.id.Forget_password);
		tap(login, R.id.Forget_password);
		forgot = top(R.id.my_resigster_verified);
		type(forgot, R.id.my_resigster_phone, "13800000001");
		// Reusing the code that reset the password must be rejected.
		type(forgot, R.id.my_resigster_verifiedcode, code);
		tap(forgot, R.id.my_resigster_button);
		toast("验证码错误");
	}

	/** Logged in as member 1, as a password login leaves it; the tab opens afresh. */
	private View loggedIn() throws Exception {
		// commit is synchronous, so the new activity built next reads the login state at startup.
		main.getSharedPreferences("information", Context.MODE_PRIVATE).edit().putBoolean("islogin", true)
				.putString("MemberId", "1").putString("Key", "key-member-1").putString("nickname", "小健").commit();
		app = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = app.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		shadowOf(Looper.getMainLooper()).idle();
		// Waits until the logged-in view of the tab is shown.
		return top(R.id.my_top1_group);
	}

	@Test
	public void profileSetsGenderAndBirthdayAndLogsOut() throws Exception {
		tap(loggedIn(), R.id.my_top1_group);
		View profile = top(R.id.my_profile_gender);
		assertEquals("小健", text(profile, R.id.my_profile_name));
		tap(profile, R.id.my_profile_gender);
		// The third option in the gender dialog must be stored as Gender 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.my_profile_gender_3).performClick();
		toast("成功");
		assertEquals("2", member("1").get("Gender").getAsString());

		ShadowToast.reset();
		tap(profile, R.id.my_profile_brithday);
		// Confirming the wheels untouched saves their starting date.
		tap(top(R.id.my_profile_show_ok), R.id.my_profile_show_ok);
		toast("成功");
		assertEquals("1996-1-1", member("1").get("Birthday").getAsString());
		// day 31, then April: the day wheel follows the month
		ShadowToast.reset();
		tap(profile, R.id.my_profile_brithday);
		((WheelView) profile.findViewById(R.id.day)).setCurrentItem(30);
		((WheelView) profile.findViewById(R.id.month)).setCurrentItem(3);
		// Setting the day before the month; the saved 30 shows the day was pulled back when the
		// month changed.
		tap(profile, R.id.my_profile_show_ok);
		toast("成功");
		assertEquals("1996-4-30", member("1").get("Birthday").getAsString());

		tap(profile, R.id.my_profile_logout);
		assertTrue(top(R.id.my_login_button).findViewById(R.id.my_opt).isShown());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editProfileSavesNicknameAndPhotosFromGalleryAndCamera() throws Exception {
		tap(loggedIn(), R.id.my_top1_group);
		tap(top(R.id.my_profile_edit), R.id.my_profile_edit);
		View edit = top(R.id.my_data_myprofile_edit_iv);
		tap(edit, R.id.my_data_myprofile_edit_iv);
		tap(top(R.id.my_data_myprofile_edit_select), R.id.my_data_myprofile_edit_select);
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = jpeg(new File(main.getCacheDir(), "photo.jpg"));
		// The gallery hands back a file URI.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		type(edit, R.id.my_data_myprofile_edit_et, "新名字");
		tap(edit, R.id.dd);
		// Both the new nickname and the uploaded avatar must reach the member.
		AppRun.waitFor(() -> "新名字".equals(member("1").get("NickName").getAsString())
				&& member("1").get("Avatar").getAsString().endsWith("/1.jpg"));

		// The avatar is reset, so each later upload can be seen again.
		member("1").addProperty("Avatar", "/images/avatar.png");
		// Starting the camera goes through the media store, which MediaScan answers.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		tap(edit, R.id.my_data_myprofile_edit_iv);
		tap(edit, R.id.my_data_myprofile_edit_pai);
		Intent camera = shadowOf(main).getNextStartedActivity();
		// Writes the photo at the path the app put in EXTRA_OUTPUT.
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// the camera writes the photo where it was asked to and returns no data
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// An empty nickname; the photo must still upload.
		type(edit, R.id.my_data_myprofile_edit_et, "");
		ShadowToast.reset();
		tap(edit, R.id.dd);
		toast("图片上传成功");
		assertTrue(member("1").get("Avatar").getAsString().endsWith("/1.jpg"));

		member("1").addProperty("Avatar", "/images/avatar.png");
		// A content URI whose provider gives no file path, so the app must read the picture as a
		// stream.
		Robolectric.setupContentProvider(CloudGallery.class, "cloud.gallery");
		jpeg(new File(main.getCacheDir(), "cloud.jpg"));
		tap(edit, R.id.my_data_myprofile_edit_select);
		pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://cloud.gallery/cloud.jpg")));
		ShadowToast.reset();
		tap(edit, R.id.dd);
		toast("图片上传成功");
		assertTrue(member("1").get("Avatar").getAsString().endsWith("/1.jpg"));
	}

	/** A cloud gallery: its rows name the picture but have no file path column; it opens the picture as a stream. */
	public static class CloudGallery extends MediaScan {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The only column is the display name, taken from the URI's last segment.
			MatrixCursor row = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			row.addRow(new Object[] { uri.getLastPathSegment() });
			return row;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Serves the file of that name from the cache directory, read-only.
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
					ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	/** The device's media store, as far as starting the camera asks it: a scan that keeps the file's URI. */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Returns a file URI for the path given in arg, under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// The other methods are inert: no rows, no type and no changes.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static File jpeg(File file) throws Exception {
		// Creates parent directories, since the camera's output path may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 64×64 bitmap saved as JPEG at quality 90.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void changePasswordChecksTheConfirmationTheOldPasswordAndTheLoginKey() throws Exception {
		tap(loggedIn(), R.id.my_top1_group);
		tap(top(R.id.my_profile_uppasswordr), R.id.my_profile_uppasswordr);
		View password = top(R.id.passwordmod_updatepasswordbt);
		type(password, R.id.passwordmod_oldpassword, "123456");
		type(password, R.id.passwordmod_newpassword, "abc123");
		type(password, R.id.passwordmod_vpassword, "abc124");
		tap(password, R.id.passwordmod_updatepasswordbt);
		// The checks come in order: confirmation first, then the old password, then the login key.
		toast("密码不一致");
		type(password, R.id.passwordmod_vpassword, "abc123");
		type(password, R.id.passwordmod_oldpassword, "111111");
		tap(password, R.id.passwordmod_updatepasswordbt);
		toast("原密码错误");
		// a login elsewhere hands out a new key: this one no longer signs
		member("1").addProperty("Key", "key-of-another-login");
		type(password, R.id.passwordmod_oldpassword, "123456");
		tap(password, R.id.passwordmod_updatepasswordbt);
		toast("请重新登录");
		// Restores the key; with every field now correct, the change goes through.
		member("1").addProperty("Key", "key-member-1");
		tap(password, R.id.passwordmod_updatepasswordbt);
		toast("修改成功");
		assertEquals("abc123", member("1").get("Password").getAsString());
		// a new 我的 page takes the tab's place
		AppRun.waitFor(() -> main.findViewById(R.id.my_top1_group).isShown());
	}

	@Test
	public void changePhoneSendsACodeToTheMembersPhoneThenBindsTheNewOneWithItsCode() throws Exception {
		tap(loggedIn(), R.id.my_top1_group);
		tap(top(R.id.my_profile_editphone), R.id.my_profile_editphone);
		View phone = top(R.id.my_profile_phone_edit_num);
		type(phone, R.id.my_profile_phone_edit_phone, "13800000009");
		tap(phone, R.id.my_profile_phone_edit_num);
		// Unbinding is refused for a number that is not bound.
		toast("该手机号未绑定");
		type(phone, R.id.my_profile_phone_edit_phone, "13800000001");
		tap(phone, R.id.my_profile_phone_edit_num);
		toast("成功");
		// Waits until the code has gone to the member's current phone.
		sms("13800000001");
		tap(phone, R.id.my_profile_phone_edit_bt);
		View bind = top(R.id.my_profile_phone_edit1_bt);
		assertEquals("绑定手机", text(bind, R.id.title_bar_mid));

		// the new phone takes the code sent to it
		type(bind, R.id.my_profile_phone_edit1_phone, "13800000002");
		tap(bind, R.id.my_profile_phone_edit1_num);
		toast("该手机号已被其他会员绑定");
		type(bind, R.id.my_profile_phone_edit1_phone, "13800000007");
		tap(bind, R.id.my_profile_phone_edit1_num);
		toast("验证码已发送");
		String code = sms("13800000007");
		// The same wrong-code choice as in the register test.
		type(bind, R.id.my_resigster_verifiedcode, "000000".equals(code) ? "111111" : "000000");
		tap(bind, R.id.my_profile_phone_edit1_bt);
		toast("验证码错误");
		type(bind, R.id.my_resigster_verifiedcode, code);
		tap(bind, R.id.my_profile_phone_edit1_bt);
		toast("绑定成功");
		// After binding, the app is back on the unbind page.
		assertEquals("解绑手机", text(top(R.id.my_profile_phone_edit_bt), R.id.title_bar_mid));
		assertEquals("13800000007", member("1").get("Mobile").getAsString());
		// back on the page: a code goes to the new phone
		ShadowToast.reset();
		phone = top(R.id.my_profile_phone_edit_num);
		type(phone, R.id.my_profile_phone_edit_phone, "13800000007");
		tap(phone, R.id.my_profile_phone_edit_num);
		toast("成功");
	}

	/** Waits until the backend has served the held request, then lets its reply land. */
	private void landed(final Callable<Boolean> served) throws Exception {
		AppRun.waitFor(() -> {
			synchronized (backend.data) {
				// The served check runs under the store lock while polling.
				return served.call();
			}
		});
		// Then keeps waiting 500 ms of wall time inside AppRun.waitFor, so the reply has time to
		// be handled.
		long end = System.currentTimeMillis() + 500;
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Taps while the backend holds its reply and leaves the screen with its back arrow before the reply lands. */
	private void tapAndLeave(View page, int id, Callable<Boolean> served) throws Exception {
		// The lock is held from the tap until the back arrow has been pressed.
		synchronized (backend.data) {
			page.findViewById(id).performClick();
			tap(page, R.id.title_bar_left);
		}
		landed(served);
	}

	@Test
	public void leavingBeforeTheReplyKeepsTheAppRunning() throws Exception {
		tap(top(R.id.my_login_button), R.id.my_login_button);
		View login = top(R.id.login_comfirm_button);
		type(login, R.id.login_input_name, "test");
		type(login, R.id.login_input_password, "123456");
		// Member 1's key changing shows the backend has handled the login.
		tapAndLeave(login, R.id.login_comfirm_button, () -> !"key-member-1".equals(member("1").get("Key").getAsString()));

		tap(top(R.id.my_login_button), R.id.my_login_button);
		tap(top(R.id.Login_fs), R.id.Login_fs);
		View sms = top(R.id.my_resigster_verified);
		type(sms, R.id.my_resigster_phone, "13800000002");
		tap(sms, R.id.my_resigster_verified);
		type(sms, R.id.my_resigster_verifiedcode, sms("13800000002"));
		tapAndLeave(sms, R.id.my_resigster_button, () -> !"key-member-2".equals(member("2").get("Key").getAsString()));

		tap(top(R.id.Forget_password), R.id.Forget_password);
		View forgot = top(R.id.my_resigster_verified);
		type(forgot, R.id.my_resigster_phone, "13800000001");
		// A stored code shows the backend has handled the send request.
		tapAndLeave(forgot, R.id.my_resigster_verified, () -> backend.find("smsCodes", "Mobile", "13800000001") != null);

		// registered, then left before the new member's profile arrives
		tap(top(R.id.register_link), R.id.register_link);
		View register = top(R.id.my_resigster_yqm);
		type(register, R.id.my_resigster_phone, "13900000009");
		tap(register, R.id.my_resigster_verified);
		type(register, R.id.my_resigster_password, "abc123");
		type(register, R.id.my_resigster_verifiedcode, sms("13900000009"));
		register.findViewById(R.id.my_resigster_button).performClick();
		// Sleeps up to 500 × 20 ms, 10 s, for member 3 to appear, without idling the looper.
		for (int i = 0; i < 500 && member("3") == null; i++) {
			Thread.sleep(20); // the main looper stays still: the reply waits
		}
		SharedPreferences prefs = main.getSharedPreferences("information", Context.MODE_PRIVATE);
		synchronized (backend.data) {
			// Under the lock, waits until the registration reply has saved member id 3 while the
			// next reply is held, then leaves.
			AppRun.waitFor(() -> "3".equals(prefs.getString("MemberId", null)));
			tap(register, R.id.title_bar_left);
		}
		landed(() -> true);

		// The held login changed member 1's key, so it is put back to match what loggedIn writes.
		member("1").addProperty("Key", "key-member-1");
		tap(loggedIn(), R.id.my_top1_group);
		tap(top(R.id.my_profile_uppasswordr), R.id.my_profile_uppasswordr);
		View password = top(R.id.passwordmod_updatepasswordbt);
		type(password, R.id.passwordmod_oldpassword, "123456");
		type(password, R.id.passwordmod_newpassword, "abc123");
		type(password, R.id.passwordmod_vpassword, "abc123");
		tapAndLeave(password, R.id.passwordmod_updatepasswordbt, () -> "abc123".equals(member("1").get("Password").getAsString()));
		// Leaving the password screen returns to the profile screen.
		assertTrue(top(R.id.my_profile_uppasswordr).isShown());
	}

	@Test
	public void repliesLandingInTheBackgroundShowOnReturn() throws Exception {
		// a phone without Bluetooth logs in by SMS, and leaves the app before the reply
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		tap(top(R.id.my_login_button), R.id.my_login_button);
		tap(top(R.id.Login_fs), R.id.Login_fs);
		View sms = top(R.id.my_resigster_verified);
		type(sms, R.id.my_resigster_phone, "13800000002");
		tap(sms, R.id.my_resigster_verified);
		type(sms, R.id.my_resigster_verifiedcode, sms("13800000002"));
		synchronized (backend.data) {
			sms.findViewById(R.id.my_resigster_button).performClick();
			// Stops the activity while the reply is held, so the reply lands in the background.
			app.pause().stop();
		}
		landed(() -> !"key-member-2".equals(member("2").get("Key").getAsString()));
		app.restart().resume();
		// The logged-in view after restart shows the background reply was applied.
		tap(top(R.id.my_top1_group), R.id.my_top1_group);

		tap(top(R.id.my_profile_uppasswordr), R.id.my_profile_uppasswordr);
		View password = top(R.id.passwordmod_updatepasswordbt);
		type(password, R.id.passwordmod_oldpassword, "654321");
		type(password, R.id.passwordmod_newpassword, "abc123");
		type(password, R.id.passwordmod_vpassword, "abc123");
		synchronized (backend.data) {
			password.findViewById(R.id.passwordmod_updatepasswordbt).performClick();
			app.pause().stop();
		}
		// Waits until member 2's new password is stored, with the activity stopped again.
		landed(() -> "abc123".equals(member("2").get("Password").getAsString()));
		app.restart().resume();
		AppRun.waitFor(() -> main.findViewById(R.id.my_top1_group).isShown());
	}

	@Test
	public void merchantHotlineCalls() throws Exception {
		tap(loggedIn(), R.id.my_data_manchant);
		tap(top(R.id.my_resigster_button), R.id.my_resigster_button);
		Intent call = shadowOf(main).getNextStartedActivity();
		// The hotline must start a direct call, not a dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	/** Lays the list out and returns the shown row of this index (past the header). */
	private static View row(final ListView list, final int index) throws Exception {
		AppRun.waitFor(() -> {
			// Measures and lays out the list at 480×1600 on each poll, so its rows exist as
			// children.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
			return list.getAdapter() != null && list.getChildCount() > index + 1;
		});
		// Child 0 is the header row, so data row index is child index + 1; this holds while the
		// list is scrolled to its top.
		return list.getChildAt(index + 1);
	}

	private static int rows(ListView list) {
		// Data rows only; 0 before an adapter is set.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The member's addresses in the store, as "address|detail". */
	private List<String> addresses(String memberId) {
		List<String> found = new ArrayList<>();
		synchronized (backend.data) {
			// Scans every address in the store under the lock, keeping the member's in stored
			// order.
			for (JsonElement e : backend.data.getAsJsonArray("addresses")) {
				JsonObject address = e.getAsJsonObject();
				if (address.get("MemberId").getAsString().equals(memberId)) {
					found.add(address.get("Address").getAsString() + "|" + address.get("DetailedAddress").getAsString());
				}
			}
		}
		return found;
	}

	@Test
	public void addressesAreListedDeletedEditedAndAddedFromTheMapPicker() throws Exception {
		tap(loggedIn(), R.id.my_data_visit_adds);
		ListView list = (ListView) top(R.id.addsselect_lv).findViewById(R.id.addsselect_lv);
		// Row 1 is the second address; deleting it leaves only the first.
		assertEquals("上海市静安区南京西路", text(row(list, 1), R.id.addsselect_item_name));
		row(list, 1).findViewById(R.id.addsselect_item_deleter).performClick();
		AppRun.waitFor(() -> addresses("1").equals(Arrays.asList("上海市黄浦区人民大道|1号楼301室")));

		// The edit button of the one remaining row opens it in the edit screen.
		row(list, 0).findViewById(R.id.addsselect_item_add).performClick();
		View edit = top(R.id.addsadd_save);
		assertEquals("修改地址", text(edit, R.id.title_bar_mid));
		type(edit, R.id.addsadd_adds1, "上海市黄浦区西藏中路");
		type(edit, R.id.addsadd_adds2, "5号");
		tap(edit, R.id.addsadd_save);
		toast("成功");
		assertEquals(Arrays.asList("上海市黄浦区西藏中路|5号"), addresses("1"));

		tap(edit, R.id.title_bar_left);
		tap(top(R.id.addsselect_addbt), R.id.addsselect_addbt);
		View add = top(R.id.addsadd_updata);
		assertEquals("新增地址", text(add, R.id.title_bar_mid));
		tap(add, R.id.addsadd_updata);
		Intent map = shadowOf(main).getNextStartedActivity();
		// Starts the map picker from the intent the app sent.
		Activity picker = AppRun.launch(map);
		ListView places = (ListView) picker.findViewById(R.id.addsupdatamapmoveselect_lv);
		// Nearby places load first; the search then narrows them to one.
		AppRun.waitFor(() -> rows(places) > 1);
		((EditText) picker.findViewById(R.id.addsupdatamapmoveselect_editplus)).setText("陆家嘴");
		picker.findViewById(R.id.addsupdatamapmoveselect_search).performClick();
		AppRun.waitFor(() -> rows(places) == 1);
		// Adapter position 1 is the first place, because the list has a header at 0.
		assertEquals("陆家嘴", ((GetNearbyAddresListBean.Resu) places.getAdapter().getItem(1)).getName());
		places.performItemClick(null, 1, 0);
		// The picker answers with result code 9, which is then handed back to the main activity.
		assertEquals(9, shadowOf(picker).getResultCode());
		shadowOf(main).receiveResult(map, 9, shadowOf(picker).getResultIntent());
		assertEquals("上海市浦东新区世纪大道", text(add, R.id.addsadd_adds1));
		type(add, R.id.addsadd_adds2, "8楼");
		ShadowToast.reset();
		tap(add, R.id.addsadd_save);
		toast("成功");
		JsonObject added = backend.find("addresses", "Address", "上海市浦东新区世纪大道");
		assertEquals("陆家嘴", added.get("Name").getAsString());
		// The picked place's longitude must be stored with the address.
		assertEquals(121.502, added.get("Longitude").getAsDouble(), 0.0001);
		assertEquals("8楼", added.get("DetailedAddress").getAsString());
	}

	@Test
	public void rotatingOnTheAddressListKeepsTheAppRunning() throws Exception {
		tap(loggedIn(), R.id.my_data_visit_adds);
		top(R.id.addsselect_lv);
		// Each recreate gives a new activity, so main is replaced before looking up screens.
		main = app.recreate().get();
		// the tab comes back with the list opened in it, and so do its edit and add screens
		ListView list = (ListView) top(R.id.addsselect_lv).findViewById(R.id.addsselect_lv);
		row(list, 0).findViewById(R.id.addsselect_item_add).performClick();
		top(R.id.addsadd_save);
		main = app.recreate().get();
		View edit = top(R.id.addsadd_save);
		type(edit, R.id.addsadd_adds1, "上海市黄浦区西藏中路");
		type(edit, R.id.addsadd_adds2, "5号");
		tap(edit, R.id.addsadd_save);
		toast("成功");
		assertEquals("上海市黄浦区西藏中路|5号", addresses("1").get(0));
		tap(edit, R.id.title_bar_left);
		tap(top(R.id.addsselect_addbt), R.id.addsselect_addbt);
		main = app.recreate().get();
		assertEquals("新增地址", text(top(R.id.addsadd_updata), R.id.title_bar_mid));
	}

	@Test
	public void mapPickerListsNearbyPlacesNearestFirst() throws Exception {
		// The picker reads the location from these preferences and lists places around it.
		main.getSharedPreferences("information", Context.MODE_PRIVATE).edit().putString("longitude", "116.40")
				.putString("latitude", "39.91").commit();
		Activity picker = Robolectric.buildActivity(AddsUpdataActivity.class).setup().get();
		ListView places = (ListView) picker.findViewById(R.id.addsupdatamapmoveselect_lv);
		AppRun.waitFor(() -> rows(places) > 1);
		assertEquals("天安门", ((GetNearbyAddresListBean.Resu) places.getAdapter().getItem(1)).getName());
		// a volume key leaves the picker open; back closes it
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// A volume key must not close the picker.
		assertTrue(!picker.isFinishing());
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
	}

	/** The screen on top in the 团购 tab's container, once it shows the view with this id. */
	private View groupTop(final int id) throws Exception {
		AppRun.waitFor(() -> {
			// Unlike top, there is no fallback to the tab's own fragment: the screen must be in
			// id_group.
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.id_group);
			return f != null && f.getView() != null && f.getView().findViewById(id) != null;
		});
		return main.getSupportFragmentManager().findFragmentById(R.id.id_group).getView();
	}

	/** Member 1 on the 团购 tab's order form of its first product, opening 服务地址: the address list, loaded. */
	private ListView groupOrderAddresses() throws Exception {
		loggedIn();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("团购");
		shadowOf(Looper.getMainLooper()).idle();
		ListView products = (ListView) main.findViewById(R.id.merchant_search_listview);
		AppRun.waitFor(() -> rows(products) > 0);
		// Focus is set on the product list before clicking its first item.
		shadowOf(main).setCurrentFocus(products);
		// Position 1 is the first product, after the header.
		products.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View details = groupTop(R.id.homeSD_Description);
		AppRun.waitFor(() -> text(details, R.id.homeSD_Description).length() > 0);
		tap(details, R.id.service_technician_details_pay);
		View form = groupTop(R.id.my_check);
		tap(form, R.id.my_check);
		ListView list = (ListView) groupTop(R.id.addsselect_lv).findViewById(R.id.addsselect_lv);
		// Member 1 has two addresses at this point.
		AppRun.waitFor(() -> rows(list) == 2);
		return list;
	}

	@Test
	public void addressPickedForAnOrderReturnsToTheOrderForm() throws Exception {
		groupOrderAddresses().performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View back = groupTop(R.id.visit_pay_adds);
		// The order form shows the chosen address and its detail joined.
		AppRun.waitFor(() -> "上海市黄浦区人民大道1号楼301室".equals(text(back, R.id.visit_pay_adds)));
	}

	@Test
	public void addressEditedAndAddedFromAnOrderFormShowInItsList() throws Exception {
		row(groupOrderAddresses(), 0).findViewById(R.id.addsselect_item_add).performClick();
		View edit = groupTop(R.id.addsadd_save);
		type(edit, R.id.addsadd_adds1, "上海市黄浦区西藏中路");
		tap(edit, R.id.addsadd_save);
		toast("成功");
		tap(edit, R.id.title_bar_left);
		ListView back = (ListView) groupTop(R.id.addsselect_lv).findViewById(R.id.addsselect_lv);
		// After going back, the list's first row shows the edited address.
		AppRun.waitFor(() -> "上海市黄浦区西藏中路".equals(text(row(back, 0), R.id.addsselect_item_name)));

		tap(groupTop(R.id.addsselect_addbt), R.id.addsselect_addbt);
		View add = groupTop(R.id.addsadd_updata);
		type(add, R.id.addsadd_adds1, "上海市徐汇区漕溪北路");
		ShadowToast.reset();
		tap(add, R.id.addsadd_save);
		toast("成功");
		tap(add, R.id.title_bar_left);
		ListView list = (ListView) groupTop(R.id.addsselect_lv).findViewById(R.id.addsselect_lv);
		// The new address makes three rows, and it is the last one.
		AppRun.waitFor(() -> rows(list) == 3);
		assertEquals("上海市徐汇区漕溪北路", text(row(list, 2), R.id.addsselect_item_name));
	}
}
