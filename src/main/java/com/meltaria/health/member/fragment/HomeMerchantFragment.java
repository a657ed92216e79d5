/*
 * Shows a searchable, paged list of merchants that is fetched from the searchClub endpoint by POST
 * and bound to a pull-to-refresh list. A first page fetched without keywords is cached per city
 * and page, so the view can be built from cache instead of the network. process() loads page one
 * and replaces the adapter. getnewdata() appends later pages to the same list the adapter holds.
 * page, totalpage and result are shared by both request paths and by the item click handler.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.meltaria.health.member.bean.MerchantListBean;
import com.meltaria.health.member.util.ACache;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class HomeMerchantFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener,View.OnClickListener {
	protected static final String TAG = "HomeFragment";
	protected static final int JSON_SUC = 0;
	private SharedPreferences sharedPreferences;
	private RefreshListView lv;
	/**
	 * Holds the loaded merchants; the adapter keeps this same list instance, so later pages added
	 * here show up after notifyDataSetChanged.
	 */
	private List<MerchantListBean.Resu> result;
	private EditText et;
	private ListAdapter adapter;
	private int totalCount;// 商品总数
	private int pageSize;// 每页数量
	private int page = 1;// 第几页 默认第一页
	private int totalpage;// 共几页
	private String url;
	/**
	 * Caches raw JSON responses under keys built from the endpoint path, city id and page number.
	 */
	private ACache aCache;
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		aCache=ACache.get(getActivity());
		View view = inflater.inflate(R.layout.home_merchant, container, false);
		et = (EditText) view.findViewById(R.id.home_merchant_edittext);
		TextView home_merchant_search = (TextView) view.findViewById(R.id.home_merchant_search);
		ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
		
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// 返回上级界面
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		lv = (RefreshListView) view.findViewById(R.id.home_merchant);
		home_merchant_search.setOnClickListener(this);
		lv.setEnableLoadingMore(true);
		lv.setEnablePullDownRefresh(true);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
		// The cache is used only when a first-page entry exists for this city and the search box
		// is empty; otherwise the list is fetched from the network.
		if (aCache.isexists("/club/searchClub" + cityid + "1") && StringUtils.isNullOrEmpty(et.getText().toString())) {
			String asString = aCache.getAsString("/club/searchClub" + cityid + page);
			Gson gson = new Gson();
			MerchantListBean mMerchantListBean = gson.fromJson(asString.toString(), MerchantListBean.class);
			result = mMerchantListBean.getResponse().getResult();
			totalCount = mMerchantListBean.getResponse().getTotalCount();
			pageSize = mMerchantListBean.getResponse().getPageSize();

			if (pageSize > 0) {
				// Page count is rounded up, so a partial last page still counts: for example,
				// totalCount 45 and pageSize 20 give ceil(2.25) = 3 pages.
				totalpage = (int) Math.ceil((float) totalCount / pageSize);
				process2(result);
			}

			process2(result);
		} else {
			process();
		}
		lv.setOnItemClickListener(this);
		return view;
	}
	/*
	 * 请求
	 */
	private void process() {
		// Resets paging, so a search or pull-down always restarts from page one. That is also why
		// no page parameter is sent in this request.
		page = 1;
		url = "https://api.merchant-service.example/club/searchClub";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
		nameValuePairs.add(new BasicNameValuePair("Keywords", et.getText().toString()));
		params.addBodyParameter(nameValuePairs);
		// The callback runs asynchronously; result, totalCount and totalpage change only once the
		// response arrives.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The refresh indicator is stopped before parsing, so it ends even if the body is
				// malformed.
				lv.onRefreshFinish();
				if (StringUtils.isNullOrEmpty(et.getText().toString())) {
					// Only searches with no keywords are cached, keyed by city and page number, so a
					// keyword search never overwrites the default list.
					aCache.put("/club/searchClub" + cityid + page, responseInfo.result);
				}
				Gson gson = new Gson();
				MerchantListBean mMerchantListBean = gson.fromJson(responseInfo.result.toString(),
						MerchantListBean.class);
				result = mMerchantListBean.getResponse().getResult();
				totalCount = mMerchantListBean.getResponse().getTotalCount();
				pageSize = mMerchantListBean.getResponse().getPageSize();
				// When pageSize is zero or less, totalpage keeps its previous value and no adapter
				// is set, so a list already on screen stays unchanged.
				if (pageSize > 0) {
					totalpage = (int) Math.ceil((float) totalCount / pageSize);
					process2(result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv.onRefreshFinish();
			}
		});
	}

	protected void process2(List<MerchantListBean.Resu> result) {
		adapter = new ListAdapter(result);
		lv.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 隐藏软键盘
		InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// The position is shifted down by one before indexing result, so list position 1 opens the
		// first merchant. Details are pushed onto the back stack, so pressing back returns here.
		HomeMerchantDetailsFragment mMerchantDetailsFragment = new HomeMerchantDetailsFragment(
				result.get(position - 1).getId(), 1);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_content, mMerchantDetailsFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 下拉刷新事件
	 */
	@Override
	public void OnPullDownRefresh() {
		process();
		lv.onRefreshFinish();
	}

	/**
	 * 加载更多事件
	 */
	@Override
	public void onLoadingMore() {
		// Stops once the last known page is loaded; totalpage comes from the most recent
		// first-page response.
		if (page >= totalpage) {
			lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata(url);
		}
	}

	private void getnewdata(String url) {
		// The page number is advanced before the request is sent, so the request asks for the next
		// page.
		page = page + 1;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		nameValuePairs.add(new BasicNameValuePair("Keywords", et.getText().toString()));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.merchant-service.example/club/searchClub", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lv.onRefreshFinish();
				Gson gson = new Gson();
				MerchantListBean mMerchantListBean = gson.fromJson(responseInfo.result.toString(),
						MerchantListBean.class);
				// New rows are appended in place rather than replacing the list, so rows loaded
				// earlier stay and scroll position is kept. Pages after the first are not cached.
				result.addAll(mMerchantListBean.getResponse().getResult());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Rolls the page back so the next load-more asks for the same page again.
				page--;
				lv.onRefreshFinish();
			}
		});
	}

	/**
	 * Renders each merchant row, reusing recycled row views through the Holder stored in their
	 * tag.
	 */
	class ListAdapter extends BaseAdapter {
		private List<MerchantListBean.Resu> result;

		public ListAdapter(List<MerchantListBean.Resu> result) {
			this.result = result;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so an adapter created before any data arrives shows an
			// empty list instead of failing.
			return result != null ? result.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use the position, not the id, to identify a
			// merchant.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Row views are looked up only when a row is first inflated; recycled rows get their
			// views back from the tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.merchantlist_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) convertView.findViewById(R.id.merchantlist_item_img);
				mHolder.name = (TextView) convertView.findViewById(R.id.merchantlist_item_name);
				mHolder.merchantlist_item_Distance = (TextView) convertView
						.findViewById(R.id.merchantlist_item_Distance);
				mHolder.merchantlist_item_OrderQuantity = (TextView) convertView
						.findViewById(R.id.merchantlist_item_OrderQuantity);
				mHolder.adds = (TextView) convertView.findViewById(R.id.merchantlist_item_adds);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			MerchantListBean.Resu resu = result.get(position);
			// Loads the photo into the row's image view from the URL the merchant returns.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			// The display name is the merchant name followed directly by its branch name, with no
			// separator.
			mHolder.name.setText(resu.getName()+resu.getBranchName());
			mHolder.merchantlist_item_OrderQuantity.setText(resu.getOrderQuantity()+"人去过");
			mHolder.adds.setText(resu.getAddress());
			double distance = resu.getDistance();
			// Formats the distance with at most two decimals and no trailing zeros: 3.456 becomes
			// "3.46km" and 2.0 becomes "2km".
			DecimalFormat df = new DecimalFormat("#.##");
			String format = df.format(distance);
			mHolder.merchantlist_item_Distance.setText(format + "km");
			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView does not look them up again on every bind.
	 */
	public class Holder {
		public ImageView img;
		public TextView name;
		public TextView merchantlist_item_Distance;
		public TextView merchantlist_item_OrderQuantity;
		public TextView adds;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Running a search restarts paging with the current keyword text. The results are cached
		// only when the box is empty.
		case R.id.home_merchant_search:
			process();
			break;
		}
	}
}
