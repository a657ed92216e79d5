/*
 * Changes the member's password. The update button requires the new and confirm fields to match,
 * then posts MemberId and the stored Key as "sign" with the old and new passwords, both read from
 * the "information" preferences written at login. A "false" result shows the server's error
 * message. A "true" result shows success and puts a new MyDataFragment in the container of
 * whichever fragment getVisibleFragment finds visible. Tapping the blank space hides the keyboard.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyMyPasswordModBean;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMyPasswordFragment extends  BaseFragment implements OnClickListener{
    private EditText passwordmod_oldpassword;
	private EditText passwordmod_newpassword;
	private EditText passwordmod_vpassword;
	/**
	 * The fragment last found visible or switched to; TswitchContent compares against it to skip a
	 * switch to the current fragment.
	 */
	private Fragment mContent;
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
			View view = inflater.inflate(R.layout.my_data_password, container, false);
				TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);
				tv.setText("修改密码");
				ImageView title_bar_left = (ImageView) view
						.findViewById(R.id.title_bar_left);
				title_bar_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back goes through the activity's onBackPressed instead of popping this
						// fragment directly.
						getActivity().onBackPressed();
					}
				});

				fancybutton passwordmod_updatepasswordbt=(fancybutton) view.findViewById(R.id.passwordmod_updatepasswordbt);
				passwordmod_updatepasswordbt.setOnClickListener(this);
				LinearLayout sapace=(LinearLayout) view.findViewById(R.id.space);
				sapace.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus must return a view here, since its window token is read
						// without a check.
						im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				passwordmod_oldpassword=(EditText) view.findViewById(R.id.passwordmod_oldpassword);
				passwordmod_newpassword=(EditText) view.findViewById(R.id.passwordmod_newpassword);
				passwordmod_vpassword=(EditText) view.findViewById(R.id.passwordmod_vpassword);
			return view;
	}
	
	/**
	 * The only check is exact string equality of new and confirm, so two empty fields pass; the
	 * old password is sent as typed, and absent preference keys send null for MemberId and sign.
	 */
	private void passwordmod_updatepasswordbt(){
		       if(passwordmod_newpassword.getText().toString().equals(passwordmod_vpassword.getText().toString())){
			        String url = "https://api.member-app.example/member/passwordMod";
			        HttpUtils httpUtils = new HttpUtils();
			        RequestParams params = new RequestParams();
			        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			        SharedPreferences  settings = getActivity()
					.getSharedPreferences("information", Context.MODE_PRIVATE);
			        String mKey = settings.getString("Key", null);
			        String mMemberId = settings.getString("MemberId", null);
			        nameValuePairs.add(new BasicNameValuePair("MemberId"
							, mMemberId));
			        nameValuePairs.add(new BasicNameValuePair("OldPassword"
							, passwordmod_oldpassword.getText().toString()));
			        nameValuePairs.add(new BasicNameValuePair("newPassword"
							, passwordmod_newpassword.getText().toString()));
			        nameValuePairs.add(new BasicNameValuePair("sign"
							, mKey));
			        params.addBodyParameter(nameValuePairs);
			        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
						// The failure message from the HTTP library is shown as is.
						StringUtils.toast(getActivity(), msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Stops if the fragment is detached before the reply arrives.
							if (getActivity() == null) return;
							Gson gson = new Gson();
							MyMyPasswordModBean mPasswordModBean = gson.fromJson(
									responseInfo.result,
									MyMyPasswordModBean.class);
							 // A result other than "true" or "false" matches neither branch and
							 // shows nothing.
							 if(mPasswordModBean.getResponse().getResult().equals("false")){
								 StringUtils.toast(getActivity(), mPasswordModBean.getResponse().getErrorMessage());
							 } else if(mPasswordModBean.getResponse().getResult().equals("true")){
								 StringUtils.toast(getActivity(), "修改成功");
								 MyDataFragment mydf=new MyDataFragment();
								 // Needs some fragment to be visible, because its container ID is
								 // read on the next lines.
								 mContent = getVisibleFragment();
							        FragmentTransaction transaction = getFragmentManager()
									.beginTransaction();
							        // The new MyDataFragment takes the visible fragment's
							        // container; with no back-stack entry, Back does not return to
							        // the password screen.
							        transaction.replace(mContent.getId(),
									mydf);
								    transaction.commitAllowingStateLoss();
							 }
						}
			        });
			        }else{
			        	StringUtils.toast(getActivity(), "密码不一致");	
		     }
	}
    
	/**
	 * Walks the support manager's fragments in list order, skips null entries, and returns the
	 * first visible one, or null when none is visible.
	 */
	public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }
	
	/**
	 * Does nothing when the target is already mContent. Otherwise it hides from, and either adds
	 * the target to id_content under tag "OK" the first time or shows it if already added, so each
	 * target is created once; the switch is on the back stack.
	 */
	public void TswitchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.addToBackStack(null);
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.id_content, to, "OK").commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
	
	/**
	 * Only the update button is dispatched; other IDs are ignored.
	 */
	public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.passwordmod_updatepasswordbt:
	           passwordmod_updatepasswordbt();
	            break;
	        default:
	            break;
	        }
	}
}
