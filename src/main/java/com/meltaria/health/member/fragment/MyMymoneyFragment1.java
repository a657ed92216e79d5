/*
 * Shows the member's wallet screen. It inflates the layout, binds its views and fetches the
 * member's profile over HTTP to fill in the balance text. Taps on four controls each push a
 * fragment that replaces this one in the R.id.id_my container. Binding happens in init and
 * unbinding in onDestroyView, and the balance request is asynchronous and may finish after either
 * one. For that reason its callback checks a bound field before it touches the view.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meltaria.health.member.bean.MyMoneyAdvancePaymentBean;
import com.meltaria.health.member.bean.MydataProfileBean;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMymoneyFragment1 extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private View view;
	private MydataProfileBean mMydataProfileBean;
	private ArrayList<Integer> attentionArr;
	private RefreshListView lv;
	private int page = 1;
	private String memberId;
	private String url1;
	private int totalCount;
	private int totalpage;
	private TextView my_data_profile_tv_RemainderMoney;
	private TextView my_data_profile_tv_ConsumeMoney;
	private TextView my_data_profile_tv_RechargeMoney;
	private int pageSize;
	private List<MyMoneyAdvancePaymentBean.Resu> result;
	private MyMoneyAdvancePaymentBean mMyMoneyAdvancePaymentBean;
	@Bind(R.id.my_data_money1_balance)
	LinearLayout myDataMoney1Balance;
	@Bind(R.id.my_data_money1_blance)
	TextView myDataMoney1Blance;
	@Bind(R.id.my_data_money1_bt)
	fancybutton myDataMoney1Bt;
	@Bind(R.id.my_data_money1_pay)
	LinearLayout myDataMoney1Pay;
	@Bind(R.id.my_data_money1_findpay)
	LinearLayout myDataMoney1Findpay;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.my_data_money1, container, false);
		// Binding has to come before the setOnClickListener calls below, which would otherwise run
		// on null fields.
		ButterKnife.bind(this, view);
		attentionArr = new ArrayList<Integer>();
		TextView title_middle = (TextView) view.findViewById(R.id.title_bar_mid);
		title_middle.setText("我的钱包");
		ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
		lv = (RefreshListView) view.findViewById(R.id.my_data_profile_tv_lv);
		// The back arrow pops the activity's support fragment back stack, which undoes the
		// transaction that pushed this screen.
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		// load() only starts the request; the balance text is filled in later, in its callback.
		load();
		myDataMoney1Balance.setOnClickListener(this);
		myDataMoney1Bt.setOnClickListener(this);
		myDataMoney1Pay.setOnClickListener(this);
		myDataMoney1Findpay.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Unbinding nulls the @Bind fields. The load callback relies on this to skip updating a
	    // view that no longer exists.
	    ButterKnife.unbind(this);
	  }
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the four wallet controls are registered with this listener,
		// and any other id falls through to default.
		switch (v.getId()) {
		case R.id.my_data_money1_balance:
			my_data_money1_balance();
			break;
		case R.id.my_data_money1_bt:
			my_data_money1_bt();
			break;
		case R.id.my_data_money1_pay:
			my_data_money1_pay();
			break;
		case R.id.my_data_money1_findpay:
			my_data_money1_findpay();
			break;

		default:
			break;
		}
		
	}

	/**
	 * All four navigation methods share one pattern. A new fragment replaces the content of
	 * R.id.id_my, and the transaction goes on the back stack with no name so that back returns
	 * here. commitAllowingStateLoss commits even after the activity state has been saved, and the
	 * transaction is lost if that state is later restored.
	 */
	private void my_data_money1_findpay() {
		MyFindPayPasswordFragment mMyFindPayPasswordFragment = new MyFindPayPasswordFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_my, mMyFindPayPasswordFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	private void my_data_money1_pay() {
		MyPayPasswordUpFragment mMyPayPasswordUpFragment = new MyPayPasswordUpFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_my, mMyPayPasswordUpFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	private void my_data_money1_bt() {
		MyRechargeFragment mMyRechargeFragment = new MyRechargeFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_my, mMyRechargeFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	private void my_data_money1_balance() {
		MyMymoneyBlanceFragment mMyMymoneyBlanceFragment = new MyMymoneyBlanceFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_my, mMyMymoneyBlanceFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Loads the member profile and shows the remaining balance.
	 */
	private void load() {
		// MemberId is read from the inherited sharedPreferences and is null when the key is
		// absent.
		memberId = sharedPreferences.getString("MemberId", null);
		String url = "https://api.wellness-app.example/member/getMemberById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("MemberId", memberId));
		params.addBodyParameter(paramsList);
		// The POST body carries only MemberId, and the JSON profile in the reply is parsed in
		// onSuccess.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The view may have been destroyed and unbound before the response
						// arrives. In that case the field is null and the result is dropped.
						if (myDataMoney1Blance == null) return;
						Gson gson = new Gson();
						mMydataProfileBean = gson.fromJson(
								responseInfo.result, MydataProfileBean.class);
						// Only the remaining-money value from the profile is displayed; the whole
						// parsed bean is kept in mMydataProfileBean.
						myDataMoney1Blance.setText(mMydataProfileBean.getResponse().getResult().getRemainderMoney());
					}
					// On failure nothing is shown, and the balance text keeps whatever the layout
					// gave it.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

}
