/*
 * Shows a keyword search over products, fetched by POST from the searchProduct endpoint, in a
 * pull-to-refresh list that loads further pages on scroll. init builds the view and fills page one
 * either from ACache, when the keyword is empty, or through load. load fetches page one and passes
 * the parsed bean to process2, which binds a new ListAdapter over result. getnewdata appends later
 * pages to that same result list. The callbacks share page, totalpage, result and
 * mHomeSerchListBean, and tapping a row opens GroupListdetailsFragment for that item's id.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.meltaria.health.member.bean.HomeSerchListBean;
import com.meltaria.health.member.bean.HomeSerchListBean.Resp;
import com.meltaria.health.member.bean.HomeSerchListBean.Resu;
import com.meltaria.health.member.util.ACache;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The lint suppression is needed because of the constructor that takes an argument; when Android
 * recreates a fragment it uses the no-argument constructor, so titile_left_viesble falls back to
 * false.
 */
@SuppressLint("ValidFragment")
public class GroupFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener, OnRefreshListener {

	private TextView search;

	private ListAdapter adapter;
	private EditText merchant_serch_edittext;
	public HomeSerchListBean mHomeSerchListBean;
	private List<Resu> result;
	/**
	 * totalCount and pageSize come from the latest response and give totalpage, which
	 * onLoadingMore compares against page.
	 */
	private int totalCount;
	private int pageSize;
	private int totalpage;
	private ACache aCache;
	private String inputString;
	private String url;
	/**
	 * This is the 1-based page last requested. load resets it to 1, getnewdata advances it, and a
	 * failed load-more steps it back.
	 */
	private int page;
	private RefreshListView lv;
	 /**
	  * When true, the back arrow is shown and details open in R.id.id_content; when false, the
	  * arrow is hidden and details open in R.id.id_group.
	  */
	 boolean titile_left_viesble=false;

	public GroupFragment() {
		super();
	}

