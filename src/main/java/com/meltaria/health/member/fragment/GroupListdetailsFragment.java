/*
 * Displays a single product's detail page and lets a logged-in user go on to pay for it. init
 * wires up the views and starts two independent POST requests. GetImgurlList feeds the
 * auto-scrolling photo pager through settopimg and ViewPagerAdapter. process loads the product and
 * then chains getShopProductById, loadtc, getShopProductScopeByProductId and
 * getSearchOtherProduct, which fill the header text and three nested lists. Replies land in shared
 * fields (result, result2, result3, Productresult, otherProducts) that the inner adapters read
 * directly, so each adapter is attached only after its field is set.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autoscrollview.utils.ListUtils;
import com.autoscrollview.utils.RecyclingPagerAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.meltaria.health.member.MerchantMapActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeSerchDetailsBean;
import com.meltaria.health.member.bean.SearchOtherProduct;
import com.meltaria.health.member.bean.ServiceGetShopTechnicianByClubR;
import com.meltaria.health.member.bean.ServiceProductScopeByProductId;
import com.meltaria.health.member.bean.ServiceProductorImgListBeanR;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.tool.RoundedImageView;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.SegmentView1;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.AutoScrollViewPager;
import com.meltaria.health.member.view.CustomListView;
import com.meltaria.health.member.view.MyListView;
import com.meltaria.health.member.view.MyScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is built through a constructor that takes productId and from, which the
 * ValidFragment lint check rejects. The no-argument constructor, together with onSaveInstanceState
 * and onCreate, carries those two values across recreation instead.
 */
