/*
 * Shows a member's profile totals above a paged history of balance records. init finds the title
 * bar and list, then calls process, which reads MemberId and POSTs it for the profile, and
 * process2, which POSTs it for the first page of records. The two responses can arrive in either
 * order. The list response creates the adapter and a header holding the recharge, consume and
 * remainder fields, and each callback fills those fields only once the other's views or data
 * exist. Pull-down repeats both requests from page 1; loading more appends further pages through
 * getnewdata into the list the adapter holds.
 */
package com.meltaria.health.member.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.meltaria.health.member.bean.MyMoneyAdvancePaymentBean;
import com.meltaria.health.member.bean.MydataProfileBean;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMymoneyFragment extends BaseFragment implements OnRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Page tracking for loading more: pageSize and totalCount come from the first-page response,
	 * totalpage is derived from them, and page counts the pages loaded so far.
	 */
	private int  pageSize;
	private int  totalpage;
	private int  totalCount;
	private int page=1;
	private MydataProfileBean mMydataProfileBean;
	/**
	 * These header views stay null until processperparse2 inflates the header; processperparse
	 * treats a null view as a sign that the header does not exist yet.
	 */
	private TextView my_data_profile_tv_RechargeMoney;
	private TextView my_data_profile_tv_ConsumeMoney;
	private TextView my_data_profile_tv_RemainderMoney;
	private MyMoneyAdvancePaymentBean mMyMoneyAdvancePaymentBean;
	private List<MyMoneyAdvancePaymentBean.Resu> result;
	private String memberId;
	private String advancePaymentUrl;
	private Listadapter adapter;
	private View view;
	private ArrayList<Integer> attentionArr;
	private RefreshListView lv;
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.my_data_money, container, false);
		attentionArr = new ArrayList<Integer>();
		TextView title_bar_mid = (TextView)view.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("个人资料");
		ImageView title_bar_left = (ImageView)view.findViewById(R.id.title_bar_left);
		lv = (RefreshListView) view.findViewById(R.id.my_data_profile_tv_lv);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		// process has to run first, because it sets memberId, and process2 reads that field at
		// once when it builds its request.
		process();
		process2();
		return view;
	}
	private void process() {
		// Reads the "information" preferences on every call, so a pull refresh picks up a changed
		// MemberId.
		SharedPreferences sp = getActivity().getSharedPreferences("information", Activity.MODE_PRIVATE);
		memberId=sp.getString("MemberId", null);
		String url = "https://api.memberservice.example/member/getMemberById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new  ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						mMydataProfileBean = gson.fromJson(
								responseInfo.result, MydataProfileBean.class);
						// If the list response has not arrived yet, this does nothing;
						// processperparse2 later fills the header from mMydataProfileBean instead.
						processperparse();
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
					}
				});
	}

	protected void processperparse() {
		// The header views are created only in processperparse2, so a null remainder view means
		// the list response has not arrived yet.
		if (my_data_profile_tv_RemainderMoney != null) {
			MydataProfileBean.Resp.Resu profileResult = mMydataProfileBean.getResponse().getResult();
			my_data_profile_tv_RechargeMoney.setText(profileResult.getRechargeMoney());
			my_data_profile_tv_ConsumeMoney.setText(profileResult.getConsumeMoney());
			my_data_profile_tv_RemainderMoney.setText(profileResult.getRemainderMoney());
		}
	}
	/**
	 * Requests the first page of records with MemberId only and no page parameter.
	 */
	private void process2() {
		advancePaymentUrl = "https://api.memberservice.example/Member/AdvancePayment";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new  ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, advancePaymentUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stops when the fragment is detached, because processperparse2 inflates
						// views from getActivity.
						if (getActivity() == null) return;
						Gson gson = new Gson();
						mMyMoneyAdvancePaymentBean = gson.fromJson(
								responseInfo.result,
								MyMoneyAdvancePaymentBean.class);
						result = mMyMoneyAdvancePaymentBean.getResponse()
								.getResult();
						totalCount= mMyMoneyAdvancePaymentBean.getResponse()
								.getTotalCount();
						pageSize= mMyMoneyAdvancePaymentBean.getResponse()
								.getPageSize();
						// The list is built only for a positive page size. For example, totalCount
						// 25 and pageSize 10 give ceil(2.5) = 3 pages; the float cast keeps 25/10
						// from being cut down to 2.
						if(pageSize>0){
						totalpage =(int)Math.ceil((float)totalCount/pageSize);
						if (result != null) {
							processperparse2(result);
						}
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
					}
				});
	}
	
	protected void processperparse2(List<MyMoneyAdvancePaymentBean.Resu> result) {
		// Creates a new adapter on each successful first-page load, so a pull-down refresh drops
		// the pages appended earlier.
		adapter = new Listadapter(result);
		lv.setAdapter(adapter);
		// Inflates and attaches the header only the first time, while the remainder view is still
		// null. Later refreshes therefore do not add a second header.
		if (my_data_profile_tv_RemainderMoney == null) {
			LinearLayout my_data_money_topview = (LinearLayout) View.inflate(getActivity(), R.layout.my_data_money_topview, null);
			my_data_profile_tv_RechargeMoney = (TextView) my_data_money_topview.findViewById(R.id.my_data_profile_tv_RechargeMoney);
			my_data_profile_tv_ConsumeMoney = (TextView) my_data_money_topview.findViewById(R.id.my_data_profile_tv_ConsumeMoney);
			my_data_profile_tv_RemainderMoney = (TextView) my_data_money_topview.findViewById(R.id.my_data_profile_tv_RemainderMoney);
			lv.addCustomHeaderView(my_data_money_topview);
		}
		lv.setEnableLoadingMore(true);
		lv.setEnablePullDownRefresh(true);
		lv.setOnRefreshListener(this);
		// Covers the case where the profile response came first and processperparse had no header
		// to fill.
		if (mMydataProfileBean != null) {
			MydataProfileBean.Resp.Resu profileResult = mMydataProfileBean.getResponse()
					.getResult();
			my_data_profile_tv_RechargeMoney.setText(profileResult.getRechargeMoney());
			my_data_profile_tv_ConsumeMoney.setText(profileResult.getConsumeMoney());
			my_data_profile_tv_RemainderMoney.setText(profileResult.getRemainderMoney());
		}
	}
	// listview的条目的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void OnPullDownRefresh() {
		 page = 1;
		 process();
		 process2();
		 // Runs right after both requests are sent, before either response arrives.
		 lv.onRefreshFinish();
	}
	@Override
	public void onLoadingMore() {
		// Before the first list response, totalpage is 0, so no further page is requested. With
		// page 3 of 3, the toast is shown instead of a request.
		if (page >= totalpage) {
			lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata(advancePaymentUrl);
		}
	}
	private void getnewdata(String url) {
		// page goes up before the request and back down in onFailure, so a failed load retries the
		// same page next time.
		page++;
		advancePaymentUrl = "https://api.memberservice.example/Member/AdvancePayment";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new  ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lv.onRefreshFinish();
						Gson gson = new Gson();
						MyMoneyAdvancePaymentBean mMyMoneyAdvancePaymentBean = gson.fromJson(
								responseInfo.result.toString(),
								MyMoneyAdvancePaymentBean.class);
						// Adds rows to the list object the adapter holds, so notifyDataSetChanged
						// shows them without a new adapter.
						result.addAll(mMyMoneyAdvancePaymentBean.getResponse()
								.getResult());
						adapter.notifyDataSetChanged();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						page--;
						lv.onRefreshFinish();
					}
				});
	}
	// 自定义适配器
	class Listadapter extends BaseAdapter {
		/**
		 * Holds the same reference as the fragment's result field, so rows appended there reach
		 * this adapter.
		 */
		private List<MyMoneyAdvancePaymentBean.Resu> result;
		private int count=0;
		public Listadapter(List<MyMoneyAdvancePaymentBean.Resu> result) {
			this.result = result;
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			return result != null ? result.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return result.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Inflates a row and caches its views in a Holder tag only when nothing is recycled.
			// Recycled rows reuse the cached views.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.my_data_money_list_item, null);
				mHolder = new Holder();
				mHolder.mymymoney_list_item_transactionamount = (TextView) convertView
						.findViewById(R.id.mymymoney_list_item_transactionamount);
				mHolder.mymymoney_list_item_RemainderMoney = (TextView) convertView
						.findViewById(R.id.mymymoney_item_RemainderMoney);
				mHolder.mymymoney_list_item_time = (TextView) convertView
						.findViewById(R.id.mymymoney_item_time);
				mHolder.mymymoney_list_item = (LinearLayout) convertView
						.findViewById(R.id.mymymoney_list_item);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// A MoneyFlow of "0" shows the amount after a leading space in dark green. Any other
			// value shows it after a leading "-" in red. Both text and color are set on every
			// bind.
			if(result.get(position).getMoneyFlow().equals("0")){
			mHolder.mymymoney_list_item_transactionamount.setText(" "
					+ result.get(position).getMoney());
			mHolder.mymymoney_list_item_transactionamount.setTextColor(getResources().getColor(R.color.dark_green));
			}
			else{
				 mHolder.mymymoney_list_item_transactionamount.setText("-"
				 + result.get(position).getMoney());
				 mHolder.mymymoney_list_item_transactionamount.setTextColor(getResources().getColor(R.color.red));
			}
			// Each row also shows the record's Balance value exactly as the server returned it.
			mHolder.mymymoney_list_item_RemainderMoney
					.setText(result.get(position).getBalance());
			String createTime = result.get(position).getCreateTime();
			// The raw CreateTime string is reformatted by StringUtils.datechange3 before display.
			createTime = StringUtils.datechange3(createTime);
			mHolder.mymymoney_list_item_time.setText(createTime);
			// 斑马纹样式，每一条交替背景色
			if (position % 2 == 0) {
				// The background is set on every bind, in both branches, so a recycled row never
				// keeps the color of the row it showed before.
				mHolder.mymymoney_list_item.setBackgroundColor(Color
						.parseColor("#E6EAB7"));
				attentionArr.add(position);
			} else {
				mHolder.mymymoney_list_item.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
				attentionArr.add(position);
			}
			count++;
			return convertView;
		}
	}

	/**
	 * Caches the four child views of a row; getView stores it as the row's tag and fills it on
	 * each bind.
	 */
	public class Holder {
		public LinearLayout mymymoney_list_item;
		public TextView mymymoney_list_item_transactionamount;
		public TextView mymymoney_list_item_RemainderMoney;
		public TextView mymymoney_list_item_time;
	}
}
