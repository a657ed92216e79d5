/*
 * Lists products under one parent category, in a pull-to-refresh list with a tab bar and a grid
 * overlay for choosing a subcategory. The segment switch picks between a group mode and a visit
 * mode, and each mode has its own product search endpoint. Each mode first fetches the
 * subcategories of pid, puts an "全部" entry first that maps to allid, and then fetches page 1 of
 * products for the current pidid. Grid taps, EventBus events, pull-down and load-more all reuse
 * the shared state pidid, page, totalpage, isgroup and result1. The isgroup flag decides which
 * endpoint later pages come from.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.meltaria.health.member.bean.PruductCBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.util.SegmentView1;
import com.meltaria.health.member.view.HorizontalListView;
import com.meltaria.health.member.view.IndicatorTabBar;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A constructor that takes an argument would normally trip the ValidFragment lint check. The
 * system recreates fragments through the no-argument constructor, so from is carried across
 * recreation in the saved state instead.
 */
@SuppressLint("ValidFragment")
public class ProductFragment extends BaseFragment  implements View.OnClickListener,AdapterView.OnItemClickListener, OnRefreshListener {
	private GridView pruduct_gv;
	private ImageView pruduct_up;
	private ImageView pruduct_below;
	private FrameLayout pruduct_fr;
	private RefreshListView pruduct_lv;
	private HorizontalListView lv;
	/**
	 * The parent category id from the arguments. It is sent as Pid whenever subcategories are
	 * fetched.
	 */
	private String pid;
	/**
	 * The category currently filtering products, sent as CategoryId. It starts equal to pid and is
	 * replaced by grid taps and events. Switching mode resets it to allid.
	 */
	private String pidid;
	/**
	 * Keeps the original pid so the "全部" entry and a mode switch can return to the unfiltered
	 * category.
	 */
	private String allid;
	/**
	 * Runs parallel to tabNames and the grid positions. Index 0 is allid and index i holds the id
	 * of subCategories[i-1] as a string.
	 */
	private List<String> category;
	private int maxColumn = 5;
	private List<String> tabNames;
	private IndicatorTabBar mIndicatorTabBar;
	private List<PruductCBean.Resu> subCategories;
	private SegmentView1 pruduct_swich1_bt;
	private String longitude;
	private String latitude;
	private List<HomeSerchListBean.Resu> result1;
	private ListAdapter adapter;
	private boolean notify = true;
	/**
	 * The last page requested. The first-page loads reset it to 1, getnewdata increments it, and a
	 * failed load-more rolls it back.
	 */
	private int page;
	private int totalCount;
	private int pageSize;
	/**
	 * Derived from the server's totalCount and pageSize. onLoadingMore compares it with page to
	 * stop paging.
	 */
	private int totalpage;
	/**
	 * True for group mode and false for visit mode. It chooses the endpoint for grid taps,
	 * pull-down and load-more. EventBus events do not change it.
	 */
	private boolean isgroup=true;
	/**
	 * Passed on to GroupListdetailsFragment when a product is opened.
	 */
	private int from;
	public ProductFragment () {
	}