	public GroupFragment(boolean titile_left_viesble) {
		super();
		this.titile_left_viesble = titile_left_viesble;
	}
	
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		aCache = ACache.get(getActivity());
		View view = inflater.inflate(R.layout.main_group, container, false);
		ImageView title_bar_left=(ImageView) view.findViewById(R.id.title_bar_left);
		if(titile_left_viesble){
			title_bar_left.setVisibility(View.VISIBLE);
		}else{
			title_bar_left.setVisibility(View.GONE);
		}
		title_bar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		search = (TextView) view.findViewById(R.id.merchant_search);
		merchant_serch_edittext = (EditText) view
				.findViewById(R.id.merchant_serch_edittext);
		lv = (RefreshListView) view.findViewById(R.id.merchant_search_listview);
		lv.setEnableLoadingMore(true);// 上滑加载更多
		lv.setEnablePullDownRefresh(true);
		lv.setOnRefreshListener(this); // 下拉刷新、上滑加载的回调
		// The cache key carries the page number, so only "/group/searchProduct1" is read here.
		page = 1;
		// 判断缓存数据是否存在，存在读缓存
		if (aCache.isexists("/group/searchProduct" + page)
				&& StringUtils.nullOrString(inputString).equals("")) {
			// 直接使用缓存数据
			String asString = aCache.getAsString("/group/searchProduct" + page);
			Gson gson = new Gson();
			mHomeSerchListBean = gson.fromJson(asString,
					HomeSerchListBean.class);
			totalCount = mHomeSerchListBean.getResponse().getTotalCount();
			pageSize = mHomeSerchListBean.getResponse().getPageSize();
			// The guard avoids dividing by zero. For example, totalCount 45 and pageSize 20 give
			// ceil(2.25) = 3 pages. If pageSize is 0, totalpage keeps its earlier value.
			if (pageSize > 0) {
				totalpage = (int) Math.ceil((float) totalCount / pageSize);
			}
			process2(mHomeSerchListBean);
		} else {
			// 进行网络请求
			load(null);
		}
		lv.setOnItemClickListener(this);
		search.setOnClickListener(this); // 点击搜索按钮事件监听

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.merchant_search:
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			load(null);
			break;
		}
	}

	/**
	 * Always requests page 1 with the current text of the edit box, so a new search or a refresh
	 * discards any pages already appended.
	 */
	public void load(String url) {
		page = 1;
		inputString = merchant_serch_edittext.getText().toString();
		HttpUtils httpUtils = new HttpUtils(); // xUtils使用
		// 添加参数
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Keywords", inputString));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);

		httpUtils
				.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/group/searchProduct",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Gson gson = new Gson();
								// Only keyword-free results are cached, so a later init never
								// shows cached results for a search term. Pages after the first
								// are never cached, because getnewdata does not write to aCache.
								if (StringUtils.nullOrString(inputString)
										.equals("")) {
									aCache.put("/group/searchProduct" + page,
											responseInfo.result);
								}
								mHomeSerchListBean = gson.fromJson(
										responseInfo.result,
										HomeSerchListBean.class);
								totalCount = mHomeSerchListBean.getResponse()
										.getTotalCount();
								pageSize = mHomeSerchListBean.getResponse()
										.getPageSize();
								if (pageSize > 0) {
									totalpage = (int) Math.ceil((float) totalCount
											/ pageSize);
								}
								process2(mHomeSerchListBean);
							}

							// On failure the list and the paging state stay as they were, and no
							// message is shown.
							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});
	}

	/**
	 * Reads the list from the mHomeSerchListBean field and sets a fresh adapter, which replaces
	 * the rows shown rather than appending to them.
	 */
	protected void process2(HomeSerchListBean bean) {
		Resp resp = mHomeSerchListBean.getResponse();
		result = resp.getResult();
		adapter = new ListAdapter();
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// The list's positions are one ahead of the indexes in result, so tapping position 1 opens
		// result.get(0).
		Resu resu = result.get(position - 1);
		int idd = resu.getId();
		GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(
				String.valueOf(idd), titile_left_viesble ? 1 : 0);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(titile_left_viesble ? R.id.id_content : R.id.id_group, mGroupListdetailsFragment);
		// Adding the transaction to the back stack lets the title-bar back arrow's popBackStack
		// return to this list.
		transaction.addToBackStack(null);
		transaction.commit();// 这个方法其实会将跳转动作加入UI线程消息队列，等待应用程序主线程调度

	}

	
	@Override
	public void OnPullDownRefresh() {
		page = 1;
		load(null);
		// The refresh indicator is closed as soon as the request is sent, without waiting for its
		// response.
		lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {
		// Paging stops at the last page. For example, with totalpage 3 and page 3, the toast shows
		// and no request is sent. If totalpage is still 0, this branch is always taken.
		if (page >= totalpage) {
			lv.onRefreshFinish(); 
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata(url);
		}
	}

	
	private void getnewdata(String url) {
		// The page is incremented before the request so it asks for the next page. load() sets it
		// back to 1, so a search or a pull-down starts again from the first page.
		page++;
		inputString = merchant_serch_edittext.getText().toString();
		HttpUtils httpUtils = new HttpUtils(); // xUtils使用
		// 添加参数
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Keywords", inputString));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/group/searchProduct",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loading indicator is closed before parsing, so it stops even if
						// handling the response fails.
						lv.onRefreshFinish();
						Gson gson = new Gson();
						mHomeSerchListBean = gson.fromJson(responseInfo.result,
								HomeSerchListBean.class);
						// New rows are appended to the list the adapter already holds, so
						// notifyDataSetChanged is enough and the scroll position is kept.
						result.addAll(mHomeSerchListBean.getResponse()
								.getResult());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Stepping the page back means the next scroll retries the same page
						// instead of skipping it.
						page--;
						lv.onRefreshFinish();
					}
				});
	}

	/**
	 * Caches a row's child views on the row through setTag, so a recycled row skips findViewById.
	 * getView never assigns info.
	 */
	public class Holder {
		public TextView name, price, info;
		public ImageView img;
	}

	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Before the first response, result is null and the list shows no rows.
			return result != null ? result.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick relies on position, not on this id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Views are looked up only when a row is first inflated; recycled rows reuse the
			// Holder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.group_serch_list_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) convertView
						.findViewById(R.id.buyinfo_list_item_img);
				mHolder.name = (TextView) convertView
						.findViewById(R.id.buyinfo_list_item_name);
				mHolder.price = (TextView) convertView
						.findViewById(R.id.buyinfo_list_item_price);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			Resu resu = result.get(position);
			// A new BitmapUtils is created for each row bound, and it loads the photo into the
			// row's ImageView asynchronously.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity()); // 异步加载网上图片
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			mHolder.name.setText(resu.Name);
			mHolder.price.setText(resu.OrderPrice);
			// info 视图未绑定时跳过
			if (mHolder.info != null) {
				mHolder.info.setText(resu.Description);
			}
			return convertView;
		}
	}
}
