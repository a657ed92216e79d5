/*
 * Lets the user enter a new address and posts it to the server. init wires the title-bar back
 * button to pop the back stack, and it takes the starting coordinates from the base class. The
 * pick button opens AddsUpdataActivity, and a reply with result code 9 fills in name, address text
 * and coordinates. Save sends these, together with MemberId and the "Key" preference as sign, as a
 * form POST. It then shows a toast with either success or the server's message.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.AddSelectListBean;
import com.meltaria.health.member.bean.AddsAddBean;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新增地址
 * 
 */
@SuppressLint("ValidFragment")
public class AddsAddFragment extends BaseFragment implements View.OnClickListener {

	private fancybutton addsadd_save;
	private fancybutton addsadd_updata;
	/**
	 * Coordinates are kept as strings because they are only ever sent as form values. They start
	 * as "0", are replaced in init, and are replaced again by a picked place.
	 */
	public String longitude = "0";

	public String latitude = "0";
	private EditText addsadd_adds1;
	private EditText addsadd_adds2;

	/**
	 * Set only by a picker reply. While it is null or empty, save sends the first address field as
	 * Name.
	 */
	private String name;

	public AddsAddFragment() {
	}

	public AddsAddFragment(int from) {
	}

	private List<AddSelectListBean.Resu> result;
	private int from;

	public AddsAddFragment(List<AddSelectListBean.Resu> result, int from) {
		this.result = result;
		this.from = from;
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View parent = inflater.inflate(R.layout.addsadd_fragment, container, false);
		TextView title_bar_mid = (TextView) parent.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("新增地址");
		ImageView title_bar_left = (ImageView) parent.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});

		addsadd_adds1 = (EditText) parent.findViewById(R.id.addsadd_adds1);
		addsadd_adds2 = (EditText) parent.findViewById(R.id.addsadd_adds2);
		addsadd_save = (fancybutton) parent.findViewById(R.id.addsadd_save);
		addsadd_updata = (fancybutton) parent.findViewById(R.id.addsadd_updata);
		addsadd_save.setOnClickListener(this);
		addsadd_updata.setOnClickListener(this);
		// These come from the base class, so an address saved without picking a place carries
		// those coordinates.
		longitude = longitude();// 经度
		latitude = latitude();
		return parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addsadd_updata:
			Intent intent = new Intent(getActivity(), AddsUpdataActivity.class);
			// Request code 1 is not checked later, because onActivityResult switches on the result
			// code only.
			startActivityForResult(intent, 1);
			break;
		case R.id.addsadd_save:
			save();
			break;
		}
	}

	private void save() {
		// Both values are read at save time, so a missing preference sends a null value in its
		// pair.
		String memberId = sharedPreferences.getString("MemberId", null);
		String key = sharedPreferences.getString("Key", null);
		String url = "https://api.member.example/member/AddMemberAddressById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		// For example, with no place picked and "Park Road" typed, both Name and Address are "Park
		// Road".
		if (StringUtils.isNullOrEmpty(name)) {
			nameValuePairs.add(new BasicNameValuePair("Name", addsadd_adds1.getText().toString()));
		} else {
			nameValuePairs.add(new BasicNameValuePair("Name", name));
		}
		nameValuePairs.add(new BasicNameValuePair("longitude", longitude));// 经度
		nameValuePairs.add(new BasicNameValuePair("latitude", latitude));// 纬度
		nameValuePairs.add(new BasicNameValuePair("Address", addsadd_adds1.getText().toString()));
		// IsDefault is always sent as an empty string.
		nameValuePairs.add(new BasicNameValuePair("IsDefault",""));
		nameValuePairs.add(new BasicNameValuePair("sign", key));
		nameValuePairs.add(new BasicNameValuePair("DetailedAddress", addsadd_adds2.getText().toString()));
		params.addBodyParameter(nameValuePairs);

		// onSuccess parses the body with Gson into AddsAddBean and toasts "成功" when isResult is
		// true, or else the server's message. onFailure shows the library's message.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Gson gson = new Gson();
				AddsAddBean mAddsAddBean = gson.fromJson(responseInfo.result, AddsAddBean.class);

				if (mAddsAddBean.getResponse().isResult()) {
					StringUtils.toast(getActivity(), "成功");
				} else {
					StringUtils.toast(getActivity(), mAddsAddBean.getResponse().getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				StringUtils.toast(getActivity(), msg);
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 9 is handled, so other codes, including a cancelled pick, leave name,
		// coordinates and text as they were.
		switch (resultCode) {
		case 9:
			name = data.getStringExtra("name");
			String adds = data.getStringExtra("adds");
			// A missing extra defaults to 0, which becomes "0.0" after the string concatenation
			// below. A value of 116.4 becomes "116.4".
			double longitude1 = data.getDoubleExtra("longitude1", 0);
			double latitude1 = data.getDoubleExtra("latitude1", 0);
			longitude =longitude1 + "";
			latitude = latitude1 + "";
			// Only the first field gets the picked address, while the detail field keeps what the
			// user typed.
			addsadd_adds1.setText(adds);
			break;
		}
	}
}