	public ProductFragment (int from) {
		super();
		this.from=from;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated fragment comes back through the no-argument constructor, so from is restored
		// from the value written in onSaveInstanceState.
		if (savedInstanceState != null) {
			from = savedInstanceState.getInt("from");
		}
		// Registration is undone in onDestroy. While registered, onEventMainThread receives
		// EventbusInter posts.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("from", from);
	}
	
	
	
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.product, container, false);
		sharedPreferences = getActivity().getSharedPreferences("information",Context.MODE_PRIVATE);
		// These may be null if no location was stored. They are sent unchanged as Longitude and
		// Latitude on every product search.
		longitude = sharedPreferences.getString("longitude", null);
		latitude = sharedPreferences.getString("latitude", null);
		// The fragment must be created with arguments that contain "title" and "pid". A missing
		// bundle fails right here.
		Bundle arguments = getArguments();
		String title = arguments.getString("title");
	    pid = arguments.getString("pid");
	    // pidid starts unfiltered. allid keeps this value for the rest of the fragment's life.
	    pidid=pid;
	    allid=pid;
	   	    
	  //标题栏
	    TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText(title);
		ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
		// The back arrow pops this fragment off the activity's back stack.
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
	                          
		
		//初始化控件
		pruduct_lv = (RefreshListView) view.findViewById(R.id.pruduct_lv);
		RelativeLayout pruducttopview = (RelativeLayout) View.inflate(getActivity(), R.layout.pruducttopview,
				null);
		// This header row holds the segment switch. Because it sits above the products, list
		// positions are one greater than result1 indices.
		pruduct_lv.addCustomHeaderView(pruducttopview);
		pruduct_lv.setEnableLoadingMore(true);
		pruduct_lv.setEnablePullDownRefresh(true);
		pruduct_lv.setOnRefreshListener(this);
		//标签
		mIndicatorTabBar=(IndicatorTabBar)view.findViewById(R.id.pruduct_IndicatorTabBar);
		mIndicatorTabBar.setMaxColumn(maxColumn);

		//开关
		pruduct_swich1_bt = (SegmentView1) pruducttopview.findViewById(R.id.pruduct_swich1_bt);
			if (pruduct_swich1_bt != null) {
	            pruduct_swich1_bt.setOnIndexChangedListener(new SegmentView1.OnIndexChangedListener() {
	                @Override
	                public void onChanged(SegmentView1 view, int index) {
	                	// Each switch resets the filter to the parent category and restarts at
	                	// page 1. It then re-fetches subcategories with that mode's request, and
	                	// that request loads the first product page.
	                	pidid=allid;
	                	if (index ==0) {
							page = 1;
							isgroup=true;
	                		load();
						}
	                	if (index ==1) {
	                		page=1;
	                		isgroup=false;
	                		load1();
						}
	                }
	            });
	        }
		               
		pruduct_gv = (GridView) view.findViewById(R.id.pruduct_gv);
		pruduct_below = (ImageView) view.findViewById(R.id.pruduct_below);
		pruduct_up = (ImageView)view.findViewById(R.id.pruduct_up);
		pruduct_fr = (FrameLayout)view.findViewById(R.id.pruduct_fr);
		pruduct_below.setOnClickListener(this);
		pruduct_up.setOnClickListener(this);
 
		// The first load is always group mode, which matches isgroup starting true.
		load();
		return view;
	}
