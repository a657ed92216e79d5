/*
 * Builds a login screen whose header arrow pops the back stack and whose links swap register,
 * forgot-password and alternate-login fragments into the id_my container. The confirm button posts
 * the two typed fields to a login endpoint. When the response result is "true", it stores the
 * member id, key and login flag in the "information" preferences. It then fetches the member
 * profile, stores its fields and posts an EventbusInter("1") event, while an AsyncTask pops this
 * screen. The settings field is first assigned in the login callback, so the profile callback and
 * the task must run after it.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the click listener itself, so the single onClick switch below dispatches the header
 * icon, register link, confirm button and two text links by view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Stays null until a login response arrives; the profile callback in save and LoginAsyncTask
	 * read this same instance afterwards.
	 */
	public SharedPreferences settings;
	private EditText usertv;
	private EditText passtv;
	private TextView Forget_password;
	private TextView Login_fs;
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment host attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.main_my, container, false);
		TextView title = (TextView) view.findViewById(R.id.title_bar_mid);
		title.setText("登录  ");
		ImageView titleBarLeft = (ImageView) view.findViewById(R.id.title_bar_left);
		titleBarLeft.setVisibility(View.VISIBLE);
		// Looks up the same title_bar_left id again, so this listener belongs to the icon made
		// visible just above.
		ImageView titleBarBack = (ImageView) view.findViewById(R.id.title_bar_left);
		titleBarBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}});
		ImageView titleBarRightZC = (ImageView) view.findViewById(R.id.title_bar_rightZC);
		titleBarRightZC.setVisibility(View.VISIBLE);
		TextView registerLink = (TextView) view.findViewById(R.id.register_link);
		registerLink.setVisibility(View.VISIBLE);
		usertv = (EditText) view.findViewById(R.id.login_input_name);
		passtv = (EditText) view.findViewById(R.id.login_input_password);
		fancybutton login = (fancybutton) view.findViewById(R.id.login_comfirm_button);
		Forget_password = (TextView) view.findViewById(R.id.Forget_password);
		Login_fs = (TextView) view.findViewById(R.id.Login_fs);
		login.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		titleBarRightZC.setOnClickListener(this);
		Forget_password.setOnClickListener(this);
		Login_fs.setOnClickListener(this);
		RelativeLayout empty_cart_view = (RelativeLayout) view.findViewById(R.id.empty_cart_view);
		// Tapping the empty area hides the soft keyboard
		empty_cart_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				  InputMethodManager im = (InputMethodManager)
		  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				  im.hideSoftInputFromWindow(getActivity().
						  getCurrentFocus(). getApplicationWindowToken(), 
						  InputMethodManager.HIDE_NOT_ALWAYS);
				
			}});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The header icon and the register link lead to the same register screen.
		case R.id.title_bar_rightZC:
			register();
			break;
		case R.id.register_link:
			register();
			break;
		case R.id.login_comfirm_button:
			login();
			break;
		case R.id.Forget_password:
			Forgetpassword();
			break;
		case R.id.Login_fs:
			Loginfs();
			break;
		default:
			break;
		}
	}
	/**
	 * Replaces whatever is in id_my and records the transaction, so pressing back restores this
	 * login screen; Forgetpassword and register follow the same pattern.
	 */
	private void Loginfs(){
		MyLoginFsFragment mMyLoginFsFragment = new MyLoginFsFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_my, mMyLoginFsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
	}
	
	private void Forgetpassword(){
		MyFpassFragment mMyfp = new MyFpassFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_my, mMyfp);
        transaction.addToBackStack(null);
        transaction.commit();
	}
	private void register(){
		MyRegisterFragment mMyRegisterFragment = new MyRegisterFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_my, mMyRegisterFragment);
        transaction.addToBackStack(null);
        transaction.commit();
	}
	/**
	 * Holds the latest login response; save reads the member id from it, so it must be set before
	 * save runs.
	 */
	private MyDataBean mMyDataBean;
	private MydataProfileBean mMydataProfileBean;
	/**
	 * Reads both fields at click time and sends them as form body parameters; empty fields are
	 * sent as empty strings, and the request runs asynchronously.
	 */
	private void login() {
		String url = "https://api.health-member.example/account/memberLogin";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Username", usertv.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("Password", passtv.getText().toString()));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply can arrive after the fragment is detached, and everything below needs
				// the activity.
				if (getActivity() == null) return;
				Gson gson = new Gson();
	    		mMyDataBean = gson.fromJson(responseInfo.result, MyDataBean.class);
				settings = getActivity().getSharedPreferences("information",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// MemberId and Key are written whatever the result, while islogin is only set on
				// success; for a result of "false" the message is toasted, ids are stored and any
				// earlier islogin value stays.
				editor.putString("MemberId",mMyDataBean.getResponse().getRelatedId());
				editor.putString("Key",mMyDataBean.getResponse().getRelatedName());
				// The comparison is exact and case-sensitive, so a result of "True" takes the
				// failure path.
				if (!mMyDataBean.getResponse().getResult().equals("true")) {
					Toast.makeText(getActivity(),mMyDataBean.getResponse().getMessage(), Toast.LENGTH_LONG).show();
				}
				if (mMyDataBean.getResponse().getResult().equals("true")) {
					editor.putBoolean("islogin", true);
				}
				// commit writes synchronously, so the islogin flag is stored before process starts
				// the task that reads it.
				editor.commit();
				if(mMyDataBean.getResponse().getResult().equals("true")){process(mMyDataBean);}
				}
			
			@Override
			public void onFailure(HttpException error, String msg) {}});}
	/**
	 * Starts the profile request, hides the keyboard, then schedules the back-stack pop; the
	 * profile reply is asynchronous and may land after the pop.
	 */
	protected void process(MyDataBean mMyDataBean) {
		
			save();
		        InputMethodManager im = (InputMethodManager)
				  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                      im.hideSoftInputFromWindow(getActivity().
				  getCurrentFocus(). getApplicationWindowToken(), 
				  InputMethodManager.HIDE_NOT_ALWAYS);
		if(mMyDataBean.getResponse().getResult().equals("true")){
		  new LoginAsyncTask().execute();
		}}
	/**
	 * Posts the member id from the login response; on success it copies five profile fields into
	 * the same preferences file.
	 */
	private void save() {
		String url = "https://api.health-member.example/member/getMemberById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId",mMyDataBean.getResponse().getRelatedId()));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
	    		mMydataProfileBean = gson.fromJson(responseInfo.result, MydataProfileBean.class);
				// Reuses the settings assigned by the login callback rather than calling
				// getActivity, so it can run after this fragment has been popped.
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("Mobile",mMydataProfileBean.getResponse().getResult().getMobile());
				editor.putString("RealName",mMydataProfileBean.getResponse().getResult().getRealName());
				editor.putString("balance",mMydataProfileBean.getResponse().getResult().getRemainderMoney());
				editor.putString("nickname",mMydataProfileBean.getResponse().getResult().getNickname());
				editor.putString("photo",mMydataProfileBean.getResponse().getResult().getAvatar());
				editor.commit();
				// Posted only after commit, so subscribers that read these preferences see the new
				// values.
				EventBus.getDefault().post(new EventbusInter("1"));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {}});
	}
/**
 * 单线程异步任务
 * */
class LoginAsyncTask extends AsyncTask{
	@Override
	protected Object doInBackground(Object... params) {
		// No background work is done; the task only defers the login check to onPostExecute on the
		// UI thread.
		return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Reads the flag committed in the login callback; it falls back to false if that key was
		// never written.
		Boolean islogin = settings.getBoolean("islogin", false);
		if (islogin){
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.popBackStack();
		}
	}
}
	
}
