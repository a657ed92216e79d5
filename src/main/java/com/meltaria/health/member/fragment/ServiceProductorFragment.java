/*
 * Lists the products offered in a city as a paged, pull-to-refresh list and opens a product's
 * details on tap. process fetches the first page, keeps result, derives totalpage from totalCount
 * and pageSize, and then sets the adapter. getnewdata appends further pages to that same list.
 * page tracks the last page requested, and onLoadingMore stops asking once page reaches totalpage.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.ServiceProductorListBean;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceProductorFragment extends BaseFragment implements
		OnItemClickListener, OnRefreshListener {

	private RefreshListView lv;
	private int pageSize;
	/**
	 * Number of the last page requested: getnewdata raises it before sending and lowers it again
	 * on failure.
	 */
	private int page = 1;
	private int totalpage;
	private int totalCount;
	/**
	 * Products shown in the list. The adapter holds this same list object, so rows added by
	 * getnewdata's addAll appear after notifyDataSetChanged.
	 */
	public List<com.meltaria.health.member.bean.ServiceProductorListBean.Resu> result;
	private ListAdapter adapter;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {

		process();

		View view = inflater.inflate(R.layout.service_productor, container,
				false);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("项目");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});

		lv = (RefreshListView) view
				.findViewById(R.id.service_productor_sercher_list);
		// Both pull-down refresh and load-more are turned on and reported to this class.
		lv.setEnableLoadingMore(true);
		lv.setEnablePullDownRefresh(true);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);

		return view;
	}

	private void process() {

		String url = "https://api.health-service.example/visit/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only CityId is sent here, with no Page parameter.
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ServiceProductorListBean mServiceProductorListBean = gson
								.fromJson(responseInfo.result.toString(),
										ServiceProductorListBean.class);
						result = mServiceProductorListBean.getResponse()
								.getResult();
						totalCount = mServiceProductorListBean.getResponse()
								.getTotalCount();
						pageSize = mServiceProductorListBean.getResponse()
								.getPageSize();

						// A pageSize of zero or less skips both the page count and the adapter,
						// which avoids dividing by zero. The float cast lets the result round up:
						// 45 items at 10 per page give ceil(4.5) = 5 pages, where integer division
						// would give 4.
						if (pageSize > 0) {
							totalpage = (int) Math.ceil((float) totalCount
									/ pageSize);
							process2(result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	protected void process2(
			List<com.meltaria.health.member.bean.ServiceProductorListBean.Resu> result) {
		adapter = new ListAdapter(result);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are read one position lower in result, so position 1 maps to result.get(0). The
		// details screen gets from = 0, so its pay step replaces id_service.
		ServiceProductorDetailsFragment mServiceProductorDetailsFragment = new ServiceProductorDetailsFragment(
				result.get(position - 1).getId(), result.get(position - 1).getShopId(),0);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_service, mServiceProductorDetailsFragment);
		// Hiding this fragment and putting the transaction on the back stack lets back return to
		// the list.
		transaction.hide(this);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	public class ListAdapter extends BaseAdapter {

		private List<com.meltaria.health.member.bean.ServiceProductorListBean.Resu> result;

		public ListAdapter(
				List<com.meltaria.health.member.bean.ServiceProductorListBean.Resu> result) {
			this.result = result;
		}

		@Override
		public int getCount() {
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
			System.out.println(position);
			Holder mHolder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.service_productor_list_item, null);
				mHolder = new Holder();

				mHolder.img = (ImageView) convertView
						.findViewById(R.id.service_productor_list_item_img);
				mHolder.name = (TextView) convertView
						.findViewById(R.id.service_productor_list_item_name);
				mHolder.oderprice = (TextView) convertView
						.findViewById(R.id.service_productor_list_item_oderprice);
				mHolder.shopprice = (TextView) convertView
						.findViewById(R.id.service_productor_list_item_shopprice);
				mHolder.description = (TextView) convertView
						.findViewById(R.id.service_productor_list_item_description);

				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			com.meltaria.health.member.bean.ServiceProductorListBean.Resu resu = result
					.get(position);
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			mHolder.name.setText(resu.getName());
			mHolder.oderprice.setText(resu.getOrderPrice());
			mHolder.shopprice.setText(resu.getShopPrice());
			mHolder.description.setText(resu.getDescription());

			return convertView;
		}

		public class Holder {
			public ImageView img;
			public TextView name;
			public TextView oderprice;
			public TextView shopprice;
			public TextView description;

		}
	}

	@Override
	public void OnPullDownRefresh() {
		// A refresh resets paging to the first page and reloads through process, which replaces
		// result and the adapter.
		page = 1;
		process();
		lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {
		// With page 5 of a totalpage of 5, nothing is requested and only the loading indicator is
		// ended.
		if (page >= totalpage) {
			lv.onRefreshFinish();
		} else {
			getnewdata();
		}
	}

	private void getnewdata() {
		// page rises before the request so that the Page parameter names the next page; after the
		// first page, spage is "2".
		page++;
		String spage = String.valueOf(page);
		String url = "https://api.health-service.example/visit/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The indicator ends as soon as a reply arrives, before the body is
						// parsed.
						lv.onRefreshFinish();
						Gson gson = new Gson();
						ServiceProductorListBean mServiceProductorListBean = gson
								.fromJson(responseInfo.result.toString(),
										ServiceProductorListBean.class);
						// New rows are appended to the list the adapter already holds, and the
						// adapter is then told to redraw.
						result.addAll(mServiceProductorListBean.getResponse()
								.getResult());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						lv.onRefreshFinish();
						// Rolling page back makes the next load-more ask for the same page again.
						page--;

					}
				});
	}
}
