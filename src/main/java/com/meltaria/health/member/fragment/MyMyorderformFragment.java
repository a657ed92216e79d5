/*
 * Shows the signed-in member's order list in a RefreshListView. It reads MemberId from the
 * "information" preferences and POSTs it to the order-list endpoint. The first response is parsed
 * with Gson and sets result, pageSize, totalCount and totalpage, then builds a ListAdapter over
 * result; pulling down repeats that first request. Loading more sends the next page number,
 * appends the new orders to the same result list the adapter holds, and notifies it. Tapping a row
 * swaps this fragment for MyMyorderformDetailsFragment with that order's id, on the back stack.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean;
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean.Resu;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 订单列表*/
public class MyMyorderformFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener {

	private RefreshListView my_myoderform_lv;
	/**
	 * The 1-based page last requested; init and pull-down reset it to 1, and getnewdata raises it
	 * before each load-more request.
	 */
	private int page;
	private int pageSize;
	private int totalCount;
	/**
	 * Stays 0 until a response with a positive pageSize arrives, so onLoadingMore makes no request
	 * before then.
	 */
	private int totalpage;
	/**
	 * The list from the latest first-page response; ListAdapter keeps this same reference, so
	 * items appended here show up in the rows.
	 */
	List<Resu> result;
	private ListAdapter adapter;
	private String url;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {

		page = 1;
		// process only starts the request; its callback uses my_myoderform_lv, which is assigned
		// further down before this method returns.
		process();
		View view = inflater.inflate(R.layout.my_myoderform_list, container,
				false);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("订单列表");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				// The back arrow pops the back stack, showing whatever fragment was below this
				// one.
				fragmentManager.popBackStack();

			}
		});
		my_myoderform_lv = (RefreshListView) view
				.findViewById(R.id.my_myoderform_lv);
		my_myoderform_lv.setOnItemClickListener(this);
		my_myoderform_lv.setEnableLoadingMore(true);
		my_myoderform_lv.setEnablePullDownRefresh(true);
		// 设置监听事件
		my_myoderform_lv.setOnRefreshListener(this);
		return view;

	}

	/*
	 * s获取网络数据的参数*/
	private void process() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("information", Context.MODE_PRIVATE);
		// Null when no MemberId has been saved.
		String memberId = sharedPreferences.getString("MemberId", null);

		url = "https://api.member-service.example/member/orderList";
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
						CopyOfMyMyorderformListBean mCopyOfMyMyorderformListBean = gson
								.fromJson(responseInfo.result.toString(),
										CopyOfMyMyorderformListBean.class);
						result = mCopyOfMyMyorderformListBean.getResponse()
								.getResult();

						totalCount = mCopyOfMyMyorderformListBean.getResponse()
								.getTotalCount();
						pageSize = mCopyOfMyMyorderformListBean.getResponse()
								.getPageSize();
						// A non-positive pageSize skips both the page count and the adapter,
						// leaving the list as it was. Example: totalCount 45 and pageSize 10 give
						// ceil(4.5) = 5 pages.
						if (pageSize > 0) {// 一页有多少条数据
							totalpage = (int) Math.ceil(totalCount
									/ (float) pageSize);
							processtwo(result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Builds a fresh adapter each time, so a pull-down refresh replaces the old rows instead of
	 * adding to them.
	 */
	protected void processtwo(List<Resu> result) {
		adapter = new ListAdapter(result);
		my_myoderform_lv.setAdapter(adapter);

	}

	/*
	 * 判断跳转*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes result at position - 1, so row position 1 opens result.get(0); id is not used
		// because getItemId always returns 0.
		MyMyorderformDetailsFragment mMyMyorderformDetailsFragment = new MyMyorderformDetailsFragment(
				result.get(position - 1).getId());
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyMyorderformDetailsFragment);
		// Hides this fragment and records the transaction, so popping the back stack shows this
		// list again.
		transaction.hide(MyMyorderformFragment.this);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/*
	 * 下拉刷新*/
	@Override
	public void OnPullDownRefresh() {
		page = 1;
		process();
		// Runs right after process has only started its request, so the refresh indicator ends
		// before the new data arrives.
		my_myoderform_lv.onRefreshFinish();
	}

	/* 上拉加载 */
	@Override
	public void onLoadingMore() {
		// Example: with totalpage 5, pages 1 through 4 send a request, while page 5 only ends the
		// loading state.
		if (page >= totalpage) {
			my_myoderform_lv.onRefreshFinish();
		} else {
			getnewdata(url);
		}
	}

	private void getnewdata(String requestUrl) {
		// Raised before sending, so the first load-more after a refresh asks for page 2; a failed
		// request does not roll it back.
		page += 1;
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("information", Context.MODE_PRIVATE);
		String memberId = sharedPreferences.getString("MemberId", null);

		url = "https://api.member-service.example/member/orderList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						my_myoderform_lv.onRefreshFinish();
						System.out.println(responseInfo.result.toString());
						Toast.makeText(getActivity(),
								responseInfo.result.toString(),
								Toast.LENGTH_LONG);
						Gson gson = new Gson();
						CopyOfMyMyorderformListBean mCopyOfMyMyorderformListBean = gson
								.fromJson(responseInfo.result.toString(),
										CopyOfMyMyorderformListBean.class);

						// Appends into the list the adapter shares, and notifyDataSetChanged then
						// redraws with the extra rows.
						result.addAll(mCopyOfMyMyorderformListBean
								.getResponse().getResult());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						my_myoderform_lv.onRefreshFinish();
						Toast.makeText(getActivity(), "dd", Toast.LENGTH_LONG);
					}
				});
	}

	/**
	 * Turns a list of Resu orders into rows showing the photo, club name, product name and order
	 * amount.
	 */
	class ListAdapter extends BaseAdapter {

		private List<Resu> result;

		public ListAdapter(List<Resu> result) {
			this.result = result;
		}

		@Override
		public int getCount() {
			// A null list, as when the response held no result, shows as empty instead of
			// throwing.
			return result != null ? result.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Holder mHolder;
			// Only new rows are inflated and get their views cached in a Holder; recycled rows
			// reuse the Holder kept in their tag.
			if (convertView == null) {
				view = View.inflate(getActivity(),
						R.layout.my_myoderform_list_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) view
						.findViewById(R.id.my_myoderform_list_item_photo);
				mHolder.name = (TextView) view
						.findViewById(R.id.my_myoderform_list_item_manchantname);
				mHolder.productor = (TextView) view
						.findViewById(R.id.my_myoderform_list_item_productor);
				mHolder.price = (TextView) view
						.findViewById(R.id.my_myoderform_list_item_price);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (Holder) view.getTag();
			}
			Resu resu = result.get(position);
			// A new BitmapUtils on each call, set to ARGB_4444, loads the order photo into the
			// row's image view.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
			bitmapUtils.display(mHolder.img, resu.getOrderPhoto());
			mHolder.name.setText(resu.ClubName);
			mHolder.productor.setText(resu.getShopProductName());
			// Appending an empty string turns the amount into text for setText.
			mHolder.price.setText(resu.getOrderAmount() + "");
			return view;
		}
	}

	/**
	 * Caches a row's four child views, so getView skips repeated findViewById on recycled rows.
	 */
	public class Holder {
		public ImageView img;
		public TextView name;
		public TextView productor;
		public TextView price;
	}
}
