/*
 * Lists nearby clubs with filter menus and paging, built from four POST requests that init starts
 * and that complete in any order. The area, metro and category callbacks each store their part and
 * call initVaule, which builds the four dropdown tabs only once all three parts are non-null.
 * process fetches the first page and replaces the adapter, while getnewdata appends the next page
 * to the same list. Menu listeners and EventBus events update the shared filter fields
 * (categoryId, orderType, the area ids and flag) and then call process again, so each change
 * restarts from page 1.
 */
package com.meltaria.health.member.fragment;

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
import com.meltaria.health.member.bean.MechantListCategoryBean;
import com.meltaria.health.member.bean.MerchantListBean;
import com.meltaria.health.member.bean.ShangQuanBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeNearbyFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener {
	private RefreshListView lv;
	private MechantListCategoryBean mMechantListCategoryBean;
	/**
	 * Club list shared with the adapter: process replaces it, and getnewdata appends to the same
	 * object in place and then notifies the adapter.
	 */
	private List<MerchantListBean.Resu> result;
	private ListAdapter adapter;
	/**
	 * pageSize and totalCount come from the search reply and give totalpage, which onLoadingMore
	 * compares with page to stop paging.
	 */
	private int pageSize;
	private int totalCount;
	private int page = 1;
	private int totalpage;
	/**
	 * Category menu, built in initVaule from the top-level categories.
	 */
	private ViewRight viewleft;
	private ViewMiddle viewMiddle1;
	private ViewRight viewRight;
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Keyed by group index, so key i holds the children of shangquangroups entry i; each child
	 * string is a name with its id appended.
	 */
	private SparseArray<LinkedList<String>> shangquanchildren;// 商圈子区域
	private ArrayList<String> shangquangroups;// 商圈区域组
	/**
	 * Written by shangquanshuju, ditie and process; init calls process last, so after init it
	 * holds the search address.
	 */
	private String url;
	// 定义一个地铁子菜单
	private SparseArray<LinkedList<String>> ditiechildren;// 地铁站点
	private ArrayList<String> ditiegroups;// 地铁线路组
	// 区域选择
	public String businessAreaId;
	public String metroStationId;
	private String countyId;
	//筛选
	private int flag;
	// 排序方式
	private String orderType = "6";
	public String categoryId;
	/**
	 * Makes expandTabView.setValue run once, even if initVaule builds the menus again.
	 */
	boolean issetValue = true;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		// Paired with unregister in onDestroy: init runs once per instance.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.home_nearby, container, false);
		TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);
		tv.setText("附近会所");
		ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		
		lv = (RefreshListView) view.findViewById(R.id.home_nearby_listview);
		lv.setEnableLoadingMore(true);// 是否能加载更多， 我们这里为true 表示可以
		lv.setEnablePullDownRefresh(true);// 是否能够进行下拉刷新
		lv.setOnRefreshListener(this);// 监听刷新的接口，
		lv.setOnItemClickListener(this);// 每个item的点击事件
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		

		// 商圈的数据
		shangquanshuju();
		// 地铁
		ditie();
		//分类
		category();
		
		// 数据处理
		process();

		return view;
	}
	/**
	 * Requests the product categories with an empty body, then stores the reply and tries to build
	 * the menus. On failure it only stops the list's refresh indicator.
	 */
	private void category() {
	    String url = "https://api.clubapp.example/category/getProductCategory"; 
	    HttpUtils httpUtils = new HttpUtils();
	    // 2.创建请求参数
	    RequestParams params = new RequestParams();
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    params.addBodyParameter(nameValuePairs);
	    // 4.发送post请求
	    httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
		    Gson gson = new Gson();
		    mMechantListCategoryBean = gson.fromJson(responseInfo.result, MechantListCategoryBean.class);
		    initVaule();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		    lv.onRefreshFinish();
		}
	    });
    }
	
	/**
	 * Starts a new search from page 1 with the current filters and no page parameter. On success
	 * it replaces the list and adapter, which drops any rows loaded by paging.
	 */
	private void process() {
		page = 1;
		 url = "https://api.clubapp.example/club/searchClub";
		HttpUtils httpUtils = new HttpUtils();
		// 2.创建请求参数
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 3.添加参数
    	nameValuePairs.add(new BasicNameValuePair("CityId",cityid));
    	nameValuePairs.add(new BasicNameValuePair("Longitude",longitude()));
    	nameValuePairs.add(new BasicNameValuePair("Latitude",latitude()));
    	nameValuePairs.add(new BasicNameValuePair("BusinessAreaId",businessAreaId));
    	nameValuePairs.add(new BasicNameValuePair("MetroStationId",metroStationId));
    	nameValuePairs.add(new BasicNameValuePair("CountyId",countyId));
    	nameValuePairs.add(new BasicNameValuePair("CategoryId",categoryId));
    	nameValuePairs.add(new BasicNameValuePair("Flag",String.valueOf(flag)));
    	nameValuePairs.add(new BasicNameValuePair("OrderType",orderType));
		params.addBodyParameter(nameValuePairs);
		// 4.发送post请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lv.onRefreshFinish();
				Gson gson = new Gson();
				MerchantListBean mMerchantListBean = gson.fromJson(responseInfo.result.toString(),
						MerchantListBean.class);
				result = mMerchantListBean.getResponse().getResult();
				totalCount = mMerchantListBean.getResponse().getTotalCount();
				pageSize = mMerchantListBean.getResponse().getPageSize();
				// The guard prevents division by zero; when pageSize is 0, totalpage keeps its
				// previous value. Example: totalCount 45 and pageSize 20 give ceil(2.25) = 3
				// pages.
				if (pageSize > 0) {
						totalpage = (int) Math.ceil((float) totalCount / pageSize);
						process2(result);

				} else {
					process2(result);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv.onRefreshFinish();
			}
		});
	}

	/**
	 * Binds a new adapter to the given list, so the adapter and the result field share one List
	 * object.
	 */
	protected void process2(List<MerchantListBean.Resu> result) {
		adapter = new ListAdapter(result);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is offset by one against result, so row 1 opens result[0]. The details
		// fragment replaces the content container and goes on the back stack, so back returns
		// here.
		HomeMerchantDetailsFragment mMerchantDetailsFragment = new HomeMerchantDetailsFragment(result.get(position - 1).getId(),1);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.id_content, mMerchantDetailsFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		
	}

	@Override
	public void OnPullDownRefresh() {
		// process is asynchronous, so this onRefreshFinish runs before the reply arrives;
		// process's callbacks call it again when the request ends.
		process();
		lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {

		// Stops paging at the last page. While totalpage is still 0, either before the first reply
		// or after a reply with pageSize 0, page 1 already counts as the end.
		if (page >= totalpage) {
			lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata(url);
		}
	}

	/**
	 * Fetches the next page, sent as "page" together with the same filters as process. page is
	 * advanced before the request and moved back on failure, so the next load-more retries the
	 * same page.
	 */
	private void getnewdata(String url) {
		page += 1;
		HttpUtils httpUtils = new HttpUtils();
		// 2.创建请求参数
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 3.添加参数
    	nameValuePairs.add(new BasicNameValuePair("CityId",cityid));
    	String spage = String.valueOf(page);
    	nameValuePairs.add(new BasicNameValuePair("page",spage));
    	nameValuePairs.add(new BasicNameValuePair("Longitude",longitude()));
    	nameValuePairs.add(new BasicNameValuePair("Latitude",latitude()));
    	nameValuePairs.add(new BasicNameValuePair("BusinessAreaId",businessAreaId));
    	nameValuePairs.add(new BasicNameValuePair("MetroStationId",metroStationId));
    	nameValuePairs.add(new BasicNameValuePair("CountyId",countyId));
    	nameValuePairs.add(new BasicNameValuePair("CategoryId",categoryId));
    	nameValuePairs.add(new BasicNameValuePair("Flag",String.valueOf(flag)));
    	nameValuePairs.add(new BasicNameValuePair("OrderType",orderType));
		params.addBodyParameter(nameValuePairs);
		// 4.发送post请求
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.clubapp.example/club/searchClub", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lv.onRefreshFinish();
				Gson gson = new Gson();
				MerchantListBean mMerchantListBean = gson.fromJson(responseInfo.result.toString(),
						MerchantListBean.class);
				// Appends in place to the list the adapter holds; notifyDataSetChanged then
				// redraws the rows.
				result.addAll(mMerchantListBean.getResponse().getResult());
				adapter.notifyDataSetChanged();
				initVaule();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				page--;
				lv.onRefreshFinish();
			}
		});
	}
	
	
	/**
	 * Loads the counties of the city with their business areas. On failure nothing is stored, so
	 * shangquanchildren stays null and initVaule never builds the menus.
	 */
	private void shangquanshuju() {
		 url = "https://api.clubapp.example/area/getCountyByCity"; 
		HttpUtils httpUtils = new HttpUtils();
		// 2.创建请求参数
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 3.添加参数
		nameValuePairs.add(new BasicNameValuePair("City", cityid));
		nameValuePairs.add(new BasicNameValuePair("includeBusinessArea", "true"));
		params.addBodyParameter(nameValuePairs);
		// 4.发送post请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				ShangQuanBean mShangQuanBean = gson.fromJson(responseInfo.result, ShangQuanBean.class);
				List<ShangQuanBean.Resu> result2 = mShangQuanBean.getResponse().getResult();

				shangquangroups = new ArrayList<String>();
				shangquanchildren = new SparseArray<LinkedList<String>>();
				for (int i = 0; i < result2.size(); i++) {
					shangquangroups.add(result2.get(i).getName());
				}
				for (int i = 0; i < result2.size(); i++) {
					LinkedList<String> tItem = new LinkedList<String>();
					List<ShangQuanBean.Business> businessAreaList = result2.get(i).getBusinessAreaList();
					// Each county's child list starts with "全部" plus the county id, e.g. "全部12".
					// The area listener reads such an entry as the whole county and every other
					// entry as one business area.
					tItem.add("全部"+result2.get(i).getId());
					if (businessAreaList != null) {
						for (int j = 0; j < businessAreaList.size(); j++) {
							ShangQuanBean.Business business = businessAreaList.get(j);
							tItem.add(business.getName()+business.getId());
						}
					}
					shangquanchildren.put(i, tItem);
				}
				initVaule();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Loads the city's metro lines with their stations into the same bean type as the areas.
	 * Unlike the area lists, the station lists get no leading "全部" entry.
	 */
	private void ditie() {
		 url = "https://api.clubapp.example/metro/getMetroLineByCity"; 
		HttpUtils httpUtils = new HttpUtils();
		// 2.创建请求参数
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 3.添加参数
		nameValuePairs.add(new BasicNameValuePair("Cityid", cityid));
		nameValuePairs.add(new BasicNameValuePair("includeStation", "true"));
		params.addBodyParameter(nameValuePairs);
		// 4.发送post请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				ShangQuanBean mShangQuanBean = gson.fromJson(responseInfo.result, ShangQuanBean.class);
				List<ShangQuanBean.Resu> result2 = mShangQuanBean.getResponse().getResult();

				ditiegroups = new ArrayList<String>();
				ditiechildren = new SparseArray<LinkedList<String>>();
				for (int i = 0; i < result2.size(); i++) {
					ditiegroups.add(result2.get(i).getName());
				}
				for (int i = 0; i < result2.size(); i++) {
					LinkedList<String> tItem = new LinkedList<String>();
					List<ShangQuanBean.Business> businessAreaList = result2.get(i).getMetroStationList();
					if (businessAreaList != null) {
						for (int j = 0; j < businessAreaList.size(); j++) {
							ShangQuanBean.Business business = businessAreaList.get(j);
							tItem.add(business.getName()+business.getId());
						}
					}
					ditiechildren.put(i, tItem);
				}
				initVaule();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Caches the row's views and is stored as the row tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	public class Holder {
		public ImageView img;
		public TextView merchantlist_item_Distance;
		public TextView merchantlist_item_OrderQuantity;
		public TextView adds;
		public TextView name;

	}

	/**
	 * Renders club rows from the list passed in, which is the same object as the fragment's result
	 * field.
	 */
	class ListAdapter extends BaseAdapter {

		private List<MerchantListBean.Resu> result;

		public ListAdapter(List<MerchantListBean.Resu> result) {
			this.result = result;

		}

		public int getCount() {
			// A null list shows as empty instead of failing.
			return result != null ? result.size() : 0;
		}

		public Object getItem(int position) {
			return result.get(position);
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Inflates a row and builds a Holder only when there is no view to recycle; otherwise
			// it reuses the Holder from the tag.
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
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			mHolder.name.setText(resu.getName());
			mHolder.merchantlist_item_OrderQuantity.setText(resu.getOrderQuantity()+"人去过");
			mHolder.adds.setText(resu.getAddress());
			
			double distance = resu.getDistance();
			// Shows at most two decimals, e.g. 3.456 gives "3.46" and 2.0 gives "2".
			DecimalFormat df=new DecimalFormat("#.##");
			String format = df.format(distance);
			mHolder.merchantlist_item_Distance.setText(format+"km");
			return convertView;
		}
	}

	/**
	 * Builds the four dropdown tabs once the category, area and metro replies have all arrived;
	 * each of those callbacks calls it, and it returns without effect until the last one arrives.
	 */
	private void initVaule() {
		if (getActivity() == null) return; // the screen was left before the reply
		if (mMechantListCategoryBean != null && shangquanchildren != null && ditiechildren != null) {

			List<MechantListCategoryBean.Resu> result2 = mMechantListCategoryBean.getResponse().getResult();
			ArrayList<String> groups = new ArrayList<String>();
			ArrayList<Integer> groupIds = new ArrayList<Integer>();

			for (int i = 0; i < result2.size(); i++) {
				// Only entries with pid 0 become menu items, each labeled with its name and id
				// appended; groupIds keeps the matching ids at the same index for leftid.
				if (result2.get(i).getPid()==0) {
					groups.add(result2.get(i).getName()+result2.get(i).getId());
					groupIds.add(result2.get(i).getId());
				}
			}
			String[] leftstring = new String[groups.size()];
			String[] leftid = new String[groups.size()];
			int index = 0;
			for (int i = 0; i < groups.size(); i++) {
				leftstring[index] = groups.get(i);
				leftid[index] = String.valueOf(groupIds.get(i));
				index++;
			}
			System.out.println();
			viewleft = new ViewRight(getActivity(), leftstring, leftid);
			viewMiddle1 = new ViewMiddle(getActivity(), shangquanchildren, shangquangroups,true,ditiechildren,ditiegroups);
			// The labels and values are paired by index, e.g. "距离最近" maps to "6", the default
			// orderType.
			String[] items = new String[] { "默认排序", "人气最高", "销量最高", "最新加盟", "距离最近" };
			String[] itemsVaule = new String[] { "0", "3", "4", "5", "6" };
			String[] items1 = new String[] { "无需预约", "支持上门" };
			String[] itemsVaule1 = new String[] { "1", "2" };
			viewRight = new ViewRight(getActivity(), items, itemsVaule);
			ViewLeft rViewLeft = new ViewLeft(getActivity(), items1, itemsVaule1);
			// The order here (category, area, sort, filter) sets each tab's index, which
			// getPositon returns.
			mViewArray.add(viewleft);
			mViewArray.add(viewMiddle1);
			mViewArray.add(viewRight);
			mViewArray.add(rViewLeft);
			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("服务分类");
			mTextArray.add("区域");
			mTextArray.add("智能排序");
			mTextArray.add("筛选");
			if (issetValue) {
				expandTabView.setValue(mTextArray, mViewArray);
				issetValue = false;
			}
			initListener();
		}
	}

	/**
	 * Wires the category, area and sort menus; each selection stores its value, reruns process and
	 * closes the tab. The filter menu gets no listener here, and flag changes arrive through
	 * onEventMainThread.
	 */
	private void initListener() {
		// 商圈监听
		viewMiddle1.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, boolean isbunisse) {
				
				
				
				// Removes everything up to the last non-digit. "全部12" becomes "12", and digits in
				// the name go too, so only the id appended to the label is left.
				String selectedId = showText.replaceAll(".*\\D", "");
				// isbunisse true means the choice came from the area lists: a "全部" entry selects
				// the whole county, any other entry one business area. Otherwise the id is a metro
				// station and both area ids are cleared.
				if (isbunisse) {
					if (!showText.contains("全部")) {
						
						countyId = null;
						businessAreaId = selectedId;
					} else {
						businessAreaId = null;
						countyId = selectedId;
					}
					metroStationId = null;

				} else {
					countyId = null;
					businessAreaId = null;
					metroStationId = selectedId;
				}
				process();
				onRefresh(viewleft, selectedId);
			}
		});
		
		// 服务
		viewleft.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String value, String showText) {
				categoryId = value;
				process();
				onRefresh(viewleft, showText);
			}
		});
		// 智能排序
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String value, String showText) {
				orderType = value;
				process();
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * Closes the expanded dropdown after a selection.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		getPositon(view);
		System.out.println();
	}

	/**
	 * Compares by identity, returning the tab's index in mViewArray or -1 if the view is not
	 * there.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * EventBus 2 delivers this on the main thread. flag is rebuilt from zero from the first two
	 * static selection flags, e.g. only the second selected gives 2, and then a new search runs
	 * and the tab closes.
	 */
	public void onEventMainThread(EventbusInter event){
		Boolean flag1 = LTextAdapter.isSelected.get(0);
		Boolean flag2 = LTextAdapter.isSelected.get(1);
		
		 flag = 0;
		if (flag1) {
			flag |=1 ;
		}
		if (flag2) {
			flag |=2 ;
		}
		process();
		expandTabView.onPressBack(); 
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		expandTabView.onPressBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