//产品分类标签
	private void load() {
		String url = "https://api.memberhealth.example/category/getProductCategory";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Pid", pid));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				PruductCBean mPruductCBean = gson.fromJson(responseInfo.result
						.toString(), PruductCBean.class);
				// Runs only on a successful response. On failure nothing is loaded and the tab bar
				// and list stay empty.
				subCategories = mPruductCBean.getResponse().getResult();
				tabNames = new ArrayList<>();
				category = new ArrayList<>();
				// The loop runs size+1 times to put "全部" first. For example, subcategories A (id
				// 7) and B (id 9) give tabNames [全部, A, B] and category [allid, "7", "9"].
				for (int i = 0; i < subCategories.size()+1; i++){
					if (i==0) {
						tabNames.add("全部");
						category.add(allid);
						
					}else {
						PruductCBean.Resu subCategory = subCategories.get(i - 1);
						tabNames.add(subCategory.getName());
						category.add(""+subCategory.getId());
					}
					
				}
				mIndicatorTabBar.initView(tabNames);
				// The second argument is 1 here and 2 in load1. That is the only difference in how
				// the two modes set up the tab bar.
				mIndicatorTabBar.initpid(category,1);
				// The product list is requested only after the categories arrive, and the grid is
				// rebuilt from the new subCategories.
				nextload();
				process();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
		
	}
	
	
	protected void nextload() {
		page=1;
		String url = "https://api.memberhealth.example/group/searchProduct";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// cityid is the inherited field, not declared in this class.
			nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
			nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
			nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
			nameValuePairs.add(new BasicNameValuePair("OrderType", "4"));
			nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
			String spage = String.valueOf(page);
			nameValuePairs.add(new BasicNameValuePair("page", spage));
			
			params.addBodyParameter(nameValuePairs);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson gson = new Gson();
							HomeSerchListBean mHomeSerchListBean = gson.fromJson(
									responseInfo.result, HomeSerchListBean.class);
							totalCount = mHomeSerchListBean.getResponse().getTotalCount();
							pageSize = mHomeSerchListBean.getResponse().getPageSize();
							// With pageSize 0 the division is skipped and totalpage keeps its
							// earlier value.
							if (pageSize>0) {
								totalpage=(int) Math.ceil(totalCount/pageSize);
							}
							nextprocess(mHomeSerchListBean);
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});	
	}
	
	protected void nextprocess(HomeSerchListBean mHomeSerchListBean) {
		HomeSerchListBean.Resp resp = mHomeSerchListBean.getResponse();
		result1 = resp.getResult();
		// notify starts true, so the first load builds the adapter. After nextload1 sets it false,
		// later loads only notify. ListAdapter reads the result1 field on every call, so replacing
		// the list here and notifying is enough.
		if (notify || adapter == null) {
			adapter = new ListAdapter();
			pruduct_lv.setAdapter(adapter);
			pruduct_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The click position counts the header row, so one is subtracted to index
					// result1. The detail page replaces the content container and is added to the
					// back stack, so back returns here.
					GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(String.valueOf(result1.get(position - 1).getId()),from);
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.id_content, mGroupListdetailsFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Before the first product response result1 is null, and the list shows no rows.
			return result1!= null ? result1.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Holder mHolder;
			// Rows are recycled. A new row stores its views in a Holder tag, and a reused row
			// reads them back instead of calling findViewById again.
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.group_serch_list_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) view
						.findViewById(R.id.buyinfo_list_item_img);
				mHolder.name = (TextView) view
						.findViewById(R.id.buyinfo_list_item_name);
				mHolder.price = (TextView) view
						.findViewById(R.id.buyinfo_list_item_price);
				mHolder.buyinfo_list_item_shopprice = (TextView) view.findViewById(R.id.buyinfo_list_item_shopprice);
				mHolder.buyinfo_list_item_TodayOrderQuantity = (TextView) view.findViewById(R.id.buyinfo_list_item_TodayOrderQuantity);
				mHolder.one_list_item_distance = (TextView) view.findViewById(R.id.one_list_item_distance);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (Holder) view.getTag();
			}
			HomeSerchListBean.Resu resu = result1.get(position);
			// A new BitmapUtils is created for every row bound, and it loads the photo into the
			// row's image.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			mHolder.name.setText(resu.Name);
			mHolder.name.getPaint().setFakeBoldText(true);
			mHolder.price.setText(resu.OrderPrice);
			mHolder.buyinfo_list_item_shopprice.setText(String.valueOf(resu.getShopPrice()));
			// Draws the shop price struck through, beside the order price.
			mHolder.buyinfo_list_item_shopprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.buyinfo_list_item_TodayOrderQuantity.setText("已售"+resu.getOrderQuantity()+"份");
			double distance = resu.getDistance();
			// Keeps up to two decimals and drops trailing zeros. For example, 3.14159 shows as
			// "3.14km" and 2.0 as "2km".
			DecimalFormat df = new DecimalFormat("#.##");
			String format = df.format(distance);
			mHolder.one_list_item_distance.setText(format+"km");
			return view;
		}
		
	}
	public class Holder {
		public ImageView img;
		public TextView name;
		public TextView price;
		public TextView buyinfo_list_item_TodayOrderQuantity;
		public TextView buyinfo_list_item_shopprice;
		public TextView one_list_item_distance;
	}
	
	/**
	 * Called after every category fetch and every pull-down, so the grid always reflects the
	 * current subCategories.
	 */
	protected void process() {
		GvAdapter gvAdapter = new GvAdapter();
		pruduct_gv.setAdapter(gvAdapter);
		pruduct_gv.setOnItemClickListener(this);
		pruduct_fr.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// The down arrow shows the category grid overlay. Tapping the overlay background or the up
		// arrow hides it.
		switch (v.getId()) {
		case R.id.pruduct_below:
			pruduct_fr.setVisibility(View.VISIBLE);
			break;
		case R.id.pruduct_fr:
			pruduct_fr.setVisibility(View.GONE);
			break;
		case R.id.pruduct_up:
			pruduct_fr.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	private void load1() {
		String url = "https://api.memberhealth.example/category/getProductCategory";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Pid", pid));
		// This is the same category request as load, plus IsVisit=1 for visit mode.
		nameValuePairs.add(new BasicNameValuePair("IsVisit", "1"));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				PruductCBean mPruductCBean = gson.fromJson(responseInfo.result
						.toString(), PruductCBean.class);
				subCategories = mPruductCBean.getResponse().getResult();
				tabNames = new ArrayList<>();
				category = new ArrayList<>();
				for (int i = 0; i < subCategories.size()+1; i++){
					if (i==0) {
						tabNames.add("全部");
						category.add(allid);
						
					}else {
						PruductCBean.Resu subCategory = subCategories.get(i - 1);
						tabNames.add(subCategory.getName());
						category.add(""+subCategory.getId());
					}
					
				}
				mIndicatorTabBar.initView(tabNames);
				mIndicatorTabBar.initpid(category,2);
				nextload1();
				process();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
		
	}
	
	protected void nextload1() {
		page = 1;
		// Once this has run, nextprocess reuses the existing adapter for every later load in
		// either mode.
		notify = false;
		String url = "https://api.memberhealth.example/visit/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Unlike nextload, this request sends no page parameter. page is still reset to 1, so the
		// next load-more asks for page 2.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("OrderType", "4"));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						HomeSerchListBean mHomeSerchListBean = gson.fromJson(
								responseInfo.result, HomeSerchListBean.class);
						totalCount = mHomeSerchListBean.getResponse().getTotalCount();
						pageSize = mHomeSerchListBean.getResponse().getPageSize();
						if (pageSize>0) {
							totalpage=(int) Math.ceil(totalCount/pageSize);
						}
						nextprocess(mHomeSerchListBean);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});	
		
	}
	
	protected void process1() {
		GvAdapter gvAdapter = new GvAdapter();
		pruduct_gv.setAdapter(gvAdapter);
		pruduct_gv.setOnItemClickListener(this);
		pruduct_fr.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
			// Grid positions match category indices because both put "全部" at 0. For example,
			// tapping position 2 in the earlier example sets pidid to "9" and reloads page 1 in
			// the current mode.
			pidid=category.get(position);
			pruduct_fr.setVisibility(View.GONE);
			if (isgroup) nextload(); else nextload1();
		
		
	}
	
	/**
	 * 下拉加载列表适配器
	 */
	public class GvAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The extra slot is the leading "全部" cell. The grid stays empty until subCategories
			// has been fetched.
			return subCategories != null ? subCategories.size()+1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "全部" : subCategories.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every cell is inflated afresh with no recycling, which keeps cell text in step with
			// subCategories.
			View view = View.inflate(getActivity(), R.layout.pruduct_fr_item, null);
			TextView product_fr_item_bt = (TextView) view.findViewById(R.id.product_fr_item_bt);
			if (position == 0) {
				product_fr_item_bt.setText("全部");
			} else {
				product_fr_item_bt.setText(subCategories.get(position - 1).getName());
				System.out.println("");
			}
			
			return view;
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventbusInter event) {
		HashMap<String, String> getblock = event.getblock();
		//接收值 (login and profile events carry no block)
		if (getblock.get("block") == null) return;
		pidid = getblock.get("pid");
		String block = getblock.get("block");
		if (block.equals("0")) {
			nextload();
		}else if (block.equals("1")) {
			nextload1();
		}
		
	}
	
	@Override
	public void OnPullDownRefresh() {
		// Reloads page 1 and rebuilds the grid. The spinner is dismissed at once, without waiting
		// for the requests to return.
		if (isgroup) nextload(); else nextload1();
		process();
		pruduct_lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {
		// For example, with totalpage 3 and page 1, successive calls fetch pages 2, 3 and 4. The
		// call after that, with page 4, shows the toast instead.
		if (page>totalpage) {
			pruduct_lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		}else {
			getnewdata();
		}
		
		
	}
	
	private void getnewdata() {
		//加载下一页数据
		page++;
		String url =null;
		if (isgroup) {
			url="https://api.memberhealth.example/group/searchProduct";
		}else if (!isgroup) {
			url="https://api.memberhealth.example/visit/searchProduct";
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("CategoryId", pidid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("OrderType", "4"));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pruduct_lv.onRefreshFinish();
						Gson gson = new Gson();
						HomeSerchListBean mHomeSerchListBean = gson.fromJson(
								responseInfo.result.toString(), HomeSerchListBean.class);
						// Appends to the current result1 and refreshes the shared adapter. This
						// needs an earlier first-page load to have set result1 and adapter.
						result1.addAll(mHomeSerchListBean.getResponse()
								.getResult());
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						page--;
						pruduct_lv.onRefreshFinish();
					}
				});
		
	}
	
}
