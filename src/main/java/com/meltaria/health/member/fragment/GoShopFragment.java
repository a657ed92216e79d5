/*
 * Shows a paged, filterable product list and opens a product's detail screen when a row is tapped.
 * On creation it sends four POST requests: three fill the filter panels (counties with their
 * business areas, metro lines with stations, product categories) and one loads page 1 of the list.
 * initVaule builds the four filter tabs only after all three filter replies have arrived. Each
 * filter pick, search keyword or EventBus event writes the shared filter fields and calls load()
 * again. load() replaces result1 and restarts paging, getnewdata() appends the next page to the
 * same list, and ListAdapter renders that list row by row.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.LTextAdapter;
import com.example.view.ExpandTabView;
import com.example.view.ViewLeft;
import com.example.view.ViewMiddle;
import com.example.view.ViewRight;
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
import com.meltaria.health.member.bean.MechantListCategoryBean;
import com.meltaria.health.member.bean.ShangQuanBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.inter.MyCallBack;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//商品列表页
public class GoShopFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		OnRefreshListener, View.OnClickListener {

	/**
	 * Rebuilt by process() after each load() reply; getnewdata() only notifies it, so a load()
	 * must have succeeded before a page is appended.
	 */
	private ListAdapter adapter;
	/**
	 * Bit mask sent as Flag: onEventMainThread sets bit 1 for the first selected option and bit 2
	 * for the second, so both give 3 and none gives 0.
	 */
	private int flag;// 送货上门_预约_全部Id
	/**
	 * Page count from the last load() reply; onLoadingMore refuses once page has gone past it.
	 * Stays 0 until a reply with a positive page size arrives.
	 */
	private int totalpage;
	/**
	 * Page last requested: load() resets it to 1, getnewdata() advances it and steps it back on
	 * failure.
	 */
	private int page = 1;
	private int pageSize;
	private Gson gson;
	private int totalCount;// 总数
	private String longitude;
	private String latitude;
	private  RefreshListView product_list_lv;
	private ViewMiddle viewMiddle;
	private ArrayList<String> shangquangroups, ditiegroups;
	private SparseArray<LinkedList<String>> shangquanchildren, ditiechildren;
	private ViewMiddle viewMiddle1;
	private String url;
	private MechantListCategoryBean mMechantListCategoryBean;
	private ExpandTabView expandTabView;
	private ViewRight viewRight;
	private ViewRight viewleft;
	private ViewLeft viewLeft;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Chooses in process() between creating a new adapter and notifying the old one; nothing here
	 * clears it, so each load() reply installs a fresh adapter.
	 */
	private boolean notify = true;
	/**
	 * Rows shown by ListAdapter: replaced wholesale by each load() reply and appended to by
	 * getnewdata(); null until the first reply, which getCount treats as an empty list.
	 */
	private List<HomeSerchListBean.Resu> result1;
	/**
	 * The area listener keeps at most one of businessAreaId, countyId and metroStationId set, so
	 * the search is narrowed by one place at a time; the search callback clears all three.
	 */
	public String businessAreaId;
	private String keywords;
	public String metroStationId;
	/**
	 * orderType holds the value string "0" to "4" of the chosen sort item, or null for none.
	 */
	private String countyId,orderType;
	public String categoryId;
	/**
	 * The chosen category, kept by this screen only: a newly opened screen lists all categories.
	 */
	private String pidid;
	/**
	 * Builds the view: sets up the title bar, reads the stored coordinates, wires the refreshable
	 * list and starts the filter and list requests, whose replies arrive later on callbacks.
	 */
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		// init runs once per instance, so this is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);// 注册EventBus
		View view = inflater.inflate(R.layout.goshop, container, false);
		sharedPreferences = getActivity().getSharedPreferences("information",
				Context.MODE_PRIVATE);
		// tittlebar
		TextView title_bar_mid = (TextView) view
				.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("到店服务");

		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		ImageView title_bar_right = (ImageView) view
				.findViewById(R.id.title_bar_right);
		title_bar_right.setImageResource(R.drawable.search_bar_icon_normal);
		title_bar_right.setVisibility(View.VISIBLE);
		title_bar_right.setOnClickListener(this);
		// Null if nothing was saved under these keys; the values are passed unchanged with every
		// search.
		longitude = sharedPreferences.getString("longitude", null);
		latitude = sharedPreferences.getString("latitude", null);
		product_list_lv = (RefreshListView) view.findViewById(R.id.goshop_lv);// 商品列表
		// The fragment itself handles both pull-down refresh and load-more, through
		// OnPullDownRefresh and onLoadingMore.
		product_list_lv.setEnableLoadingMore(true);
		product_list_lv.setEnablePullDownRefresh(true);
		product_list_lv.setOnRefreshListener(this);
		product_list_lv.setOnItemClickListener(this);
		// 加载数据
		expandTabView = (ExpandTabView) view
				.findViewById(R.id.goshop_expandtab_view);
		// The three filter requests run side by side and may answer in any order, which initVaule
		// allows for.
		shangquanshuju();
		ditie();
		category();
		load();
		return view;
	}

	/**
	 * Starts a fresh search from page 1 with every current filter; the reply replaces the whole
	 * list through process(). A field that is still null is added as a pair with a null value.
	 */
	private void load() {
		page = 1;
		String url = "https://api.healthshop.example/group/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
		nameValuePairs.add(new BasicNameValuePair("BusinessAreaId",
				businessAreaId));
		nameValuePairs.add(new BasicNameValuePair("MetroStationId",
				metroStationId));
		nameValuePairs.add(new BasicNameValuePair("Keywords", keywords));
		nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
		nameValuePairs
				.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
		nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						gson = new Gson();
						HomeSerchListBean mHomeSerchListBean = gson.fromJson(
								responseInfo.result, HomeSerchListBean.class);
						totalCount = mHomeSerchListBean.getResponse()
								.getTotalCount();
						
						pageSize = mHomeSerchListBean.getResponse().getPageSize();
						// A zero page size would divide by zero, so in that case totalpage keeps
						// its previous value.
						if(pageSize>0){
						totalpage = (int) Math.ceil(totalCount/pageSize);
						}
						process(mHomeSerchListBean);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Takes the reply's rows as the whole list, discarding any pages appended before.
	 */
	protected void process(HomeSerchListBean mHomeSerchListBean) {
		HomeSerchListBean.Resp resp1 = mHomeSerchListBean.getResponse();
		result1 = resp1.getResult();
		if (this.notify) {
			adapter = new ListAdapter();
			this.product_list_lv.setAdapter(adapter);
			this.product_list_lv.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the city's counties with their business areas. Group j gets child list j, whose
	 * first entry is "全部" plus the county id and whose other entries are area name plus area id,
	 * e.g. "全部5" then "Park12"; the area listener later reads the id back out of these texts.
	 */
	private void shangquanshuju() {
		url = "https://api.healthshop.example/area/getCountyByCity";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("City", cityid));
		nameValuePairs.add(new BasicNameValuePair("includeBusinessArea", "true"));

		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ShangQuanBean mShangQuanBean = gson.fromJson(
								responseInfo.result, ShangQuanBean.class);
						List<ShangQuanBean.Resu> result2 = mShangQuanBean
								.getResponse().getResult();
						shangquangroups = new ArrayList<String>();
						shangquanchildren = new SparseArray<LinkedList<String>>();
						for (int i = 0; i < result2.size(); i++) {
							shangquangroups.add(result2.get(i).getName());
						}
						for (int j = 0; j < result2.size(); j++) {
							LinkedList<String> tItem = new LinkedList<String>();
							List<ShangQuanBean.Business> businessAreaList = result2.get(j)
									.getBusinessAreaList();
							// This entry stands for the whole county; the listener recognises it
							// by the "全部" prefix and stores its digits as countyId.
							tItem.add("全部"+result2.get(j).getId());
							if (businessAreaList != null) {
								// 添加倒list中
								for (int i = 0; i < businessAreaList.size(); i++) {
									ShangQuanBean.Business business = businessAreaList.get(i);
									tItem.add(business.getName()+business.getId());
								}
							}

							// Keyed by the group index, so child list j lines up with
							// shangquangroups entry j.
							shangquanchildren.put(j, tItem);

						}
						initVaule();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	/**
	 * Fetches the city's metro lines with their stations into ditiegroups and ditiechildren,
	 * parsed with the same bean as the counties. Unlike the county lists no "全部" entry is added,
	 * so every child is a single station whose id the listener stores as metroStationId.
	 */
	private void ditie() {
		url = "https://api.healthshop.example/metro/getMetroLineByCity";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Cityid", cityid));
		nameValuePairs.add(new BasicNameValuePair("includeStation", "true"));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ShangQuanBean mShangQuanBean = gson.fromJson(
								responseInfo.result, ShangQuanBean.class);
						List<ShangQuanBean.Resu> result = mShangQuanBean
								.getResponse().getResult();
						ditiegroups = new ArrayList<String>();
						ditiechildren = new SparseArray<LinkedList<String>>();
						for (int i = 0; i < result.size(); i++) {
							ditiegroups.add(result.get(i).getName());
						}
						for (int j = 0; j < result.size(); j++) {
							LinkedList<String> tItem = new LinkedList<String>();
							List<ShangQuanBean.Business> stationList = result.get(j)
									.getMetroStationList();
							if (stationList != null) {
								// 添加倒list中
								for (int i = 0; i < stationList.size(); i++) {
									ShangQuanBean.Business business = stationList.get(i);
									tItem.add(business.getName()+business.getId());
								}
							}

							ditiechildren.put(j, tItem);

						}
						initVaule();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	/**
	 * Fetches all product categories with an empty body; on success the bean is kept for
	 * initVaule, on failure only the list's refresh indicator is ended.
	 */
	private void category() {

		String url = "https://api.healthshop.example/category/getProductCategory";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						mMechantListCategoryBean = gson.fromJson(
								responseInfo.result,
								MechantListCategoryBean.class);
						initVaule();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						product_list_lv.onRefreshFinish();
					}
				});
	}

	/**
	 * Called from each of the three filter replies; only the call that finds all three results
	 * present builds the tabs, so the order of the replies does not matter.
	 */
	private void initVaule() {
		if (getActivity() == null) return; // the screen was left before the reply
		// shangquanchildren and ditiechildren stay null until their replies arrive, which makes
		// them the readiness checks.
		if (mMechantListCategoryBean != null && shangquanchildren != null
				&& ditiechildren != null) {

			List<MechantListCategoryBean.Resu> result1 = mMechantListCategoryBean
					.getResponse().getResult();
			ArrayList<String> groups = new ArrayList<String>();
			SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
			// Categories with pid 0 are the top-level groups, kept in reply order.
			for (int i = 0; i < result1.size(); i++) {
				if (result1.get(i).getPid() == 0) {
					groups.add(result1.get(i).getName());
				}
			}

			// Children are gathered by pid for i from 1 to the group count and stored under i - 1,
			// so the group at index k gets the categories whose pid is k + 1. The pairing holds
			// while top-level ids run 1, 2, 3 in reply order: groups with ids 1 and 2 get the
			// children with pid 1 and pid 2. The i = 0 pass is never stored.
			for (int i = 0; i <= groups.size(); i++) {

				LinkedList<String> tItem = new LinkedList<String>();
				for (int j = 0; j < result1.size(); j++) {
					if (result1.get(j).getPid() != 0
							&& result1.get(j).getPid() == i) {
						// Name and id are joined with a space so the id can be stripped back out
						// of the shown text, e.g. "Massage 34" gives "34".
						tItem.add(result1.get(j).getName() + " "
								+ result1.get(j).getId());
					}
				}

				if (i != 0) {

					children.put(i - 1, tItem);
				}
			}

			viewMiddle = new ViewMiddle(getActivity(), children, groups, false);
			// This one panel is given both the county data and the metro data; its listener tells
			// a county pick from a station pick by the isbunisse argument.
			viewMiddle1 = new ViewMiddle(getActivity(), shangquanchildren,
					shangquangroups, true, ditiechildren, ditiegroups);
			String items[] = { "默认排序", "人气最高", "价格最低", "单量最高", "距离最近" };
			// Sort values are the item indexes as strings and become orderType.
			String itemsVaule[] = { "0", "1", "2", "3", "4" };
			String items1[] = { "无需预约", "支持上门" };
			String itemsVaule1[] = { "1", "2" };
			viewRight = new ViewRight(getActivity(), items, itemsVaule);
			ViewLeft viewLeft = new ViewLeft(getActivity(), items1, itemsVaule1);
			// Titles and panels are handed to setValue as parallel lists, so their order must
			// match; getPositon also looks panels up by this order.
			mViewArray.add(viewMiddle);
			mViewArray.add(viewMiddle1);
			mViewArray.add(viewRight);
			mViewArray.add(viewLeft);
			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("服务分类");
			mTextArray.add("区域");
			mTextArray.add("智能排序");
			mTextArray.add("筛选");
			expandTabView.setValue(mTextArray, mViewArray);
			initListener();
		}

	}

	/**
	 * Each listener writes its filter into the shared fields, calls load() for page 1 and then
	 * closes the open panel through onRefresh.
	 */
	private void initListener() {
		viewMiddle1.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, boolean isbunisse) {
				
				// Removes every non-digit that does not directly follow a digit, which strips the
				// leading name and keeps the appended id: "全部12" gives "12" and "Park7" gives "7".
				String pickedId = showText.replaceAll("(?<!\\d)\\D", "");
				if(isbunisse){
					// A text with the "全部" prefix is a whole-county entry, anything else a
					// business area; the other id is cleared so only one place is sent.
					if(!showText.contains("全部")){
					businessAreaId = pickedId;
					countyId = null;	
					}else{
						businessAreaId = null;
						countyId = pickedId;
					}
					metroStationId = null;
				}else{
					countyId = null;
					businessAreaId = null;
					metroStationId = pickedId;
				}
				load();
				onRefresh(viewleft, pickedId);

			}

		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, boolean isbunisse) {
				String pickedId = showText.replaceAll("(?<!\\d)\\D", "");
				// Sent as CategoryId; it stays set for later loads and paging until a search
				// clears it.
				pidid = pickedId;
				load();
				onRefresh(viewleft, pickedId);

			}

		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String value, String showText) {
				// value is one of "0" to "4" from itemsVaule.
				orderType = value;
				load();
				onRefresh(viewRight, showText);
			}

		});

	}

	/**
	 * Closes the open panel; the position lookup finds only panels held in mViewArray and gives -1
	 * for any other view.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
		}
	}

	/**
	 * Compares by reference, so only the exact panel objects in mViewArray match; e.g. viewRight
	 * gives 2.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}

		}
		return -1;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		expandTabView.onPressBack();// 消除筛选frame
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);// 反注册EventBus
	}

	/**
	 * load() only starts the request, so the indicator is ended right away rather than when the
	 * new page arrives.
	 */
	@Override
	public void OnPullDownRefresh() {
		 load();
		 product_list_lv.onRefreshFinish();
	}

	/**
	 * Once page has passed totalpage a toast is shown instead of a request; otherwise getnewdata()
	 * fetches the next page.
	 */
	@Override
	public void onLoadingMore() {
		if (page > totalpage) {
			product_list_lv.onRefreshFinish();
			Toast.makeText(getActivity(),"以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata();
		}
	}

	/**
	 * Sends the same filter pairs as load(), so the two lists must be kept in step when a
	 * parameter is added or removed.
	 */
	private void getnewdata() {
		// Advanced before the request so it asks for the next page; load() starts again at page 1.
		page++;
		String url = "https://api.healthshop.example/group/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
		nameValuePairs.add(new BasicNameValuePair("BusinessAreaId",
				businessAreaId));
		nameValuePairs.add(new BasicNameValuePair("MetroStationId",
				metroStationId));
		nameValuePairs.add(new BasicNameValuePair("Keywords", keywords));
		nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
		nameValuePairs
				.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
		nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The indicator is ended before parsing, so it stops even if the reply
						// cannot be read.
						product_list_lv.onRefreshFinish();
						Gson gson = new Gson();
						HomeSerchListBean mHomeSerchListBean = gson.fromJson(responseInfo.result.toString(), HomeSerchListBean.class);
						// Appends in place: result1 must already hold a list from a load() reply,
						// and that list must accept additions.
						result1.addAll(mHomeSerchListBean.getResponse().getResult());
						
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Steps back so the next load-more asks for the same page again.
						page--;
						product_list_lv.onRefreshFinish();
					}
				});

	}

	// 接收EventBus，处理更新
	public void onEventMainThread(EventbusInter event) {
		// 送货上门_预约_全部
		Map<Integer, Boolean> isSelected = LTextAdapter.isSelected;
		// Reads the shared selection map of LTextAdapter, not the event's content: entry 0 gives
		// bit 1 and entry 1 gives bit 2, e.g. both selected makes 3. Both entries must be present,
		// since each Boolean is unboxed for the == test.
		Boolean isSelected1 = isSelected.get(0);
		Boolean isSelected2 = isSelected.get(1);
		// Starting from 0 lets a deselected option clear its bit.
		flag = 0;
		if (isSelected1 == true) {
			flag = flag | 1;
		}
		if (isSelected2 == true) {
			flag = flag | 2;
		}
		// The new flag takes effect from page 1.
		load();
		expandTabView.onPressBack();

	}
	/**
	 * Row views are looked up once per inflated row and stored as its tag, so recycled rows skip
	 * findViewById.
	 */
	public class Holder{
		public TextView name;
		public TextView price;
		public ImageView img;
		public TextView buyinfo_list_item_shopprice;
		public TextView buyinfo_list_item_TodayOrderQuantity;
		/**
		 * @Fields one_list_item_distance : 距离
		 * 
		 */
		public TextView one_list_item_distance;
	}
	
	/**
	 * Reads result1 directly, so any change to that list must be followed by notifyDataSetChanged
	 * or a new adapter.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return result1 != null ? result1.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return result1.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; onItemClick works from the position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// convertView is null only when no row can be recycled; then the layout is inflated
			// and its views cached in a Holder.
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
				mHolder.buyinfo_list_item_shopprice = (TextView) convertView
						.findViewById(R.id.buyinfo_list_item_shopprice);

				mHolder.buyinfo_list_item_TodayOrderQuantity = (TextView) convertView
						.findViewById(R.id.buyinfo_list_item_TodayOrderQuantity);
				mHolder.one_list_item_distance = (TextView) convertView.findViewById(R.id.one_list_item_distance);

				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			HomeSerchListBean.Resu item = result1.get(position);
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, item.getPhoto());
			mHolder.name.setText(item.Name);
			mHolder.name.getPaint().setFakeBoldText(true);// 加粗
			mHolder.price.setText(item.OrderPrice);
			// ShopPrice is turned into text by concatenation and drawn struck through beside the
			// order price.
			mHolder.buyinfo_list_item_shopprice.setText(item.getShopPrice()
					+ "");
			
			
			mHolder.buyinfo_list_item_shopprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					); // 中划线

			mHolder.buyinfo_list_item_TodayOrderQuantity
					.setText("已售" + item.getOrderQuantity() + "份");
			// 距离
			  double distance =item.getDistance();  
		        //格式化为两位小数  
		        DecimalFormat df = new DecimalFormat( "#.##" );  
		        // "#.##" keeps at most two decimals and drops trailing zeros: 1.456 shows as
		        // "1.46km" and 3.0 as "3km".
		        String format =df.format(distance);  
		        mHolder.one_list_item_distance.setText(format+"km");
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of result1, so position 1 opens the first row; the detail
		// screen gets the row id as text and 1, replaces this screen in id_content, and Back
		// returns here.
		GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(String.valueOf(result1.get(position-1).getId()),1);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_content, mGroupListdetailsFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Only the search icon is handled: it opens the search screen with a callback that reloads
		// from page 1 using the returned keywords.
		switch (v.getId()) {
		case R.id.title_bar_right:
			//搜索 homeserchfragment
			HomeSerchFragment homeSerchFragment=new HomeSerchFragment(new MyCallBack() {
				
				@Override
				public void notifyme(String msg) {
					// A new search drops the category, place and sort filters but keeps flag.
					pidid = null;
					businessAreaId = null;
					metroStationId = null;
					orderType = null;
					countyId = null;
					keywords = msg;
					load();
				}
			});
			Bundle bundle=new Bundle();
			bundle.putString("goto1", "pruduct");
			homeSerchFragment.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.id_content, homeSerchFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;

		default:
			break;
		}
	}
}
