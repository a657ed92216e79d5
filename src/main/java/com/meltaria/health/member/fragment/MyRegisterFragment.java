/*
 * Registers a new member from a phone-number form. The user first requests an SMS check code,
 * which starts a 60-second countdown shown on the send button, and then submits phone, password,
 * code and an optional inviter. The submit path validates the input, signs the parameters with an
 * MD5 digest and POSTs them. On a true result it stores the returned member id and name, and
 * save() fetches the profile, stores it, posts an EventBus event and switches to MyDataFragment.
 * The countdown runs on a worker thread and reaches the button only through mHandler.
 */
package com.meltaria.health.member.fragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyRegistMessageBean;
import com.meltaria.health.member.bean.MydataProfileBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.Installation;
import com.meltaria.health.member.util.RegexpUtils;
import com.meltaria.health.member.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyRegisterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Page name reported to MobclickAgent in onResume and onPause, so the start and end calls
	 * always refer to the same page.
	 */
	private final String mPageName = "MyRegisterFragment";
	private RadioGroup my_resigster_rg;
	private RadioButton my_resigster_rg_female;
	private RadioButton my_resigster_rg_male;
	private fancybutton my_resigster_verified;
	private fancybutton my_resigster_button;
	private EditText my_resigster_password;
	private EditText my_resigster_name;
	private EditText my_resigster_email;
	private EditText my_resigster_phone;
	private EditText my_resigster_yqm;
	private EditText my_resigster_verifiedcode;
	private boolean isGender;
	private String gender;
	/**
	 * The what code of countdown messages; mHandler reacts only to this value.
	 */
	public static final int TIME_STOP = 0;

	 /**
	  * Receives countdown ticks that my_resigster_djs posts from its worker thread and updates the
	  * send button; each message's obj is the remaining seconds as a String.
	  */
	 public Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case TIME_STOP:

	                	String onetime =(String) msg.obj;

	                    // For example, obj "59" shows 重新发送(59); at "0" the label is reset to the
	                    // exact text that my_resigster_verified() compares against, which lets the
	                    // user send again.
	                    my_resigster_verified.setText(String.format("重新发送(%s)" ,onetime));
	                    if(onetime.equals("0")){
	                    	my_resigster_verified.setText("发送验证码");
	                	}
	                    break;
	                default:
	                    break;
	            }
	        }
	    };

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.my_resigster, container, false);
		TextView title = (TextView) view.findViewById(R.id.title_bar_mid);
		title.setText("注册");

		MobclickAgent.setDebugMode(true);
		// Automatic activity tracking is switched off because page time is recorded by the
		// onPageStart and onPageEnd calls in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(getActivity());
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		// The back arrow pops the back stack, returning to whichever fragment added this one with
		// addToBackStack.
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();

			}
		});
		my_resigster_password = (EditText) view
				.findViewById(R.id.my_resigster_password);
		my_resigster_phone = (EditText) view
				.findViewById(R.id.my_resigster_phone);
		my_resigster_yqm = (EditText) view.findViewById(R.id.my_resigster_yqm);
		my_resigster_verifiedcode = (EditText) view
				.findViewById(R.id.my_resigster_verifiedcode);

		my_resigster_verified = (fancybutton) view
				.findViewById(R.id.my_resigster_verified);
		my_resigster_button = (fancybutton) view
				.findViewById(R.id.my_resigster_button);
		// Both buttons share this fragment as listener, and onClick dispatches on the view id.
		my_resigster_button.setOnClickListener(this);
		my_resigster_verified.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_resigster_button:
			my_resigster_button();
			break;
		case R.id.my_resigster_verified:
			my_resigster_verified();
			break;

		default:
			break;
		}

	}

	/**
	 * Validates the form and sends the registration request. The phone and the code each get their
	 * own toast on failure and are checked in that order, so only the first problem is reported.
	 */
	public void my_resigster_button() {
		final String my_resigster_password_str = my_resigster_password
				.getText().toString();
		final String my_resigster_phone_str = my_resigster_phone.getText()
				.toString();
		String my_resigster_yqm_str = my_resigster_yqm.getText().toString();
		final String my_resigster_verifiedcode_str = my_resigster_verifiedcode
				.getText().toString();

		if (!RegexpUtils.isMobileNO(my_resigster_phone_str)) {
			Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (!RegexpUtils.isv(my_resigster_verifiedcode_str)) {
			Toast.makeText(getActivity(), "请选输入正确验证码", Toast.LENGTH_LONG)
			.show();
	return;
		}
		// The password is checked only here, so an invalid password ends the method without a
		// toast; the phone and code checks repeat the ones above, which have already returned on
		// failure.
		if (!RegexpUtils.ispassword(my_resigster_password_str)
				|| !RegexpUtils.isMobileNO(my_resigster_phone_str)
				|| !RegexpUtils.isv(my_resigster_verifiedcode_str))
			return;

		String url = "https://api.member.example/memberRegister";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("Account",
				my_resigster_phone_str));
		nameValuePairs.add(new BasicNameValuePair("Password",
				my_resigster_password_str));
		nameValuePairs
				.add(new BasicNameValuePair("registerPlatform", "android"));
		// Inviter goes into the body only when the field is non-empty, while the signed map below
		// uses "0" for an empty field.
		if (!my_resigster_yqm.getText().toString().equals(""))
			nameValuePairs.add(new BasicNameValuePair("Inviter",
					my_resigster_yqm.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("Gender", "0"));
		nameValuePairs.add(new BasicNameValuePair("CheckCode",
				my_resigster_verifiedcode_str));
		// The installation id serves both as the analytics event label and as RegisterKey, in the
		// signed map and in the body.
		String uuid = Installation.id(getActivity());
		MobclickAgent.onEvent(getActivity(), "reg", uuid);
		nameValuePairs
				.add(new BasicNameValuePair("Mobile", my_resigster_phone_str));
		// The signed map repeats the body values under its own key spelling;
		// StringUtils.createLinkString joins it into one string, the key suffix is appended and
		// the result is MD5-hashed into Sign. Because Sign is computed from this map alone, a
		// change to any body field must be mirrored here.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("Account", my_resigster_phone_str);
		hashmap.put("Password", my_resigster_password_str);
		hashmap.put("Mobile", my_resigster_phone_str);
		
		if (StringUtils.isNullOrEmpty(my_resigster_yqm.getText().toString())) {
			hashmap.put("Inviter", "0");
		} else {
			hashmap.put("Inviter", my_resigster_yqm.getText().toString());
		}
		// md5参数
		hashmap.put("CheckCode", my_resigster_verifiedcode_str);
		hashmap.put("RegisterKey", uuid);
		hashmap.put("RegisterPlatform", "android");
		String end = StringUtils.createLinkString(hashmap);
		end = end + "&key=YOUR_SIGN_KEY";

		String sign = null;
		try {
			// Hyphens are stripped from the digest string; if hashing throws, sign stays null.
			sign = StringUtils.stringToMD5(end).replaceAll("-", ""); // MD5加密
		} catch (Exception ex) {

		}

		// md5参数
		nameValuePairs.add(new BasicNameValuePair("RegisterKey", uuid));
		nameValuePairs.add(new BasicNameValuePair("Sign", sign));

		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response can arrive after the fragment is detached; returning early
						// keeps getActivity() non-null for the toasts and for save().
						if (getActivity() == null) return;
						final Gson gson = new Gson();
						MyRegistMessageBean mMyRegistMessageBean = gson
								.fromJson(responseInfo.result,
										MyRegistMessageBean.class);

						Boolean registered = mMyRegistMessageBean.getResponse()
								.getResult();

						// On success, MemberId and Key are taken from RelatedId and RelatedName
						// and committed before save() loads the profile with the same id.
						if (registered == true) {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("MemberId", String.valueOf(mMyRegistMessageBean.getResponse().getRelatedId()));
							editor.putString("Key", mMyRegistMessageBean
									.getResponse().getRelatedName());
							if (mMyRegistMessageBean.getResponse().getResult()
									.equals("true")) {
							} else {
								Toast.makeText(
										getActivity(),
										mMyRegistMessageBean.getResponse()
												.getMessage(),
										Toast.LENGTH_LONG).show();
								editor.putBoolean("islogin", true);
							}
							editor.commit();
							save(mMyRegistMessageBean);
						}

						// A false result shows the server's error message and writes nothing.
						if (registered == false) {
							Toast.makeText(
									getActivity(),
									mMyRegistMessageBean.getResponse()
											.getErrorMessage(),
									Toast.LENGTH_LONG).show();
						}

					}
				});
	}

	/**
	 * 倒计时
	 * 
	 * @param times
	 */
	private void my_resigster_djs(String times) {
		// Counts down from times: with "60", tt runs from 1 to 60 and the messages carry "59" down
		// to "0", one per second, so the loop blocks for about 60 seconds and has to run off the
		// main thread. A non-numeric argument makes parseInt throw.
		int timess = Integer.parseInt(times);
		int tt = 0;
		while (timess != tt) {
			tt++;
			int sct = timess - tt;
			Message msg = Message.obtain();
			msg.what = TIME_STOP;
			msg.obj = String.valueOf(sct);
			this.mHandler.sendMessage(msg);

			delay(1000);
		}
	}

	/**
	 * 延时
	 * 
	 * @param x
	 */
	private void delay(int x) {
		try {
			// Sleeps the calling thread; an interruption is only printed, and the countdown moves
			// on to its next tick.
			Thread.sleep(x);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 发送验证码
	 */
	private void my_resigster_verified() {
		
		// The button label doubles as state: during the countdown it reads 重新发送(n), so clicks are
		// ignored until mHandler restores 发送验证码.
		if (my_resigster_verified.getText().equals("发送验证码")) {
				final String my_resigster_phone_str = my_resigster_phone.getText()
						.toString();
				// Only a number that passes isMobileNO is sent to the server; otherwise a toast
				// reports the format error.
				if(RegexpUtils.isMobileNO(my_resigster_phone_str)){
					String url = "https://api.member.example/memberRegister/sendCheckCodeToMobile";
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("Mobile",
							my_resigster_phone_str));
					params.addBodyParameter(nameValuePairs);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error, String msg) {

								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									if (getActivity() == null) return;
									Toast.makeText(getActivity(), "验证码已发送",
											Toast.LENGTH_LONG).show();
		
									// The countdown starts only after the send request succeeds,
									// on a new thread because my_resigster_djs sleeps between
									// ticks.
									new Thread() {
										@Override
										public void run() {
											my_resigster_djs("60");
										}
									}.start();
								}
							});
				}else{
					Toast.makeText(getActivity(), "手机号码格式不正确",
							Toast.LENGTH_LONG).show();
				}
				
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls in onPause, so each visible period is
		// recorded once.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Fetches the profile for the RelatedId returned by registration, stores Mobile, RealName,
	 * balance and nickname, posts EventbusInter("1") for subscribers, and finally opens
	 * MyDataFragment.
	 */
	private void save(MyRegistMessageBean mMyRegistMessageBean) {
		String url = "https://api.member.example/member/getMemberById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", String.valueOf(mMyRegistMessageBean.getResponse().getRelatedId())));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final Gson gson = new Gson();
						MydataProfileBean mMydataProfileBean = gson.fromJson(
								responseInfo.result, MydataProfileBean.class);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("Mobile", mMydataProfileBean
								.getResponse().getResult().getMobile());
						editor.putString("RealName", mMydataProfileBean
								.getResponse().getResult().getRealName());
						editor.putString("balance", mMydataProfileBean
								.getResponse().getResult().getRemainderMoney());
						editor.putString("nickname", mMydataProfileBean
								.getResponse().getResult().getNickname());

						editor.commit();
						// The preferences are committed before the event is posted, so subscribers
						// reading sharedPreferences see the new values.
						final EventbusInter mEventbusInter = new EventbusInter(
								"1");
						// 发送消息
						EventBus.getDefault().post(mEventbusInter);
						
						// The preference write and the event happen even when detached; only the
						// fragment swap needs an activity. commitAllowingStateLoss lets the
						// replace go through even if the activity state has already been saved,
						// since the callback can land at any time.
						if (getActivity() == null) return;
						final MyDataFragment mMyDataFragment = new MyDataFragment();
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.id_my, mMyDataFragment);
						// Added to the back stack, so back returns from MyDataFragment to this
						// form.
						transaction.addToBackStack(null);
						transaction.commitAllowingStateLoss();
					}
				});

	}
}
