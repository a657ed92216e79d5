/*
 * Builds the home tab: a looping banner of three bundled images with a moving indicator, six
 * shortcut entries, an eight-cell category grid, three sized tiles, a city label and a search box.
 * Most taps swap a fragment into R.id.id_content and add it to the back stack, so Back returns
 * here. init inflates the layout, sizes views from the screen width and sets this fragment as the
 * click, page-change and grid-item listener. The city and QR-code taps start activities for
 * results that come back through onActivityResult with request codes 2 and 1. A scanned link is
 * fetched only if isPortalUrl accepts it, and the redirect type in its JSON reply picks the detail
 * screen to open.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autoscrollview.utils.ListUtils;
import com.autoscrollview.utils.RecyclingPagerAdapter;
import com.city.list.main.CityList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.MainTabActivity;
import com.meltaria.health.member.MapActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeSerchDetailsBean;
import com.meltaria.health.member.bean.MerchantListBean;
import com.meltaria.health.member.bean.QrOrderBean;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.AutoScrollViewPager;
import com.meltaria.health.member.view.RefreshListView;
import com.wyy.twodimcode.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for clicks, banner page changes and grid taps, so one instance
 * receives all three kinds of callback.
 */
@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	private List<MerchantListBean.Resu> result;
	/** 地图 */
	private View map_serch;
	private Button search;
	private String url;
	private SharedPreferences sharedPreferences;
	private TextView city_name;
	private String cityname1;
	protected static final String TAG = "HomeFragment";
	/** 头部切换的LinearLayout持有者 */
	private LinearLayout toprelative;
	protected static final int JSON_SUC = 0;
	private AutoScrollViewPager home_loopimg;

	/** 滚动图片的参数（图片数组） */
	private List<Integer> imageIdList;
	private LinearLayout home_loopimg_group;
	private View home_loopimg_point;
	/** 下拉列表 */
	private RefreshListView lv;
	/**
	 * Zero means not yet measured; onPageScrolled fills it once with the pixel distance between
	 * the first two indicator dots.
	 */
	private int basicWidth = 0;// viewpager滑动基值
	/**
	 * 逻辑代码块
	 */
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		// 加载页面main_home
		View view = inflater.inflate(R.layout.main_home, container, false);
		// 以下是找控件id的代码
		// 搜索框响应事件
		EditText et = (EditText) view.findViewById(R.id.titleText);
		// 地图搜索
		map_serch = view.findViewById(R.id.map_serch);
		Button home_qr_code = (Button) view.findViewById(R.id.home_qr_code);

		toprelative = (LinearLayout) view.findViewById(R.id.top_relative);
		// With toprelative as root, inflate attaches home_topview inside it and returns
		// toprelative, so the id lookups below search the attached shortcut views.
		View topview = inflater.inflate(R.layout.home_topview, toprelative);
		// onClick switches on these same six ids, so an id added here also needs a case there.
		for (int id : new int[] { R.id.topNewView_club, R.id.topNewView_group, R.id.topNewView_visit,
				R.id.topNewView_news, R.id.topNewView_recruitment, R.id.topNewView_resume }) {
			topview.findViewById(id).setOnClickListener(this);
		}
		city_name = (TextView) view.findViewById(R.id.city_name);
		/** 以下是轮播显示代码 */
		home_loopimg = (AutoScrollViewPager) view
				.findViewById(R.id.home_loopimg);
		home_loopimg_group = (LinearLayout) view
				.findViewById(R.id.home_loopimg_group);
		home_loopimg_point = view.findViewById(R.id.home_loopimg_point);

		// 获取屏幕信息
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int w = mDisplayMetrics.widthPixels;
		float density = mDisplayMetrics.density;
		// Six density-independent units as whole pixels; at density 3.0 this is 18 px, the gap
		// used to size the tiles below.
		int linewidth = (int) Math.floor(6 * density);

		// 获取image的背景

		Bitmap bitmap = (BitmapFactory.decodeResource(getResources(),
				R.drawable.looper_img1));
		// The banner keeps the first image's aspect ratio at full screen width.
		int lheight = (bitmap.getHeight());
		int lwidth = (bitmap.getWidth());
		float num = w / (float) lwidth;
		// Worked example: a 640x300 image on a 1080 px screen gives num 1.6875 and a height of
		// round(506.25) = 506 px.
		int newlheight = Math.round(lheight * num);

		// 设置轮播图
		ViewGroup.LayoutParams looplpclub = home_loopimg.getLayoutParams();
		looplpclub.width = w;
		looplpclub.height = newlheight;
		home_loopimg.setLayoutParams(looplpclub);
		imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.looper_img1);
		imageIdList.add(R.drawable.looper_img2);
		imageIdList.add(R.drawable.looper_img3);

		// 循环添加圆点
		for (int i = 0; i < imageIdList.size(); i++) {
			// 创建一个点
			View dot = new View(getActivity());
			// 设置点的背景
			dot.setBackgroundResource(R.drawable.looper_point_gray_bg);

			// 设置点的宽和高、左间隔
			// 初始化布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10, 10);
			// 设置左间隔
			if (i != 0) {
				// Dots are 10 px wide, so with this margin their left edges are 20 px apart;
				// onPageScrolled later measures that distance as basicWidth.
				params.leftMargin = 10;
			}
			// 点添加布局参数
			dot.setLayoutParams(params);
			// These dots only mark the slots; the moving highlight is the separate
			// home_loopimg_point view, which onPageScrolled repositions.
			home_loopimg_group.addView(dot);

		}
		ViewPagerAdapter viewpageradapter = new ViewPagerAdapter();
		// setInfiniteLoop returns the adapter itself, so it can be chained here; in loop mode the
		// pager reports Integer.MAX_VALUE pages that wrap onto the three images.
		home_loopimg.setAdapter(viewpageradapter.setInfiniteLoop(true));
		home_loopimg.setOnPageChangeListener(this);// 监听页面滑动
		home_loopimg.setInterval(3888);// 轮播间隔
		home_loopimg.startAutoScroll();// 开始轮播
		// Starts near the middle on a multiple of the image count, so the first image shows and
		// there are about a billion pages in each direction; 1073741823 % 3 is 0, so the start
		// page is 1073741823 itself.
		home_loopimg.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE
				/ 2 % ListUtils.getSize(imageIdList));// 轮播序号

		// 分类网格
		GridView home_loopimg_gv = (GridView) view
				.findViewById(R.id.home_loopimg_gv);
		// GvAdapter holds its own names and icons, while onItemClick maps the same positions to
		// titles and pid values, so both must keep one order.
		GvAdapter gvAdapter = new GvAdapter();
		home_loopimg_gv.setAdapter(gvAdapter);
		home_loopimg_gv.setOnItemClickListener(this);

		LinearLayout home_near = (LinearLayout) view
				.findViewById(R.id.home_near);
		LinearLayout home_visit1 = (LinearLayout) view
				.findViewById(R.id.home_visit1);
		LinearLayout home_visit2 = (LinearLayout) view
				.findViewById(R.id.home_visit2);

		home_near.setOnClickListener(this);
		home_visit1.setOnClickListener(this);
		home_visit2.setOnClickListener(this);

		// Tile sizes: two big columns with three gaps across the width, and two mid tiles plus one
		// gap stacked to roughly one big tile's height.
		int width = w;
		// 让width成为为6的倍数
		width = (width / 6) * 6;
		int width_big = (width - linewidth * 3) / 2;
		// Example at 1080 px and density 3: linewidth 18, width_big (1080 - 54) / 2 = 513,
		// width_mid (513 - 18) / 2 = 247, and 247 * 2 + 18 = 512.
		int width_mid = (width_big - linewidth) / 2;
		ViewGroup.LayoutParams lpclub = home_near.getLayoutParams();
		lpclub.width = width_big;
		lpclub.height = width_big;
		home_near.setLayoutParams(lpclub);
		ViewGroup.LayoutParams lpclub1 = home_visit1.getLayoutParams();
		lpclub1.width = width_big;
		lpclub1.height = width_mid;
		home_visit1.setLayoutParams(lpclub1);
		ViewGroup.LayoutParams lpclub2 = home_visit2.getLayoutParams();
		lpclub2.width = width_big;
		lpclub2.height = width_mid;
		home_visit2.setLayoutParams(lpclub2);

		adapter();

		city_name.setOnClickListener(this);
		home_qr_code.setOnClickListener(this);

		// onActivityResult stores the chosen city in the "information" preferences, so the choice
		// is read back here on later launches.
		sharedPreferences = getActivity().getSharedPreferences(
				"information", Activity.MODE_PRIVATE);
		cityname1 = sharedPreferences.getString("cityname1", null);// 获取城市名字
		// With no saved name, the label keeps whatever text the layout gives it.
		if (cityname1 != null) {
			System.out.println(cityname1);
			city_name.setText(cityname1);
		}

		// 地图响应事件
		map_serch.setOnClickListener(this);

		// Gaining focus is enough to leave for HomeSerchFragment, with goto1 set to "home"; the
		// home box itself never takes the typed query.
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					HomeSerchFragment homeSerchFragment = new HomeSerchFragment();
					Bundle bundle = new Bundle();
					bundle.putString("goto1", "home");
					homeSerchFragment.setArguments(bundle);
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.id_content, homeSerchFragment);// 搜索，热门搜索
					transaction.addToBackStack(null);// 添加到回退栈
					transaction.commit();
				}

			}
		});

		return view;
	}

	private void adapter() {
	}

	private class ViewHolder {
		ImageView imageView;
	}

	/**
	 * size is read from imageIdList in the constructor, so the list must be filled before the
	 * adapter is created, as init does.
	 */
	class ViewPagerAdapter extends RecyclingPagerAdapter {
		private int size;
		private boolean isInfiniteLoop;

		public ViewPagerAdapter() {
			size = ListUtils.getSize(imageIdList);
			isInfiniteLoop = false;
		}

		/**
		 * Loop mode reports Integer.MAX_VALUE pages; otherwise the count is the number of images.
		 */
		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
					.getSize(imageIdList);
		}

		/**
		 * get really position
		 * 
		 * @param position
		 * @return
		 */
		private int getPosition(int position) {
			// Maps a virtual page to an image index; for example, 1073741825 % 3 = 2 picks the
			// third image.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup container) {
			ViewHolder holder;
			// A new view stores its holder in the tag; a recycled view gets the holder back from
			// that tag and is only given a new image.
			if (view == null) {
				holder = new ViewHolder();

				view = holder.imageView = new ImageView(getActivity());// 创建ImageView

				// The listener is attached only when the view is first created, so it keeps the
				// position from that first call even after the view is reused for another page.
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("TAG", "position " + position);
						if (position == 2) {

						}
					}
				});
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.imageView.setImageResource(imageIdList
					.get(getPosition(position)));

			return view;
		}

		/**
		 * @return the isInfiniteLoop
		 */
		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		/**
		 * @param isInfiniteLoop
		 *            the isInfiniteLoop to set
		 */
		public ViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			// Returning this lets init pass the configured adapter straight to setAdapter.
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}
	}

	/**
	 * 点击事件的逻辑
	 */
	@Override
	public void onClick(View v) {

		// Fragment cases replace the whole content container and push onto the back stack; only
		// home_visit2 uses commitAllowingStateLoss, which still commits after state has been
		// saved.
		switch (v.getId()) {
		case R.id.topNewView_club:
			HomeMerchantFragment mHomeMerchantFragment = new HomeMerchantFragment();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.id_content, mHomeMerchantFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.topNewView_group:
			boolean isHomeEnter = true;
			GroupFragment mMerchantFragment = new GroupFragment(isHomeEnter);
			FragmentTransaction transaction2 = getFragmentManager()
					.beginTransaction();
			transaction2.replace(R.id.id_content, mMerchantFragment);
			transaction2.addToBackStack(null);
			transaction2.commit();
			break;
		case R.id.topNewView_visit:
			boolean isHomeEntera = true;
			ServiceFragment mServiceFragment = new ServiceFragment(isHomeEntera);
			FragmentTransaction transaction1 = getFragmentManager()
					.beginTransaction();
			transaction1.replace(R.id.id_content, mServiceFragment);
			transaction1.addToBackStack(null);
			transaction1.commit();
			break;
		case R.id.topNewView_news:
			HomeNewsFragment mHomeNewsFragment = new HomeNewsFragment();
			FragmentTransaction transaction4 = getFragmentManager()
					.beginTransaction();
			transaction4.replace(R.id.id_content, mHomeNewsFragment);
			transaction4.addToBackStack(null);
			transaction4.commit();
			break;
		case R.id.topNewView_recruitment:
			HomeRecruitmentFragment mHomeRecruitmentFragment = new HomeRecruitmentFragment();
			FragmentTransaction transaction5 = getFragmentManager()
					.beginTransaction();
			transaction5.replace(R.id.id_content, mHomeRecruitmentFragment);
			transaction5.addToBackStack(null);
			transaction5.commit();
			break;
		case R.id.topNewView_resume:
			HomeResumeFragment mHomeResumeFragment = new HomeResumeFragment();
			FragmentTransaction transaction6 = getFragmentManager()
					.beginTransaction();
			transaction6.replace(R.id.id_content, mHomeResumeFragment);
			transaction6.addToBackStack(null);
			transaction6.commit();
			break;
		case R.id.map_serch:
			map_serch();
			break;
		case R.id.city_name:
			Intent intent = new Intent(getActivity(), CityList.class);
			// Request code 2 is handled by the city branch of onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.home_qr_code:
			Intent it = new Intent(getActivity(), CaptureActivity.class);
			// Request code 1 is handled by the scanned-link branch of onActivityResult.
			startActivityForResult(it, 1);
			break;
		case R.id.home_near:
			HomeNearbyFragment mHomeNearbyFragment = new HomeNearbyFragment();
			FragmentTransaction transaction3 = getFragmentManager()
					.beginTransaction();
			transaction3.replace(R.id.id_content, mHomeNearbyFragment);// 附近商家
			transaction3.addToBackStack(null);
			transaction3.commit();
			break;
		case R.id.home_visit1:
			GoShopFragment mGoShopFragment = new GoShopFragment();
			Bundle bundle = new Bundle();
			// GoShopFragment reads "from" from its arguments; this entry passes "1".
			bundle.putString("from", "1");
			mGoShopFragment.setArguments(bundle);
			FragmentTransaction transaction7 = getFragmentManager()
					.beginTransaction();
			transaction7.replace(R.id.id_content, mGoShopFragment);
			transaction7.addToBackStack(null);
			transaction7.commit();
			break;
		case R.id.home_visit2:
			VisitFragment mVisitFragment = new VisitFragment();
			FragmentTransaction transaction8 = getFragmentManager()
					.beginTransaction();
			transaction8.replace(R.id.id_content, mVisitFragment);
			transaction8.addToBackStack(null);
			transaction8.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	/**
	 * 地图搜索
	 */
	private void map_serch() {
		Intent intent = new Intent(getActivity(), MapActivity.class);
		startActivity(intent);
	}

	private boolean isPortalUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		// A string with no scheme or authority parses to a null host and is rejected here.
		if (host == null
				|| !("http".equalsIgnoreCase(scheme) || "https"
						.equalsIgnoreCase(scheme))) {
			return false;
		}
		// Locale.ROOT keeps lowercasing the same on every device locale, so the host comparison
		// does not vary with language settings.
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("health-portal.example")
				|| host.endsWith(".health-portal.example");
	}

	/**
	 * 二维码扫描和城市选择的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				// The scanner returns its text under "result"; a null value falls through to the
				// "非法地址" toast below.
				String result = data.getStringExtra("result");
				if (result != null) {
					System.out.println("大侠" + result);
				}

				String url = result;
				if (url != null && isPortalUrl(url)) {
					{
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						// The request is asynchronous: onSuccess or onFailure runs later, and only
						// then is a screen opened or a toast shown.
						httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
								new RequestCallBack<String>() {

									private HomeSerchDetailsBean homeSerchdetails;

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// 响应成功
										// 将json转为实体bean对象
										System.out.println(responseInfo.result
												.toString());
										Gson gson = new Gson();
										QrOrderBean mQrOrderBean = null;
										// Gson throws JsonSyntaxException on a body that is not
										// JSON; catching it leaves mQrOrderBean null, so the check
										// below shows the same toast as an empty reply.
										try {
											mQrOrderBean = gson
													.fromJson(responseInfo.result,
															QrOrderBean.class);
										} catch (JsonSyntaxException e) {
											// a body that is not JSON is no portal answer
										}
										// Each level of the reply must be present before
										// getRedirectType can be read without a
										// NullPointerException.
										if (mQrOrderBean == null || mQrOrderBean.getResponse() == null
												|| mQrOrderBean.getResponse().getResult() == null) {
											StringUtils.toast(getActivity(), "非法地址");
											return;
										}
										int redirectType = mQrOrderBean
												.getResponse().getResult()
												.getRedirectType();
										QrOrderBean.Resu resultQr = mQrOrderBean
												.getResponse().getResult();
										// Types 1 to 4 open merchant, group-buy, home-product or
										// home-technician details, each given IDs from the reply
										// and the constructor argument 1; type 0 shows a toast,
										// and any other value does nothing.
										switch (redirectType) {
										case 1:
											// 前往商家
											HomeMerchantDetailsFragment mHomeMerchantDetailsFragment = new HomeMerchantDetailsFragment(
													String.valueOf(resultQr
															.getClubId()), 1);
											FragmentTransaction transaction = getFragmentManager()
													.beginTransaction();
											transaction
													.replace(
															R.id.id_content,
															mHomeMerchantDetailsFragment);
											transaction.addToBackStack(null);
											transaction.commit();

											break;
										case 2:
											// 前往团购
											GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(
													String.valueOf(resultQr
															.getShopProductId()), 1);
											FragmentTransaction transaction1 = getFragmentManager()
													.beginTransaction();
											transaction1
													.replace(
															R.id.id_content,
															mGroupListdetailsFragment);
											transaction1.addToBackStack(null);
											transaction1.commit();
											break;
										case 3:
											// 前往大家上门（上门商品）
											ServiceProductorDetailsFragment mServiceProductorDetailsFragment = new ServiceProductorDetailsFragment(
													String.valueOf(resultQr
															.getShopProductId()),
													String.valueOf(resultQr
															.getShopId()),
													1);
											FragmentTransaction transaction2 = getFragmentManager()
													.beginTransaction();
											transaction2
													.replace(
															R.id.id_content,
															mServiceProductorDetailsFragment);
											transaction2.addToBackStack(null);
											transaction2.commit();
											break;
										case 4:
											// 前往大家上门（上门服务）
											ServiceTechnicianDetailsFragment mServiceTechnicianDetailsFragment = new ServiceTechnicianDetailsFragment(
													String.valueOf(resultQr
															.getShopTechnicianId()),
													String.valueOf(resultQr
															.getShopId()), 1);
											FragmentTransaction transaction3 = getFragmentManager()
													.beginTransaction();
											transaction3
													.replace(
															R.id.id_content,
															mServiceTechnicianDetailsFragment);
											transaction3.addToBackStack(null);
											transaction3.commit();
											break;
										case 0:
											// 不支持
											StringUtils.toast(getActivity(),
													"非法地址");
											break;
										}

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// 响应失败
										StringUtils.toast(getActivity(),
												"请求网络失败");
									}
								});
					}
				} else {
					StringUtils.toast(getActivity(), "非法地址");
				}
			}
			break;
		case 2:
			if (data != null) {

				String result_id = data.getStringExtra("result_id");
				String result_name = data.getStringExtra("result_name");
				// The city id and name are saved together, and commit writes them before
				// returning, so init reads the new name the next time it runs.
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("cityid", result_id);
				edit.putString("cityname1", result_name);
				edit.commit();
				// 将全局的cityid，信息视图更改到当前选好的city
				MainTabActivity.isloction = true;
				MainTabActivity.cityid = result_id;
				cityid = result_id;

				city_name.setText(result_name);
			}
			break;
		}
	}

	/**
	 * 轮播图点监听
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Measured on the first scroll, after layout has placed the dots; this needs at least two
		// dots in the group.
		if (basicWidth == 0) {
			basicWidth = home_loopimg_group.getChildAt(1).getLeft()
					- home_loopimg_group.getChildAt(0).getLeft();
			System.out.println("basicWidth: " + basicWidth);
		}

		// The highlight moves one slot per page, for example position 4 with three images and
		// basicWidth 20 gives 4 % 3 * 20 = 20 px; positionOffset is not used, so the highlight
		// jumps rather than sliding.
		int leftMargin = position % ListUtils.getSize(imageIdList)
				* basicWidth;
		// 设置小圆点左间距
		// 初始化布局参数
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				10, 10);

		params.leftMargin = leftMargin;
		home_loopimg_point.setLayoutParams(params);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 首页gridview适配器（图片，文字）
	 * 
	 */
	public class GvAdapter extends BaseAdapter {
		/**
		 * names and images are index-parallel: position n shows names[n] with images[n], and
		 * getCount uses the names' length.
		 */
		private String[] names = { "中医推拿", "中医理疗", "桑拿沐足", "运动健身", "美容", "美体", "丽人",
				"全部分类" };
		private int[] images = { R.drawable.gv_1, R.drawable.gv_2,
				R.drawable.gv_3, R.drawable.gv_4, R.drawable.gv_5,
				R.drawable.gv_6, R.drawable.gv_7, R.drawable.gv_8 };

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A fresh item is inflated on every call and convertView is not reused.
			view = View.inflate(getActivity(), R.layout.home_gv_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.home_gv_item_img);
			TextView tv_name = (TextView) view
					.findViewById(R.id.home_gv_item_tv);
			// 获取屏幕信息
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			getActivity()
					.getWindowManager()
					.getDefaultDisplay()
					.getMetrics(mDisplayMetrics);
			int w = mDisplayMetrics.widthPixels;
			// Icons are a ninth of the screen width, for example 1080 / 9 = 120 px square.
			float num = w / (float) 9;
			int newwh = Math.round(num);
			// 重新设定img的尺寸
			ViewGroup.LayoutParams looplpclub = iv.getLayoutParams();
			looplpclub.width = newwh;
			looplpclub.height = newwh;
			iv.setLayoutParams(looplpclub);
			iv.setImageResource(images[position]);
			tv_name.setText(names[position]);
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String nexttitle = null;
		// Each grid position sets the title and pid passed to ProductFragment; pid starts as "1"
		// and is overwritten by every case from 0 to 7.
		String pid = "1";
		switch (position) {
		case 0:
			nexttitle = "中医推拿";
			pid = "1";
			break;
		case 1:
			nexttitle = "中医理疗";
			pid = "2";
			break;
		case 2:
			nexttitle = "桑拿沐足";
			pid = "3";
			break;
		case 3:
			nexttitle = "运动健身";
			pid = "7";
			break;
		case 4:
			nexttitle = "美容";
			pid = "4";
			break;
		case 5:
			nexttitle = "美体";
			pid = "5";
			break;
		case 6:
			nexttitle = "丽人";
			pid = "6";
			break;
		case 7:
			nexttitle = "全部分类";
			pid = "";
			break;
		}
		// The title and pid travel as fragment arguments, and the new fragment replaces the
		// content container with a back-stack entry like the other entries.
		ProductFragment mProductFragment = new ProductFragment(1);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("title", nexttitle);
		bundle.putString("pid", pid);
		mProductFragment.setArguments(bundle);
		transaction.replace(R.id.id_content, mProductFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