@SuppressLint("ValidFragment")
public class GroupListdetailsFragment extends BaseFragment implements
		View.OnClickListener, MyScrollView.OnScrollListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Product detail taken from process's reply; it is null until that reply arrives and is then
	 * read by getShopProductById, loadtc and the pay flow.
	 */
	private HomeSerchDetailsBean.Resu result;
	private ImageView homeSD_img;
	private List<HomeSerchDetailsBean.ShopProductIntroduce> shopProductIntroduceList;
	private MyListView visit_tc_lv;
	private MyListView homeSD_OrderNotice_details_lv;
	private MyScrollView group_serch_list_details_scr;
	private LinearLayout homeSD_img_layout;
	private LinearLayout search01;
	private LinearLayout search02;
	private CustomListView findqtxx;
	private FragmentActivity activity;
	private fancybutton service_technician_details_pay;
	private List<SearchOtherProduct.Resu> otherProducts;
	private List<ServiceProductScopeByProductId.Resu> Productresult;
	DisplayImageOptions options;
	/**
	 * loopingsize is the number of server photos, and 0 selects the bundled fallback images
	 * everywhere the pager is touched. basicWidth is the indicator step in pixels; it stays 0
	 * until the first onPageScrolled sets it.
	 */
	private int loopingsize, basicWidth = 0;
	private LinearLayout home_loopimg_group;
	private View home_loopimg_point;
	private AutoScrollViewPager home_loopimg;
	private ImageLoader imageLoader;
	/**
	 * Server photo list; only used when loopingsize is nonzero.
	 */
	private List<ServiceProductorImgListBeanR.Resu> result2;
	/**
	 * Bundled drawable ids, used when the server returns no photos.
	 */
	private List<Integer> imageIdList;
	private List<String> LBUrl;

	private String productType;
	private List<ServiceGetShopTechnicianByClubR.Resu> result3;
	/**
	 * Checked state for each technician row index, rebuilt with every entry false each time the
	 * technician list loads.
	 */
	private Map<Integer, Boolean> isSelected;
	private LinearLayout Fdxz;
	private LinearLayout Xdxz;
	private List<ImageView> imageViewList;
	private LinearLayout findsjxx_group;
	private LinearLayout visit_tc_lv_group;
	private String productId;
	/**
	 * Selects the container id used by every fragment replace here: 2 gives id_one, 1 gives
	 * id_content and 0 gives id_group. Any other value replaces nothing, but the transaction is
	 * still added to the back stack and committed.
	 */
	private int from = 2;
	/**
	 * Whether buying is open. It is read from the arguments only when from is 2 and otherwise
	 * stays true.
	 */
	private boolean isbutton = true;

	public GroupListdetailsFragment() {
	}

	/**
	 * Every navigation into this screen within the file uses this constructor, passing from on so
	 * child screens stay in the same container.
	 */
	public GroupListdetailsFragment(String productId, int from) {
		super();
		this.productId = productId;
		this.from = from;

	}

	/**
	 * Restores the two constructor values after the system recreates the fragment through the
	 * empty constructor; the keys must match those written in onSaveInstanceState.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			productId = savedInstanceState.getString("s");
			from = savedInstanceState.getInt("from");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("s", productId);
		outState.putInt("from", from);
	}

	/**
	 * Inflates the layout and reads isbutton before the pay button label depends on it. It calls
	 * imagesetting before GetImgurlList so options exists before any image adapter uses it. Both
	 * network loads start here and finish asynchronously in either order.
	 */
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.group_serch_list_details,
				container, false);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("产品详情");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		// Back pops the top back-stack entry, returning to whichever screen pushed this one.
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		// When the argument bundle lacks the key, Bundle.getBoolean returns false, which closes
		// buying.
		if (from == 2 && getArguments() != null) {
			isbutton = getArguments().getBoolean("isbutton");
		}

		homeSD_img = (ImageView) view.findViewById(R.id.homeSD_img);
		homeSD_OrderNotice_details_lv = (MyListView) view
				.findViewById(R.id.homeSD_OrderNotice_details_lv);
		search02 = (LinearLayout) view.findViewById(R.id.search02);
		search01 = (LinearLayout) view.findViewById(R.id.search01);
		group_serch_list_details_scr = (MyScrollView) view
				.findViewById(R.id.group_serch_list_details_scr);
		homeSD_img_layout = (LinearLayout) view
				.findViewById(R.id.homeSD_img_layout);
		visit_tc_lv = (MyListView) view.findViewById(R.id.visit_tc_lv);
		group_serch_list_details_scr.setOnScrollListener(this);
		home_loopimg = (AutoScrollViewPager) view
				.findViewById(R.id.home_loopimg);
		home_loopimg_group = (LinearLayout) view
				.findViewById(R.id.home_loopimg_group);
		home_loopimg_point = view.findViewById(R.id.home_loopimg_point);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int w = metric.widthPixels;
		// The pager height is two-thirds of the screen width, giving a 3:2 box; on a 1080 px-wide
		// screen it becomes 720 px.
		int newlheight = Math.round(w * 0.6666667f);
		ViewGroup.LayoutParams looplpclub = home_loopimg.getLayoutParams();
		looplpclub.width = w;
		looplpclub.height = newlheight;
		home_loopimg.setLayoutParams(looplpclub);
		imageLoader = ImageLoader.getInstance();
		RatingBar ratingbar_love = (RatingBar) view
				.findViewById(R.id.ratingbar_love);
		// A fixed five-star display that the user cannot change.
		ratingbar_love.setStarImageSize(5);
		ratingbar_love.setmClickable(false);
		ratingbar_love.setStar(5);

		imageViewList = new ArrayList<ImageView>();
		imagesetting();
		GetImgurlList();
		activity = this.getActivity();
		findqtxx = (CustomListView) view.findViewById(R.id.findqtxx);
		// Opening another product pushes a fresh instance of this fragment onto the back stack,
		// passing isbutton along in its arguments. The tapped position is reduced by one before
		// indexing otherProducts, so list row 1 shows element 0.
		findqtxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {
				GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(
						String.valueOf(otherProducts.get(position - 1).getId()),
						from);
				Bundle bundle=new Bundle();
				bundle.putBoolean("isbutton", isbutton);
				mGroupListdetailsFragment.setArguments(bundle);
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				if (from == 2) {
					transaction.replace(R.id.id_one, mGroupListdetailsFragment);
				} else if (from == 1) {
					transaction.replace(R.id.id_content,
							mGroupListdetailsFragment);
				} else if (from == 0) {
					transaction.replace(R.id.id_group, mGroupListdetailsFragment);
				}
				transaction.addToBackStack(null);
				transaction.commit();
			}

		});

		findsjxx_group = (LinearLayout) view.findViewById(R.id.findsjxx_group);
		visit_tc_lv_group = (LinearLayout) view
				.findViewById(R.id.visit_tc_lv_group);
		Fdxz = (LinearLayout) view.findViewById(R.id.Fdxz);
		Xdxz = (LinearLayout) view.findViewById(R.id.Xdxz);
		// Fdxz starts visible and Xdxz hidden, matching segment index 0.
		Fdxz.setVisibility(View.VISIBLE);
		Xdxz.setVisibility(View.GONE);
		service_technician_details_pay = (fancybutton) view
				.findViewById(R.id.service_technician_details_pay);
		// The label changes only for from 2; other entries keep the layout's text.
		if (from == 2) {
			if (isbutton) {
				service_technician_details_pay.setText("正在抢购");
			} else {
				service_technician_details_pay.setText("暂停抢购");
			}
		}
		service_technician_details_pay.setOnClickListener(this);
		SegmentView1 SSV = (SegmentView1) view.findViewById(R.id.xuanze);
		// The segment control may be absent from the layout, so the listener is attached only when
		// it is found. Index 0 shows Fdxz, index 1 shows Xdxz, and other indices change nothing.
		if (SSV != null) {
			SSV.setOnIndexChangedListener(new SegmentView1.OnIndexChangedListener() {
				@Override
				public void onChanged(SegmentView1 v, int index) {
					if (index == 0) {
						Fdxz.setVisibility(View.VISIBLE);
						Xdxz.setVisibility(View.GONE);
					}
					if (index == 1) {
						Fdxz.setVisibility(View.GONE);
						Xdxz.setVisibility(View.VISIBLE);
					}

				}
			});
		}
		process();
		return view;
	}

	/**
	 * Lets a list sit inside a scrolling parent at full height by measuring every row
	 * unconstrained and summing the results. Height is the row heights plus divider × (count − 1)
	 * plus 10; three 50 px rows with a 2 px divider give 150 + 4 + 10 = 164 px. Every row view is
	 * built fresh through getView, so the cost grows with item count. Does nothing when no adapter
	 * is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView QlistView) {
		android.widget.ListAdapter listAdapter = QlistView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, QlistView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = QlistView.getLayoutParams();
		params.height = totalHeight
				+ (QlistView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 10;
		QlistView.setLayoutParams(params);
	}

	private BaseAdapter mAdapter = new BaseAdapter() {
		public int getCount() {
			return dataObjects.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new item view on every call
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);

			return retval;
		}

		private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
			public void onClick(View v) {
				// Do nothing
			}
		};
	};
	private static String[] dataObjects = { "Text #1", "Text #2", "Text #3",
			"Text #4", "Text #5", "Text #6", "Text #7", "Text #8" };

	// 搜索其他产品
	private void getSearchOtherProduct() {

		// Posts only ProductId; the result list in the reply drives the other-products list.
		String url = "https://api.shop.example/group/SearchOtherProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ProductId", productId));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					private ServiceProductScopeByProductId ServiceProductId;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						SearchOtherProduct otherProduct = gson.fromJson(
								responseInfo.result, SearchOtherProduct.class);
						SearchOtherProduct.Resp response = otherProduct.getResponse();
						otherProducts = response.getResult();
						// The adapter is attached only for a non-null list because
						// QitaListAdapter.getCount reads otherProducts without a null check. The
						// height is fixed right afterwards so the whole list shows inside the
						// scroll view.
						if (otherProducts != null) {
							findqtxx.setAdapter(new QitaListAdapter());
							setListViewHeightBasedOnChildren(findqtxx);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg.toString());
					}
				});

	}

	// 加载商家信息
	private void getShopProductScopeByProductId() {
		// Location comes from the information preferences. Either value is null if it was never
		// stored, and it is sent as it is.
		sharedPreferences = getActivity().getSharedPreferences("information",
				Context.MODE_PRIVATE);
		String longitude = sharedPreferences.getString("longitude", null);
		String latitude = sharedPreferences.getString("latitude", null);

		String url = "https://api.shop.example/group/getShopProductScopeByProductId";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ProductId", productId));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					private ServiceProductScopeByProductId ServiceProductId;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ServiceProductId = gson.fromJson(responseInfo.result,
								ServiceProductScopeByProductId.class);
						ServiceProductScopeByProductId.Resp response = ServiceProductId
								.getResponse();
						Productresult = response.getResult();

						if (Productresult != null && Productresult.size() > 0) {

						}
						// findsjxx is looked up inside findsjxx_group, which process makes visible
						// only for productType 1, the only case that calls this method.
						CustomListView findsjxx = (CustomListView) findsjxx_group
								.findViewById(R.id.findsjxx);
						// Rows open the merchant detail for the tapped shop, with the position
						// reduced by one as in the other-products list.
						findsjxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapter,
									View v, int position, long id) {
								HomeMerchantDetailsFragment mMerchantDetailsFragment = new HomeMerchantDetailsFragment(
										String.valueOf(Productresult.get(
												position - 1).getId()), from);
								FragmentTransaction transaction = getFragmentManager()
										.beginTransaction();
								if (from == 2) {
									transaction.replace(R.id.id_one,
											mMerchantDetailsFragment);
								} else if (from == 1) {
									transaction
											.replace(R.id.id_content,
													mMerchantDetailsFragment);
								} else if (from == 0) {
									transaction.replace(R.id.id_group, mMerchantDetailsFragment);
								}
								transaction.addToBackStack(null);
								transaction.commit();
							}
						});
						// The adapter is set even when Productresult is null or empty;
						// UserListAdapter then reports zero rows.
						findsjxx.setAdapter(new UserListAdapter());
						setListViewHeightBasedOnChildren(findsjxx);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 得到产品图片列表
	private void GetImgurlList() {
		// Posts ProductId to fetch the pager photos. The reply decides between server photos and
		// the bundled fallback before settopimg builds the pager.
		String url = "https://api.shop.example/group/getShopProductPhotoByProductId";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ProductId", productId));
		params.addBodyParameter(nameValuePairs);
		LBUrl = new ArrayList<String>();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return; // the screen was left before the reply
						Gson gson = new Gson();
						ServiceProductorImgListBeanR SR = gson.fromJson(
								responseInfo.result.toString(),
								ServiceProductorImgListBeanR.class);
						result2 = SR.getResponse().getResult();
						// loopingsize changes only for a non-empty list, so a null or empty reply
						// leaves it at its starting 0 and triggers the fallback.
						if (!StringUtils.isNullOrEmpty(result2)) {
							loopingsize = result2.size();
						}

						// No product photos: fall back to bundled images
						if (loopingsize == 0) {
							imageIdList = new ArrayList<Integer>();
							imageIdList.add(R.drawable.looper_img4);
							imageIdList.add(R.drawable.looper_img5);
						}
						settopimg();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
	}

	/**
	 * Builds one 10×10 grey dot per image in home_loopimg_group, with 10 px between dots, then
	 * installs the looping adapter. Each call adds a new set of dots to the group. The two
	 * branches differ only in the list they size from and in whether a single server photo
	 * auto-scrolls.
	 */
	protected void settopimg() {
		if (loopingsize != 0) {
			for (int i = 0; i < result2.size(); i++) {
				View viewa = new View(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						10, 10);
				if (i != 0)
					params.leftMargin = 10;
				viewa.setLayoutParams(params);
				viewa.setBackgroundResource(R.drawable.looper_point_gray_bg);

				home_loopimg_group.addView(viewa);

			}
			ViewPagerAdapter viewpageradapter = new ViewPagerAdapter();

			home_loopimg.setAdapter(viewpageradapter);
			home_loopimg.setOnPageChangeListener(this);
			// The adapter is set a second time after it is switched to infinite mode, so the pager
			// rereads getCount as Integer.MAX_VALUE.
			home_loopimg.setAdapter(viewpageradapter.setInfiniteLoop(true));
			home_loopimg.setInterval(3888);

			// A single photo is not auto-scrolled; the fallback branch below always has two images
			// and always scrolls.
			if (loopingsize != 1)
				home_loopimg.startAutoScroll();
			// Starts near the middle of the huge count so the user can swipe both ways. The start
			// is rounded down to a multiple of the list size so the first image shows.
			// Integer.MAX_VALUE / 2 is 1073741823: with 3 photos the remainder is 0 and the start
			// is 1073741823; with 2 the remainder is 1 and the start is 1073741822.
			home_loopimg.setCurrentItem(Integer.MAX_VALUE / 2
					- Integer.MAX_VALUE / 2 % ListUtils.getSize(result2));
		} else {
			for (int i = 0; i < imageIdList.size(); i++) {
				View viewa = new View(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						10, 10);
				if (i != 0)
					params.leftMargin = 10;
				viewa.setLayoutParams(params);
				viewa.setBackgroundResource(R.drawable.looper_point_gray_bg);

				home_loopimg_group.addView(viewa);

			}
			ViewPagerAdapter viewpageradapter = new ViewPagerAdapter();

			home_loopimg.setAdapter(viewpageradapter);
			home_loopimg.setOnPageChangeListener(this);
			home_loopimg.setAdapter(viewpageradapter.setInfiniteLoop(true));
			home_loopimg.setInterval(3888);
			home_loopimg.startAutoScroll();
			home_loopimg.setCurrentItem(Integer.MAX_VALUE / 2
					- Integer.MAX_VALUE / 2
					% ListUtils.getSize(imageIdList));
		}
	}

	/**
	 * Loads the product itself; every other section except the pager waits on this reply.
	 */
	private void process() {
		String url = "https://api.shop.example/group/getShopProductById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ProductId", productId));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					private HomeSerchDetailsBean homeSerchdetails;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return; // the screen was left before the reply
						Gson gson = new Gson();
						homeSerchdetails = gson.fromJson(responseInfo.result,
								HomeSerchDetailsBean.class);
						HomeSerchDetailsBean.Resp response = homeSerchdetails
								.getResponse();
						result = response.getResult();
						// result, shopProductIntroduceList and productType must be stored before
						// the calls below, which read these fields rather than parameters.
						shopProductIntroduceList = result
								.getShopProductIntroduceList();
						productType = result.getProductType();
						// productType must be non-null here. "1" shows the merchant list and "2"
						// the technician list; any other value leaves both hidden.
						if (productType.equals("1")) {
							findsjxx_group.setVisibility(View.VISIBLE);
						} else if (productType.equals("2")) {
							visit_tc_lv_group.setVisibility(View.VISIBLE);
						}
						// loadtc sends a request only for type 2 and does nothing for other types.
						loadtc(result);
						getShopProductById();
						if (productType.equals("1")) {
							getShopProductScopeByProductId(); // 加载商家信息
						}
						getSearchOtherProduct();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg.toString());
					}
				});

	}

	/**
	 * Fetches the technicians for this shop and product, posting only ShopId and ShopProductId.
	 */
	protected void loadtc(HomeSerchDetailsBean.Resu result) {
		if (result.getProductType().equals("2")) {
			// Load the technicians offered for this product
			String url = "https://api.shop.example/visit/getShopTechnicianByProduct";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String page = String.valueOf(1);
			String pageSize = String.valueOf(20);
			nameValuePairs.add(new BasicNameValuePair("ShopId", result
					.getShopId()));
			nameValuePairs.add(new BasicNameValuePair("ShopProductId", result
					.getId()));
			params.addBodyParameter(nameValuePairs);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println("responseInfo: "
									+ responseInfo.result.toString());
							Gson gson = new Gson();
							ServiceGetShopTechnicianByClubR technicianBean = gson
									.fromJson(responseInfo.result,
											ServiceGetShopTechnicianByClubR.class);
							result3 = technicianBean.getResponse()
									.getResult();
							// Every row starts unchecked. GroupListAdapter reads this map by
							// position, so it is built before the adapter is attached.
							isSelected = new HashMap<Integer, Boolean>();
							for (int i = 0; i < result3.size(); i++) {
								isSelected.put(i, false);
							}
							visit_tc_lv.setAdapter(new GroupListAdapter());
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println();
						}

					});
		}
	}

	protected void getShopProductById() {
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		// Fills the header from result. Views are found through the activity, so the fragment's
		// layout must already be attached; this method is called from process's reply, after init
		// has returned the view.
		bitmapUtils.display(homeSD_img, result.getPhoto());

		TextView homeSDcontactTxt = (TextView) getActivity().findViewById(
				R.id.homeSD_Description);
		homeSDcontactTxt.setText(result.getName());
		TextView homeSD_Introduce = (TextView) getActivity().findViewById(
				R.id.homeSD_Introduce);
		homeSD_Introduce.setText(result.getDescription());
		// 原价
		TextView ShopPrice = (TextView) getActivity().findViewById(
				R.id.ShopPrice);
		ShopPrice.setText(result.getShopPrice());
		// setFlags replaces the whole flag set, leaving strike-through and anti-aliasing as the
		// only paint flags on the original price.
		ShopPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 现价
		TextView OrderPrice = (TextView) getActivity().findViewById(
				R.id.OrderPrice);
		TextView service_technician_details_time = (TextView) getActivity()
				.findViewById(R.id.service_technician_details_time);

		OrderPrice.setText(result.getOrderPrice());
		service_technician_details_time.setText("约" + result.getServiceTime()
				+ "分钟");

		// 首单是否优惠
		Boolean isDiscountWhenFirstOrder = result.getIsDiscountWhenFirstOrder();
		// Without a first-order discount, the sdyh label is greyed and struck through; with one,
		// it keeps its layout style.
		if (isDiscountWhenFirstOrder == false) {
			TextView sdyh = (TextView) getActivity().findViewById(R.id.sdyh);
			sdyh.setTextColor(Color.parseColor("#979596"));
			sdyh.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		}
		// 评价人数
		TextView CommentQuantity = (TextView) getActivity().findViewById(
				R.id.CommentQuantity);
		// Both counts are converted with toString, so the reply must carry non-null values for
		// them.
		String commentText = String.format("%s人评价",
				result.getCommentQuantity().toString());
		CommentQuantity.setText(commentText);
		// 出售数
		TextView OrderQuantity = (TextView) getActivity().findViewById(
				R.id.OrderQuantity);
		String soldText = String.format("已售%s份",
				(result.getOrderQuantity().toString()));
		OrderQuantity.setText(soldText);
		// 有效时间
		String getStartTime = StringUtils.datechange(result.getStartTime());
		// Both dates pass through StringUtils.datechange before being joined into one range
		// string.
		String getEndTime = StringUtils.datechange(result.getEndTime());

		String time = String.format("%s 至   %s", getStartTime, getEndTime);
		TextView yqxtime = (TextView) getActivity().findViewById(R.id.yqxtime);
		yqxtime.setText(time);

		TextView OrderNotice = (TextView) getActivity().findViewById(
				R.id.ydOrderNotice);
		OrderNotice.setText(result.getOrderNotice());
		// 是否需要预约
		Boolean IsReservation = result.getIsReservation();
		// The reservation note starts with a base sentence and appends an advance-hours clause and
		// a retention-minutes clause, each only when its value is nonzero. With advance 2 and
		// retention 0, only the two-hour clause is added. When no reservation is needed, yyxx
		// keeps the text the layout gave it.
		if (IsReservation) {
			TextView yyxx = (TextView) getActivity().findViewById(R.id.yyxx);
			String ATime = "需要预约!";
			String RTime = null;
			if (result.getReservationAdvanceTime() != 0) {
				RTime = String.format("需要提前预约%s小时 ", result
						.getReservationAdvanceTime() + "");
				ATime = ATime + RTime;
			}
			if (result.getReservationRetentionTime() != 0) {
				RTime = String.format(",预约保留%s分钟 ", result
						.getReservationRetentionTime() + "");
				ATime = ATime + RTime;
			}
			yyxx.setText(ATime);
		}

		// 获取产品介绍集合
		if (shopProductIntroduceList != null) {
			// The intro list is shown only when the product reply carries it; ListAdapter then
			// renders one row per entry.
			homeSD_OrderNotice_details_lv.setVisibility(View.VISIBLE);
			ListAdapter listAdapter = new ListAdapter();
			homeSD_OrderNotice_details_lv.setAdapter(listAdapter);
		}
	}

	/**
	 * Caches the three views of an intro row so recycled rows skip findViewById.
	 */
	public class Holder {
		public ImageView homeSD_item_img1;
		public ImageView homeSD_item_img2;
		public TextView homeSD_item_Description;
	}

	class ListAdapter extends BaseAdapter {
		public int getCount() {
			return shopProductIntroduceList != null ? shopProductIntroduceList
					.size() : 0;
		}

		public Object getItem(int position) {
			return shopProductIntroduceList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles row views through Holder. Layout "1" shows one image from getImageUrl; any
		 * other layout shows up to two images from getImageUrl and getImageUrl2. Each image and
		 * the text is made visible only when its value is non-empty, and nothing here hides them
		 * again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder = null;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.group_serch_list_details_item, null);
				mHolder = new Holder();
				mHolder.homeSD_item_img1 = (ImageView) convertView
						.findViewById(R.id.homeSD_item_img1);
				mHolder.homeSD_item_img2 = (ImageView) convertView
						.findViewById(R.id.homeSD_item_img2);
				mHolder.homeSD_item_Description = (TextView) convertView
						.findViewById(R.id.homeSD_item_Description);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			HomeSerchDetailsBean.ShopProductIntroduce shopProductIntroduce = shopProductIntroduceList
					.get(position);
			if (shopProductIntroduce.getImageLayout().equals("1")) {
				// 一张大图
				if (!StringUtils.isNullOrEmpty(shopProductIntroduce
						.getImageUrl())) {
					mHolder.homeSD_item_img1.setVisibility(View.VISIBLE);
					bitmapUtils.display(mHolder.homeSD_item_img1,
							shopProductIntroduce.getImageUrl());
				}
			} else {
				// 两张小图
				if (!StringUtils.isNullOrEmpty(shopProductIntroduce
						.getImageUrl())) {
					mHolder.homeSD_item_img1.setVisibility(View.VISIBLE);
					bitmapUtils.display(mHolder.homeSD_item_img1,
							shopProductIntroduce.getImageUrl());
				}
				if (!StringUtils.isNullOrEmpty(shopProductIntroduce
						.getImageUrl2())) {
					mHolder.homeSD_item_img2.setVisibility(View.VISIBLE);
					bitmapUtils.display(mHolder.homeSD_item_img2,
							shopProductIntroduce.getImageUrl2());
				}
			}

			if (!StringUtils
					.isNullOrEmpty(shopProductIntroduce.getIntroduce())) {
				mHolder.homeSD_item_Description.setVisibility(View.VISIBLE);
				// The intro text is trimmed before display.
				mHolder.homeSD_item_Description.setText(shopProductIntroduce
						.getIntroduce().trim());
			}

			return convertView;
		}
	}

	// 选中项
	private List beSelectedData = new ArrayList();

	/**
	 * Lists technicians with single-choice check boxes backed by isSelected. getCount reads
	 * result3 directly, so the adapter is attached only after loadtc's reply sets it.
	 */
	class GroupListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return result3.size();
		}

		@Override
		public Object getItem(int position) {
			return result3.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				convertView = layoutInflater.inflate(
						R.layout.find_group_list_item, parent, false);
			}
			ServiceGetShopTechnicianByClubR.Resu resu = result3.get(position);

			TextView Name = (TextView) convertView.findViewById(R.id.GroupName);
			Name.setText(resu.getName());
			final CheckBox tc_checkBox = (CheckBox) convertView
					.findViewById(R.id.tc_checkBox);
			tc_checkBox.setVisibility(View.VISIBLE);
			// Toggles the tapped row, clears every other row, redraws and mirrors the choice into
			// beSelectedData, which holds zero or one technician. With row 1 checked, tapping row
			// 2 leaves only row 2 checked and beSelectedData holding it. Tapping row 2 again
			// unchecks everything and empties the list.
			tc_checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean checked = false;
					if (isSelected.get(position)) {
						checked = false;
					} else {
						checked = true;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, checked);
					notifyDataSetChanged();
					beSelectedData.clear();
					if (checked) {
						beSelectedData.add(result3.get(position));
					}

				}
			});
			// The check state is reapplied from the map on every bind because convertView may have
			// belonged to another row.
			tc_checkBox.setChecked(isSelected.get(position));
			Name.setText(resu.getName());
			TextView PositionalTitle = (TextView) convertView
					.findViewById(R.id.PositionalTitle);
			PositionalTitle.setText(resu.getPositionalTitle());
			TextView Age = (TextView) convertView.findViewById(R.id.Age);
			String ageText = String.format("%s岁", resu.getAge());
			Age.setText(ageText);
			TextView OrderQuantity = (TextView) convertView
					.findViewById(R.id.OrderQuantity);
			String orderText = String.format("%s人预约", resu.getOrderQuantity());
			OrderQuantity.setText(orderText);
			TextView JobNumber = (TextView) convertView
					.findViewById(R.id.JobNumber);
			String jobNumberText = String.format("工号:%s号", resu.getJobNumber());
			JobNumber.setText(jobNumberText);
			String photo = resu.getPhoto();

			CircleImageView photoView = (CircleImageView) convertView
					.findViewById(R.id.PhotoView);
			// Photos load through the shared ImageLoader with the options from imagesetting.
			imageLoader.displayImage(photo, photoView, options);

			RatingBar ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar_love);
			ratingBar.setStarImageSize(5);
			ratingBar.setmClickable(false);
			ratingBar.setStar(5);

			return convertView;
		}
	}

	/**
	 * Lists the merchants that offer this product, with map and call shortcuts; getCount treats a
	 * null list as empty.
	 */
	class UserListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Productresult != null ? Productresult.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return Productresult.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				convertView = layoutInflater.inflate(R.layout.find_sjxx,
						parent, false);

			}
			final ServiceProductScopeByProductId.Resu resu = Productresult
					.get(position);
			TextView product_name_sjxx = (TextView) convertView
					.findViewById(R.id.product_name_sjxx);
			product_name_sjxx.setText(resu.getName());

			TextView product_add_sjxx = (TextView) convertView
					.findViewById(R.id.product_add_sjxx);
			product_add_sjxx.setText(resu.getAddress());

			TextView product_kl_sjxx = (TextView) convertView
					.findViewById(R.id.product_kl_sjxx);
			ImageView product_sjxx_loc = (ImageView) convertView
					.findViewById(R.id.product_sjxx_loc);
			ImageView product_sjxx_phone = (ImageView) convertView
					.findViewById(R.id.product_sjxx_phone);
			product_sjxx_loc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The map opens only when both coordinates are non-empty. The thread sleeps
					// 500 ms before the activity starts, and the coordinates are passed as strings
					// under longitude and latitude.
					if (!resu.getLongitude().equals("")
							&& !resu.getLatitude().equals("")) {
						SystemClock.sleep(500);
						Intent intent = new Intent(getActivity(),
								MerchantMapActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("longitude", resu.getLongitude());
						bundle.putString("latitude", resu.getLatitude());
						intent.putExtras(bundle);

						startActivity(intent);
					}
				}
			});
			product_sjxx_phone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// call phone
					String phone = resu.getContactNumber();
					if (!phone.equals("")) {
						Intent intent = new Intent();
						// ACTION_CALL dials directly instead of showing the dialer, which on
						// Android needs the CALL_PHONE permission. An empty number does nothing.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				}
			});

			// Shows up to two decimals with trailing zeros dropped: 1.256 becomes "1.26km" and 2.0
			// becomes "2km".
			DecimalFormat df = new DecimalFormat("#.##");
			String format = df.format(resu.getDistance());
			String distanceText = format + "km";
			product_kl_sjxx.setText(distanceText);

			ImageView imagebx = (ImageView) convertView
					.findViewById(R.id.imagebx);
			// The last row hides imagebx.
			if (position == Productresult.size() - 1) {
				imagebx.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Lists other products; each row shows the name, both prices, the sold count, the service time
	 * and a photo loaded through the shared ImageLoader.
	 */
	class QitaListAdapter extends BaseAdapter {
		public int getCount() {
			// The adapter is attached only after getSearchOtherProduct has found a non-null list.
			return otherProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return otherProducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				convertView = layoutInflater.inflate(
						R.layout.find_user_list_item, parent, false);
			}
			SearchOtherProduct.Resu resu = otherProducts.get(position);

			TextView GroupName = (TextView) convertView
					.findViewById(R.id.GroupName);
			GroupName.setText(resu.getName());
			TextView OrderPrice = (TextView) convertView
					.findViewById(R.id.OrderPrice);
			OrderPrice.setText(resu.getOrderPrice());
			TextView ShopPrice = (TextView) convertView
					.findViewById(R.id.ShopPrice);
			ShopPrice.setText(resu.getShopPrice() + "");
			TextView OrderQuantity = (TextView) convertView
					.findViewById(R.id.OrderQuantity);
			String soldText = String.format("已售%s份", resu.getOrderQuantity());
			OrderQuantity.setText(soldText);
			TextView ServiceTime = (TextView) convertView
					.findViewById(R.id.ServiceTime);
			String serviceTimeText = String.format("约%s分钟", resu.getServiceTime());
			ServiceTime.setText(serviceTimeText);
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			String photo = resu.getPhoto();

			RoundedImageView photoView = (RoundedImageView) convertView
					.findViewById(R.id.PhotoView);
			imageLoader.displayImage(photo, photoView, options);

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is handled. When buying is closed (isbutton false), a toast is shown
		// instead of starting the order.
		switch (v.getId()) {
		case R.id.service_technician_details_pay:
			if(isbutton){
			group_serch_list_details_btnCreateOrder();
			}else{
				StringUtils.toast(getActivity(), "您好,未到抢购时间");
			}
			break;

		default:
			break;
		}

	}

	// 点击支付跳转到支付页面
	private void group_serch_list_details_btnCreateOrder() {
		// The order flow needs the islogin flag from the information preferences; without it, only
		// a login toast appears.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"information", Context.MODE_PRIVATE);
		boolean isLogin = preferences.getBoolean("islogin", false);
		if (isLogin) {
			// Type 2 needs a technician from beSelectedData. GroupPayFragment receives "3" and
			// that technician, and its arguments carry the technician's name and id as tname and
			// tid. Without a selection, a toast asks for one.
			if ("2".equals(productType)) {
				if (!beSelectedData.isEmpty()) {
					ServiceGetShopTechnicianByClubR.Resu resu = (ServiceGetShopTechnicianByClubR.Resu) beSelectedData
							.get(0);
					GroupPayFragment mGroupPayFragment = new GroupPayFragment(
							from, result, "3", resu);
					FragmentTransaction beginTransaction = getFragmentManager()
							.beginTransaction();
					if (from == 1) {
						beginTransaction.replace(R.id.id_content,
								mGroupPayFragment);
					} else if (from == 2) {
						beginTransaction.replace(R.id.id_one,
								mGroupPayFragment);
					} else if (from == 0) {
						beginTransaction.replace(R.id.id_group, mGroupPayFragment);
					}
					Bundle bundle = new Bundle();
					bundle.putString("tname", String.valueOf(resu.getName()));
					bundle.putString("tid", String.valueOf(resu.getId()));
					mGroupPayFragment.setArguments(bundle);
					// This fragment is hidden and the transaction is added to the back stack, so
					// back returns here.
					beginTransaction.hide(this);
					beginTransaction.addToBackStack(null);
					beginTransaction.commit();
				} else {
					StringUtils.toast(getActivity(), "请选择技师");
				}
			}
			// Type 1 goes straight to payment with "2" and no technician. A productType other than
			// "1" or "2" does nothing after login.
			if ("1".equals(productType)) {
				GroupPayFragment mGroupPayFragment = new GroupPayFragment(from,
						result, "2", null);
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				if (from == 1) {
					transaction.replace(R.id.id_content, mGroupPayFragment);
				} else if (from == 2) {
					transaction.replace(R.id.id_one, mGroupPayFragment);
				} else if (from == 0) {
					transaction.replace(R.id.id_group, mGroupPayFragment);
				}
				transaction.hide(this);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		} else {
			StringUtils.toast(getActivity(), "请登陆");
		}
	}

	/**
	 * The outer scroll view's position is not used.
	 */
	@Override
	public void onScroll(int scrollY) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Moves the highlighted dot over the grey dot of the current image. basicWidth is 20 because
	 * each grey dot is 10 px wide with 10 px between dots, and the first call also makes the
	 * highlight visible. With 3 images and position 1073741824, position % 3 is 1, giving a left
	 * margin of 20 px over the second dot.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (basicWidth == 0) {
			home_loopimg_point.setVisibility(View.VISIBLE);
			basicWidth = 20;
		}
		int leftMargin = 0;
		if (loopingsize != 0) {
			leftMargin = (position % ListUtils.getSize(result2)) * basicWidth;
		} else {
			leftMargin = (position % ListUtils.getSize(imageIdList)) * basicWidth;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				10, 10);
		params.leftMargin = leftMargin;
		home_loopimg_point.setLayoutParams(params);

	}

	/**
	 * Page changes are tracked through onPageScrolled alone.
	 */
	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Images are neither memory- nor disk-cached, are decoded as RGB_565, stretched to fill the
	 * view, cleared before each load and faded in over 100 ms. This must run before any adapter
	 * calls displayImage with options.
	 */
	private void imagesetting() {
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	// 处理图像路徑
	public String getImageUrlBySizeType(String imageUrl, int sizeType) {
		// Rewrites an image URL to a sized variant. Empty input returns a placeholder image
		// address.
		if (StringUtils.isNullOrEmpty(imageUrl)) {
			return "https://upload.shop.example/content/images/no_photo_3_2.gif";
		}
		// Known size suffixes are stripped, then the one for sizeType is put back before the
		// extension: ".../a_120_80.jpg" with sizeType 2 becomes ".../a_360_240.jpg". A sizeType
		// other than 1 to 3 returns the stripped URL.
		String source = imageUrl.replace("_120_80.", ".").replace("_360_240.", ".")
				.replace("_600_400.", ".");
		// URLs containing "/2013/" and URLs with no dot are returned unchanged.
		if (imageUrl.contains("/2013/")) {
			return imageUrl;
		}
		if (source.contains(".") == false)
			return imageUrl;
		// lastIndexOf takes the final dot, so only the extension is split off and reattached after
		// the suffix.
		int indexOfPoint = source.lastIndexOf('.');
		String baseUrl = source.substring(0, indexOfPoint);
		if (sizeType == 1) {
			baseUrl = baseUrl + "_600_400";
		} else if (sizeType == 2) {
			baseUrl = baseUrl + "_360_240";
		} else if (sizeType == 3) {
			baseUrl = baseUrl + "_120_80";
		}
		String leftPart = source.substring(indexOfPoint, source.length());

		baseUrl += leftPart;

		return baseUrl;
	}

	/**
	 * Supplies pager pages from either server photos or bundled drawables, chosen by loopingsize
	 * at the time each method runs. size is captured in the constructor, so the adapter must be
	 * created after the list is filled.
	 */
	class ViewPagerAdapter extends RecyclingPagerAdapter {

		private int size;
		private boolean isInfiniteLoop;

		public ViewPagerAdapter() {
			if (loopingsize != 0) {
				size = ListUtils.getSize(result2);
			} else {
				size = ListUtils.getSize(imageIdList);
			}
			isInfiniteLoop = false;
		}

		@Override
		public int getCount() {
			// In infinite mode the count is Integer.MAX_VALUE, and getPosition wraps positions
			// back into the list.
			if (loopingsize != 0) {
				return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
						.getSize(result2);
			} else {
				return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
						.getSize(imageIdList);
			}
		}

		/**
		 * Maps an adapter position to the position in the image list.
		 */
		private int getPosition(int position) {
			// With size 3, position 1073741824 maps to image 1.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public View getView(int position, View view, ViewGroup container) {
			// Page views are plain ImageViews created here and reused through the ViewHolder held
			// in the tag.
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = holder.imageView = new ImageView(getActivity());
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (loopingsize != 0) {
				// Server images load at sizeType 2 through getImageUrlBySizeType.
				String imageUrlBySizeType = getImageUrlBySizeType(result2
						.get(getPosition(position)).getImageUrl(), 2);
				imageLoader.displayImage(imageUrlBySizeType, holder.imageView,
						options);
			} else {
				holder.imageView.setImageResource(imageIdList
						.get(getPosition(position)));
			}
			return view;
		}

		private class ViewHolder {
			ImageView imageView;
		}

		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		public ViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

	}

}
