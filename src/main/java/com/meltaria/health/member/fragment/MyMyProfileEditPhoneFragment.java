/*
 * Screen that asks the server to text a check code to a phone number the user types, then moves on
 * to MyMyProfileEditPhoneFragment1. init inflates the layout, sets the title and back arrow, binds
 * the annotated views, and reads the stored member id. onClick sends either the code request or
 * the fragment switch. The outcome of the code request is shown as a toast, using either a fixed
 * text or the server's message.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyMyProfileGenderBean;
import com.meltaria.health.member.bean.MyMyProfileGenderBean.Response;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMyProfileEditPhoneFragment extends BaseFragment implements OnClickListener{
	@Bind(R.id.my_profile_phone_edit_phone)
    EditText myProfilePhoneEditPhone;
	
	@Bind(R.id.my_profile_phone_edit_num)
    fancybutton myProfilePhoneEditNum;
	@Bind(R.id.my_resigster_verifiedcode)
    EditText myResigsterVerifiedcode;
	@Bind(R.id.title_bar_rightZC)
    ImageView titleBarRightZC;
	@Bind(R.id.my_profile_phone_edit_bt)
    fancybutton myProfilePhoneEditBt;
	private String mMemberId;
	private String key;
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.my_profile_phone_edit, container, false);
		TextView title_bar_mid=(TextView) v.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("解绑手机");
		// The back arrow pops the back stack, returning to whatever screen added this one.
		final ImageView title_bar_left=(ImageView) v.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
			    fragmentManager.popBackStack();				
			}
		});
		// Binding happens after the title bar setup but before the listeners, which need the bound
		// buttons.
		ButterKnife.bind(this, v);
		myProfilePhoneEditNum.setOnClickListener(this);
		myProfilePhoneEditBt.setOnClickListener(this);
		// A missing preference gives null; mMemberId is later sent as the Id parameter.
		key=sharedPreferences.getString("key", null);
		mMemberId=sharedPreferences.getString("MemberId", null);
		return v;
	}
    @Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_profile_phone_edit_num:
			my_profile_phone_edit_num();
			break;
		case R.id.my_profile_phone_edit_bt:
			my_profile_phone_edit_bt();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Replaces whatever occupies id_my with a new MyMyProfileEditPhoneFragment1 and records the
	 * change on the back stack, so popping returns to this screen. commitAllowingStateLoss lets
	 * the switch go ahead even after the activity has saved its state.
	 */
	private void my_profile_phone_edit_bt() {
		MyMyProfileEditPhoneFragment1 mMyMyProfileEditPhoneFragment1=new MyMyProfileEditPhoneFragment1();
		FragmentTransaction transaction=getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_my, mMyMyProfileEditPhoneFragment1);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	private void my_profile_phone_edit_num() {
		String url = "https://api.member-app.example/AccountBind/SendCheckCodeToMobile";  
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();  
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Id", mMemberId));
		// The number is sent exactly as typed, so an empty field sends an empty Mobile value.
		nameValuePairs.add(new BasicNameValuePair("Mobile", myProfilePhoneEditPhone.getText().toString()));
		params.addBodyParameter(nameValuePairs);	
		httpUtils.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {  
		@Override  
		public void onSuccess(ResponseInfo<String> responseInfo) { 
			Gson gson=new Gson();
	        // The reply is parsed with the same bean as the profile requests, and its nested
	        // result flag chooses between the fixed success toast and the server's message.
	        MyMyProfileGenderBean myMyProfileGenderBean=gson.fromJson(responseInfo.result,MyMyProfileGenderBean.class);
	        Response response=myMyProfileGenderBean.getResponse();
	        if(response.isResult()){
	        	StringUtils.toast(getActivity(), "成功");
	        }else{
	        	StringUtils.toast(getActivity(), response.getMessage());
	        }
		}  
		@Override  
		public void onFailure(HttpException error, String msg) {  
			StringUtils.toast(getActivity(), "网络连接失败");
		}  
		});
	}
}
