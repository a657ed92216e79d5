/*
 * Shows the signed-in member's cash coupon balance and a paged, pull-to-refresh list of their
 * coupons. init inflates the layout, reads MemberId from the shared preferences, wires the back
 * arrow and the activation button, then sends two independent POST requests: load fills the
 * balance text, and load2 fetches the coupon list into the shared result list and builds the
 * adapter. Loading more goes through getnewdata, which advances page, appends the next page to
 * result and notifies the adapter. totalpage, set by load2, decides when loading more stops.
 * MyAdapter reads result directly, so that list must be set before the adapter is created.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.meltaria.health.member.bean.MyCashcoupouBean;
import com.meltaria.health.member.bean.MydataProfileBean;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 抵用券
 */
public class MyCashcoupouFragment extends BaseFragment implements
		OnRefreshListener {
	private View view;
	private TextView my_cashcoupou_blance;
	private RefreshListView my_cashcoupou_lv;
	private MyAdapter adapter;
	/**
	 * Shared by load2, getnewdata and MyAdapter: load2 replaces the whole list, and getnewdata
	 * appends to it.
	 */
	private List<MyCashcoupouBean.Response.Result> result;
	private fancybutton my_cashcoupou_active;
	private String memberId;
	private String url;
	/**
	 * 1-based index of the last page loaded. It is reset to 1 on pull-down, incremented before
	 * each load-more request and decremented again if that request fails.
	 */
	private int page = 1;
	/**
	 * Set in load2 from TotalCount and PageSize and compared with page in onLoadingMore. It stays
	 * 0 until the first list response arrives.
	 */
	private int totalpage;
	private int totalCount;
	private int pageSize;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {

		view = inflater.inflate(R.layout.my_cashcoupou, container, false);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("我的现金券");
		my_cashcoupou_blance = (TextView) view
				.findViewById(R.id.my_cashcoupou_blance);
		my_cashcoupou_lv = (RefreshListView) view
				.findViewById(R.id.my_cashcoupou_lv);
		my_cashcoupou_active = (fancybutton) view
				.findViewById(R.id.my_cashcoupou_active);

		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops this screen to return to the fragment whose transaction added it to the
				// back stack.
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		// Read once here and used by load and getnewdata; load2 reads its own local copy. It is
		// null if no MemberId was stored.
		memberId = sharedPreferences.getString("MemberId", null);
		my_cashcoupou_lv.setEnableLoadingMore(true);
		my_cashcoupou_lv.setEnablePullDownRefresh(true);
		my_cashcoupou_lv.setOnRefreshListener(this);
		// 绑定优惠券
		my_cashcoupou_active.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {

				// Replaces the id_my container and adds the transaction to the back stack, so
				// pressing back returns to this list. commitAllowingStateLoss commits even after
				// the host has saved its state, at the cost of the change possibly being lost on
				// restore.
				MyCashcoupouActivationFragment mMyCashcoupouActivationFragment = new MyCashcoupouActivationFragment();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.id_my,
						mMyCashcoupouActivationFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();

			}
		});

		// Both requests are asynchronous and independent, so their responses may arrive in either
		// order.
		load();
		load2();

		return view;
	}

	// 查询抵用券
	private void load2() {
		String memberId = sharedPreferences.getString("MemberId", null);
		String url = "https://api.healthapp.example/Member/GetCouponListById";
		// 封装POST请求所携带的参数
		HttpUtils httpUtils = new HttpUtils();
		// Only MemberId is posted here; getnewdata also adds a page parameter for later pages.
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Gson gson = new Gson();
						MyCashcoupouBean mMyCashcoupouBean = gson.fromJson(
								responseInfo.result,
								MyCashcoupouBean.class);

						// Replaces the list reference. The adapter only sees the new list because
						// process builds a fresh adapter that reads this field.
						result = mMyCashcoupouBean.getResponse().getResult();
						// Uses float division before ceil so a partial last page still counts. For
						// example, TotalCount 23 with PageSize 10 gives 2.3, which rounds up to 3
						// pages.
						totalpage = (int) Math.ceil((float) mMyCashcoupouBean.getResponse().getTotalCount() / mMyCashcoupouBean.getResponse().getPageSize());

						// On a null or empty list, process is skipped, so the ListView keeps
						// whatever adapter it already had, or none on the first load.
						if (!StringUtils.isNullOrEmpty(result)) {
							process();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void process() {
		// A new adapter is built on each refresh. It takes no data because it reads the result
		// field itself.
		adapter = new MyAdapter();
		my_cashcoupou_lv.setAdapter(adapter);

	}

	private void load() {
		// Fetches the member profile only to show its RemainderCoupon value in the balance text.
		String url = "https://api.healthapp.example/member/getMemberById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));

		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						MydataProfileBean mMydataProfileBean = gson.fromJson(
								responseInfo.result, MydataProfileBean.class);

						my_cashcoupou_blance
								.setText(mMydataProfileBean.getResponse()
										.getResult().getRemainderCoupon());

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * Backed directly by the fragment's result list. Appending to result and then calling
	 * notifyDataSetChanged is enough to show more rows.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {

			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids do not distinguish rows.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Holder mHolder;
			MyCashcoupouBean.Response.Result resu = result.get(position);

			// Holder pattern: child views are looked up once when a row is inflated and cached
			// through setTag; recycled rows reuse the cached views.
			if (view == null) {
				view = View.inflate(getActivity(), R.layout.my_cashcoupou_item,
						null);
				mHolder = new Holder();

				mHolder.my_cashcoupon_item_mum = (TextView) view
						.findViewById(R.id.my_cashcoupon_item_mum);
				mHolder.my_cashcoupon_item_time = (TextView) view
						.findViewById(R.id.my_cashcoupon_item_time);
				mHolder.my_cashcoupon_item_cash = (TextView) view
						.findViewById(R.id.my_cashcoupon_item_cash);
				mHolder.my_cashcoupon_item_nowcash = (TextView) view
						.findViewById(R.id.my_cashcoupon_item_nowcash);
				mHolder.my_cashcoupon_item_usedcash = (TextView) view
						.findViewById(R.id.my_cashcoupon_item_usedcash);
				mHolder.my_cashcoupon_item_bt = (fancybutton) view
						.findViewById(R.id.my_cashcoupon_item_bt);
				mHolder.my_cashcoupon_item_img = (ImageView) view
						.findViewById(R.id.my_cashcoupon_item_img);

				view.setTag(mHolder);
			} else {
				mHolder = (Holder) view.getTag();
			}
			mHolder.my_cashcoupon_item_mum.setText("券号:"
					+ resu.getCouponNo());
			// EndTime is turned into a string and then formatted by StringUtils.datechange for
			// display.
			String datechange = StringUtils.datechange(String.valueOf(resu.getEndTime()));
			mHolder.my_cashcoupon_item_time.setText("有效期:" + datechange);
			mHolder.my_cashcoupon_item_cash.setText(String.valueOf("￥"
					+ resu.getTotalAmount()));
			mHolder.my_cashcoupon_item_nowcash.setText(String
					.valueOf("金  额:￥" + resu.getTotalAmount()));
			mHolder.my_cashcoupon_item_usedcash.setText(String
					.valueOf("以使用:￥" + resu.getUsedAmount()));

			// a recycled row may still show another coupon's badge
			mHolder.my_cashcoupon_item_bt.setVisibility(View.GONE);
			mHolder.my_cashcoupon_item_img.setVisibility(View.GONE);
			// Status chooses the badge: 1 shows the button, 2 the used image and 3 the timeout
			// image. Any other value leaves both badges hidden after the reset above.
			if (resu.getStatus() == 1) {

				mHolder.my_cashcoupon_item_bt.setVisibility(View.VISIBLE);
			} else if (resu.getStatus() == 2) {
				mHolder.my_cashcoupon_item_img.setVisibility(View.VISIBLE);
				mHolder.my_cashcoupon_item_img.setImageResource(R.drawable.used);
			} else if (resu.getStatus() == 3) {
				mHolder.my_cashcoupon_item_img.setVisibility(View.VISIBLE);
				mHolder.my_cashcoupon_item_img.setImageResource(R.drawable.timeout);
			}

			return view;
		}

		/**
		 * Cached child views for one row, stored as that row view's tag.
		 */
		public class Holder {

			public TextView my_cashcoupon_item_mum;
			public TextView my_cashcoupon_item_time;
			public TextView my_cashcoupon_item_usedcash;
			public ImageView my_cashcoupon_item_img;
			public fancybutton my_cashcoupon_item_bt;
			public TextView my_cashcoupon_item_cash;
			public TextView my_cashcoupon_item_nowcash;
		}

	}

	@Override
	public void OnPullDownRefresh() {
		// Resetting page to 1 makes the next load-more request ask for page 2.
		page = 1;
		load2();// 初始化数据
		// load2 is asynchronous, so this runs before its response arrives.
		my_cashcoupou_lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {

		// With totalpage 3, loading more while on page 3 stops here and shows a toast, while page
		// 2 goes on to fetch page 3. If totalpage is still 0, loading more also stops here.
		if (page >= totalpage) {
			my_cashcoupou_lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata(url);
		}

	}

	private void getnewdata(String urlString) {
		// Incremented before sending so the request asks for the next page. onFailure undoes the
		// increment, so a retry asks for the same page again.
		page++;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));

		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.healthapp.example/Member/GetCouponListById", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						my_cashcoupou_lv.onRefreshFinish();
						Gson gson = new Gson();
						MyCashcoupouBean mMyCashcoupouBean = gson.fromJson(
								responseInfo.result.toString(),
								MyCashcoupouBean.class);
						// Appends to the same list MyAdapter reads, then notifyDataSetChanged
						// redraws the list with the extra rows.
						result.addAll(mMyCashcoupouBean.getResponse()
								.getResult());
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						page--;
						my_cashcoupou_lv.onRefreshFinish();

					}
				});

	}

}
