/*
 * Runs at launch: sends the installed version name to a version endpoint, parses the reply into
 * UpdateBean with Gson, then shows an update dialog or moves on through load_main_ui. The reply
 * callback writes usability and downloadurl, and load_main_ui and the dialog's update button read
 * them later. An accepted update downloads an APK to external storage and installs it only when
 * isSignedAsInstalled finds the same package name and signatures as this app. Failures and a
 * declined update end in load_main_ui, which opens the guide or the main tab screen.
 */
package com.meltaria.health.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.bean.UpdateBean;
import com.meltaria.health.member.inter.DownloadListener;
import com.meltaria.health.member.util.CommonUtils;
import com.meltaria.health.member.util.DownloadFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity extends Activity {
	// 服务器返回的是否可用标记，"true" 时才进入主界面
	private String usability = "true";
	PackageInfo packageInfo;
	// 本地安装的版本名
	private String versionName;
	/**
	 * Set from the reply's url before dialog() is shown, and passed to downloadNewAPk when the
	 * user accepts.
	 */
	private String downloadurl;
	private ProgressBar mProgressBar;
	private Message msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mProgressBar = (ProgressBar) findViewById(R.id.splash_progressbar);
		loadMyProfile();
		loadupdata();

	}

	private void loadMyProfile() {
	}

	private void loadupdata() {

		PackageManager pm = getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {

		}
		versionName = packageInfo.versionName;

		String url = "https://api.sample-vendor.example/version/android";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("vision", versionName));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply can arrive after back has finished the activity and already
						// called load_main_ui, so a late callback is dropped instead of routing
						// again or showing a dialog.
						if (isFinishing()) return;
						Gson gson = new Gson();
						UpdateBean mUpdateBean;
						try {
							mUpdateBean = gson.fromJson(
									responseInfo.result, UpdateBean.class);
						} catch (JsonSyntaxException e) {
							// A body that is not valid JSON is handled the same way as an empty
							// reply, by the null check below.
							mUpdateBean = null;
						}
						// A reply without a result goes on as a failed request does.
						if (mUpdateBean == null || mUpdateBean.getResponse() == null
								|| mUpdateBean.getResponse().getResult() == null) {
							load_main_ui();
							return;
						}
						downloadurl = mUpdateBean.getResponse().getResult()
								.getUrl();
						// Set before the version check, so it also governs the dialog's cancel
						// path and every download outcome, since each of them ends in
						// load_main_ui.
						usability = mUpdateBean.getResponse().getResult()
								.getUsability();
						// Any difference between the exact strings counts as an update, not only a
						// newer version: local "1.2" against server "1.2.0" opens the dialog, and
						// so does a missing number (null).
						if (!versionName.equals(mUpdateBean.getResponse()
								.getResult().getNumber())) {
							dialog();
						} else {
							load_main_ui();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (isFinishing()) return;
						load_main_ui();
					}
				});
	}

	/*
	 * 显示主界面ui
	 */
	public void load_main_ui() {
		SystemClock.sleep(500);
		// Only the exact string "true" opens the next screen; any other value, or none, leaves the
		// splash showing.
		if ("true".equals(usability)) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"information", MODE_PRIVATE);
			// The flag defaults to false, so a first launch with no saved preference opens the
			// guide screen instead of the main tabs.
			boolean guideSeen = sharedPreferences.getBoolean("guide", false);
			if (guideSeen) {
				startActivity(new Intent(SplashActivity.this,
						MainTabActivity.class));
				finish();
			} else {
				startActivity(new Intent(SplashActivity.this,
						GuideActvity.class));
				finish();
			}
			finish();
		} 
	}
	/*
	 * 显示下载新版本对话框
	 */

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("有新版本更新,是否更新?");
		builder.setTitle("提示");
		// This path does not call load_main_ui itself; the download listener decides what happens
		// next.
		builder.setPositiveButton("更新", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mProgressBar.setVisibility(View.VISIBLE);
				downloadNewAPk(downloadurl);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				load_main_ui();
			}
		});
		builder.create().show();
	}
	
	/*
	 * 下载并安装新版本程序 更新版本
	 */

	public void downloadNewAPk(String url) {
		// download Apk
		DownloadFileUtils dfUtils = new DownloadFileUtils(new DownloadListener() {
			@Override
			public void notifyDownloadResult(File file, int result) {
				// Only result codes 0 and 1 are handled; any other value leaves the splash as it
				// is.
				switch (result) {
				case 0:// success
					// The file is installed only if it passes the package name and signature
					// check; otherwise the app continues to the next screen, unless back has
					// already left the splash for it.
					if (isSignedAsInstalled(file)) {
						CommonUtils.installApk(getApplicationContext(), file);
					} else if (!isFinishing()) {
						load_main_ui();
					}
					break;
				case 1:// fail
					if (!isFinishing()) {
						load_main_ui();
					}
					break;
				}
			}
		});
		// The APK goes into the root of external storage; without it the update is skipped and the
		// app continues.
		if (CommonUtils.isSdcardExist()) {// SD卡可用，下载Apk到SD卡中
			dfUtils.download(Environment.getExternalStorageDirectory(), url);
		} else {// 不可访问SD卡，直接打开主界面
			load_main_ui();
		}
	}

	/*
	 * 检查下载的Apk是否与当前安装程序包名相同且签名一致
	 */
	private boolean isSignedAsInstalled(File apk) {
		if (apk == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An archive that cannot be parsed, has no signatures or belongs to another package is
			// rejected before any comparison.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals compares the two signature arrays element by element, so both must
			// hold the same signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@Override
	public void onBackPressed() {
		// super finishes the activity first, which is why the reply and download callbacks check
		// isFinishing; load_main_ui still opens the next screen when usability is "true".
		super.onBackPressed();
		load_main_ui();
	}
}
