/*
 * Fetches a product list for one category from a remote search service and shows it in a
 * refreshable list. The category id comes from newInstance, pid or pid1, and is carried across
 * recreation in the saved-state bundle. init reads the stored coordinates and starts the first
 * request. load and load1 parse a response the same way, work out the page count and pass it to
 * process, which replaces the shared result list and then either builds the adapter or refreshes
 * it. pid and pid1 need init to have run first, because process uses the list view that init
 * finds.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeSerchListBean;
import com.meltaria.health.member.bean.ServiceProductorListBean;
import com.meltaria.health.member.view.RefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductFragmentList extends BaseFragment implements OnItemClickListener {
	private static final String KEY_CONTENT = "TestFragment:Content";
	private String mContent = "";
	private ListAdapter adapter;
	boolean titile_left_viesble = false;
	private List<HomeSerchListBean.Resu> result;
	private List<ServiceProductorListBean.Resu> result2;
	private String pidid;
	private TextView text, product_list_tv;
	private Switch product_list_sw;
	private RefreshListView product_list_lv;
	private String longitude, latitude;
	/**
	 * Paging figures are filled from each response. page is never assigned in this class, so every
	 * load sends its default 0.
	 */
	private int totalCount, pageSize, page;
	private int totalpage;
	/**
	 * Starts true, so load results rebuild the adapter. load1 clears it and nothing sets it back.
	 */
	private boolean notify = true;

	/**
	 * The category is kept by the new instance alone, so several instances each list their own.
	 */
	public static ProductFragmentList newInstance(String pid) {
		ProductFragmentList mProductFragmentList = new ProductFragmentList();
		mProductFragmentList.pidid = pid;

		return mProductFragmentList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the framework recreates the fragment it does not go through newInstance, so the
		// category is read back from the bundle written in onSaveInstanceState.
		if (savedInstanceState != null) {
			pidid = savedInstanceState.getString("pidid");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pidid", pidid);
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.product_list, container, false);

		product_list_lv = (RefreshListView) view.findViewById(R.id.product_list_lv);
		// sharedPreferences and cityid are inherited fields. Either coordinate is null when its
		// preference was never stored.
		sharedPreferences = getActivity().getSharedPreferences("information", Context.MODE_PRIVATE);
		longitude = sharedPreferences.getString("longitude", null);
		latitude = sharedPreferences.getString("latitude", null);

		// The first request goes out while the view is being built, and its callback later needs
		// product_list_lv, which is assigned above.
		load();
		return view;
	}

	private void load() {
		String url = "https://api.member.example/group/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The request body carries city, category, the stored coordinates and the page number as
		// form fields.
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				HomeSerchListBean mHomeSerchListBean = gson.fromJson(responseInfo.result, HomeSerchListBean.class);
				totalCount = mHomeSerchListBean.getResponse().getTotalCount();
				pageSize = mHomeSerchListBean.getResponse().getPageSize();
				if (pageSize > 0) {
					// The page count rounds up: 23 items at 10 per page gives 2.3, so 3 pages. A
					// pageSize of zero or less leaves totalpage at its previous value.
					totalpage = (int) Math.ceil((float) totalCount / pageSize);
				}
				process(mHomeSerchListBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	protected void process(HomeSerchListBean mHomeSerchListBean) {
		HomeSerchListBean.Resp resp = mHomeSerchListBean.getResponse();
		// The adapter reads this field directly, so replacing the list here is what changes the
		// rows shown.
		result = resp.getResult();
		// The first result creates the adapter, even when load1 has already set notify to false.
		// Once load1 has run, notify stays false, so later results only refresh.
		if (notify || adapter == null) {
			adapter = new ListAdapter();
			product_list_lv.setAdapter(adapter);
			product_list_lv.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sets a new category and reloads through load. mContent comes back unchanged, since nothing
	 * in this class assigns it after its declaration.
	 */
	public String pid(String pidid) {
		init(pidid);
		return mContent;
	}

	public void init(String pidid) {
		this.pidid = pidid;
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public class Holder {
		public ImageView img;
		public TextView name;
		public TextView price;
		public TextView buyinfo_list_item_shopprice;
		public TextView buyinfo_list_item_TodayOrderQuantity;
		public TextView one_list_item_distance;
	}

	/**
	 * Shows rows from the fragment's result field rather than from a list of its own.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows until the first response arrives, so the adapter can be attached
			// before any data is present.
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
			Holder mHolder;
			// A new row is inflated and its child views are cached in a Holder tag. A recycled row
			// reuses that tag and skips the lookups.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.group_serch_list_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) convertView.findViewById(R.id.buyinfo_list_item_img);
				mHolder.name = (TextView) convertView.findViewById(R.id.buyinfo_list_item_name);
				mHolder.price = (TextView) convertView.findViewById(R.id.buyinfo_list_item_price);

				mHolder.buyinfo_list_item_shopprice = (TextView) convertView
						.findViewById(R.id.buyinfo_list_item_shopprice);
				mHolder.buyinfo_list_item_TodayOrderQuantity = (TextView) convertView
						.findViewById(R.id.buyinfo_list_item_TodayOrderQuantity);
				mHolder.one_list_item_distance = (TextView) convertView
						.findViewById(R.id.one_list_item_distance);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			HomeSerchListBean.Resu resu = result.get(position);
			// A new BitmapUtils is built for each row that is bound, and display loads the photo
			// URL into the image view.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			mHolder.name.setText(resu.Name);
			mHolder.name.getPaint().setFakeBoldText(true);
			mHolder.price.setText(resu.OrderPrice);
			mHolder.buyinfo_list_item_shopprice.setText(String.valueOf(resu.getShopPrice()));
			// The shop price is drawn struck through, next to the order price.
			mHolder.buyinfo_list_item_shopprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.buyinfo_list_item_TodayOrderQuantity
					.setText("已售" + resu.getTodayOrderQuantity() + "份");
			double distance = resu.getDistance();
			// Distance is shown with at most two decimals: 3.456 becomes 3.46km and 2.0 becomes
			// 2km.
			DecimalFormat df = new DecimalFormat("#.##");
			String format = df.format(distance);
			mHolder.one_list_item_distance.setText(format + "km");
			return convertView;
		}
	}

	/**
	 * Works like pid, but goes through the visit search. Once an adapter exists, its results only
	 * refresh it.
	 */
	public String pid1(String pidid) {
		init1(pidid);
		return mContent;

	}

	private void init1(String pidid) {
		this.pidid = pidid;
		load1();
	}

	private void load1() {
		// results of this request refresh the existing adapter instead of creating a new one
		notify = false;
		String url = "https://api.member.example/visit/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		// Unlike load, this request sends a fixed OrderType and no page field.
		nameValuePairs.add(new BasicNameValuePair("OrderType", "4"));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				HomeSerchListBean mHomeSerchListBean = gson.fromJson(responseInfo.result, HomeSerchListBean.class);
				totalCount = mHomeSerchListBean.getResponse().getTotalCount();
				pageSize = mHomeSerchListBean.getResponse().getPageSize();
				if (pageSize > 0) {
					totalpage = (int) Math.ceil((float) totalCount / pageSize);
				}
				process(mHomeSerchListBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

}
