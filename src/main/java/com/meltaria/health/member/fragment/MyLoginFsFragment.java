/*
 * Runs a login by phone number and SMS check code. The verify button posts the number to request a
 * code; a reply containing "true" starts a background thread that counts down 60 seconds through
 * mHandler, which relabels the button. The login button posts the number, the code, the platform
 * and the device ID. A "true" result stores MemberId, Key and islogin in the "information"
 * preferences, fetches the profile through save, and replaces this screen with MyDataFragment via
 * LoginAsyncTask. The settings field is assigned only in the login callback, and save and
 * LoginAsyncTask read it afterwards.
 */
package com.meltaria.health.member.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meltaria.health.member.bean.MyDataBean;
import com.meltaria.health.member.bean.MydataProfileBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.RegexpUtils;
import com.meltaria.health.member.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录注册
 * 
 */
public class MyLoginFsFragment extends  BaseFragment implements OnClickListener {
	private MyDataBean mMyDataBean;
	/**
	 * Filled from the "information" preferences inside the login callback; save and LoginAsyncTask
	 * both need it set before they run.
	 */
	public SharedPreferences settings;
	private EditText my_resigster_phone;
	private EditText my_resigster_verifiedcode;
	private fancybutton my_resigster_verified;
	private fancybutton  my_resigster_button;
	private TextView myresigsterpassword;
	private LinearLayout layout_Fpass;
	private LinearLayout layout_effect;
	private String gender;
	private boolean isGender;
	private TextView myresigsterpasswordv;
	/**
	 * Message code that mHandler treats as a countdown tick; msg.obj carries the remaining seconds
	 * as a string.
	 */
	public static final int TIME_STOP = 0;
	private MydataProfileBean mMydataProfileBean;
	/**
	 * Name under which analytics page start and end are paired in onResume and onPause.
	 */
	private final String mPageName = "MyLoginFsFragment";
	/**
	 * Inflates the login layout, sets the title and analytics options, makes the back arrow pop
	 * the back stack, and routes both buttons to onClick.
	 */
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.my_loginfs, container, false);
		TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);
		tv.setText("登陆注册");
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(getActivity());
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		my_resigster_phone =(EditText) view.findViewById(R.id.my_resigster_phone);
		my_resigster_verifiedcode=(EditText) view.findViewById(R.id.my_resigster_verifiedcode);
		my_resigster_verified=(fancybutton) view.findViewById(R.id.my_resigster_verified);
		my_resigster_button=(fancybutton) view.findViewById(R.id.my_resigster_button);
		my_resigster_button.setOnClickListener(this);
		my_resigster_verified.setOnClickListener(this);
		return view;
	}

	/**
	 * Hides the soft keyboard before popping; getCurrentFocus must return a view, because its
	 * window token is read directly.
	 */
	private void popBackStack() {
		InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.popBackStack();
	}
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
	 * The number must pass RegexpUtils.isMobileNO, otherwise only a toast appears and nothing is
	 * sent; the check code is sent as typed.
	 */
	public void my_resigster_button() {
		String my_resigster_phone_str=my_resigster_phone.getText().toString();
		String my_verifiedcode=my_resigster_verifiedcode.getText().toString();
		System.out.println("phone:"+my_resigster_phone_str.toString());
		if (RegexpUtils.isMobileNO(my_resigster_phone_str)) {
		String url = "https://api.member-app.example/account/memberLoginByCheckCode";
		System.out.println("url:"+url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Mobile"
					, my_resigster_phone.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("CheckCode"
						, my_resigster_verifiedcode.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("platform"
				, "android"));
        // The device ID from TelephonyManager is sent under the "imei" key.
        TelephonyManager mTm = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = mTm.getDeviceId();
		nameValuePairs.add(new BasicNameValuePair("imei"
				, deviceID));

		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stops if the fragment is detached, since the preferences come from
						// getActivity.
						if (getActivity() == null) return;
						Gson gson = new Gson();
						mMyDataBean = gson.fromJson(
								responseInfo.result,
								MyDataBean.class);
						settings =  getActivity()
								.getSharedPreferences("information", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings
								.edit();
						// MemberId and Key are put from RelatedId and RelatedName whatever the
						// result, but commit is called only in the "true" branch, so after a
						// failed login these puts are never stored.
						editor.putString("MemberId",
								mMyDataBean.getResponse().getRelatedId());
						editor.putString("Key",
								mMyDataBean.getResponse().getRelatedName());
						if (mMyDataBean.getResponse().getResult()
								.equals("true")) {
							editor.putBoolean("islogin", true);
							editor.commit();
						}						
						// process runs after the commit, so LoginAsyncTask later reads islogin as
						// true.
						if (mMyDataBean.getResponse().getResult()
								.equals("true")) {
								process(mMyDataBean);	
						}						
					}

				});
		} else{
			Toast.makeText (getActivity(), "手机号码格式不正确" , Toast.LENGTH_LONG ).show();

		} 
	}
	/**
	 * Starts the profile fetch, hides the keyboard, logs event "reg1" with the Bluetooth address
	 * (null when the device has no adapter) and queues LoginAsyncTask; the repeated result check
	 * lets only a "true" response navigate.
	 */
	protected void process(MyDataBean mMyDataBean) {
		save();
		InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if(mMyDataBean.getResponse().getResult().equals("true")){
	        BluetoothAdapter  mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			String bluetoothmac=mBluetoothAdapter == null ? null : mBluetoothAdapter.getAddress();
			MobclickAgent.onEvent(getActivity(), "reg1", bluetoothmac);
	         new LoginAsyncTask().execute();
			}
		
        }
	
	/**
	 * doInBackground does nothing, so the task only defers the fragment switch to onPostExecute on
	 * the main thread.
	 */
	class LoginAsyncTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Reads back the flag committed in the login callback; with false the login screen
			// stays.
			Boolean islogin = settings.getBoolean("islogin", false);
			if (islogin) {
				MyDataFragment mMyDataFragment = new MyDataFragment();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.id_my,
						mMyDataFragment);
				transaction.addToBackStack(null);
				// commitAllowingStateLoss lets the replace proceed even after the activity saved
				// its state; with the back-stack entry, Back returns to the login screen.
				transaction.commitAllowingStateLoss();
			}
		}
	}
	/**
	 * Posts the MemberId from mMyDataBean to the profile endpoint, so mMyDataBean and settings
	 * must already come from a successful login. The fetch is asynchronous, so MyDataFragment may
	 * already show before these values are stored.
	 */
	private void save() {
		String url = "https://api.member-app.example/member/getMemberById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId"
				, mMyDataBean.getResponse().getRelatedId()));

		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						mMydataProfileBean = gson.fromJson(
								responseInfo.result,
								MydataProfileBean.class);
						SharedPreferences.Editor editor = settings
								.edit();
						// balance is taken from RemainderMoney; all four values are committed
						// together before the event is posted.
						editor.putString("Mobile",
								mMydataProfileBean.getResponse().getResult().getMobile());
						editor.putString("RealName",
								mMydataProfileBean.getResponse().getResult().getRealName());
						editor.putString("balance",
								mMydataProfileBean.getResponse().getResult().getRemainderMoney());	
						editor.putString("nickname",
								mMydataProfileBean.getResponse().getResult().getNickname());
						editor.commit();
						// The event follows the commit, so the stored profile is in place when it
						// is sent.
						EventBus.getDefault().post(new EventbusInter("1"));
						
					}

				});
	}
    /**
     * Handles ticks from the countdown thread: each tick sets the resend label with the remaining
     * seconds, and the tick for "0" restores the send label, which my_resigster_verified checks
     * before it will send again.
     */
    public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_STOP: // 倒计时更新按钮文字
				String onetime = (String) msg.obj;
				my_resigster_verified.setText(String.format("重新发送(%s)", onetime));
				if (onetime.equals("0")) {
					my_resigster_verified.setText( "发送验证码");
				}
				break;

			}
		}
	};

	/**
	 * Counts down from the parsed seconds with one message per second. For "60", tt runs 1..60,
	 * giving sct 59, 58, ... 0, which is sixty messages over about sixty seconds. It blocks its
	 * thread, so it runs on the thread started after a code is sent. Non-numeric text makes
	 * parseInt throw, and "0" sends nothing.
	 */
	private void my_resigster_djs(String time) {

		int timess = Integer.parseInt(time);
		int tt = 0;
		while (timess != tt) {
			tt++;
			int sct = timess - tt;
			Message msg = Message.obtain(); // 实例化消息对象
			msg.what = TIME_STOP; // 消息标识
			msg.obj = String.valueOf(sct); // 消息内容存放
			mHandler.sendMessage(msg);
			delay(1000); // 休眠1秒

		}
	}
	/**
	 * An interrupt is printed and ends only the current wait; the countdown loop continues.
	 */
	private void delay(int ms) {

		try {
			Thread.currentThread().sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Acts only while the button shows the send label; during a countdown the label differs, so
	 * clicks do nothing until the final tick restores it.
	 */
	private void my_resigster_verified() {

		if (my_resigster_verified.getText().equals("发送验证码")) {
			String my_resigster_phone_str=my_resigster_phone.getText().toString();
			System.out.println("phone:"+my_resigster_phone_str.toString());
			if (RegexpUtils.isMobileNO(my_resigster_phone_str)) {
			String url = "https://api.member-app.example/memberRegister/SendCheckCodeToPhone";
			System.out.println("url:"+url);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Mobile"
						, my_resigster_phone_str));

			params.addBodyParameter(nameValuePairs);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
						
						}
	
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
              
					        System.out.println("responseInfo:"+responseInfo.result.toString());
							// Any reply containing "true" anywhere in its text counts as sent and
							// starts the 60-second countdown on a new thread.
							if(responseInfo.result.toString().indexOf("true")!=-1){
							  StringUtils.toast(getActivity(), "验证码已发送");
							  new Thread() {
								public void run() {
									my_resigster_djs("60");
										}
							 }.start();
							}else{
								 StringUtils.toast(getActivity(), "验证码未能发送");
							}
	
						}
					});
			} else {
				Toast.makeText (getActivity(), "手机号码格式不正确" , Toast.LENGTH_LONG ).show();
	
			} 
		}
	}

	/**
	 * Pairs the analytics page start here with the page end in onPause under mPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); 
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());	
	}
}
