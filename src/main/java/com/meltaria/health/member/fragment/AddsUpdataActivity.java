/*
 * Lets the user pick an address on a Baidu map screen and returns it to the calling activity. On
 * create it initializes the map SDK and starts a location client that centers the map on a single
 * fix. It also loads nearby addresses for the stored coordinates and MainTabActivity.cityid.
 * nowpager tracks two states: 1 shows the map with the nearby list, and 2 shows keyword search
 * results with the map hidden. Both back paths return from 2 to 1 and reload the nearby list.
 * Tapping a result ends the activity with result code 9 and the place's name, address and
 * coordinates as extras.
 */
package com.meltaria.health.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.MainTabActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.GetNearbyAddresListBean;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddsUpdataActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MapView mMapView;
	private LinearLayout addsupdatamapmoveselect_aimi;
	private RelativeLayout addsupdatamapmoveselect_map_group;
	private GetNearbyAddresListBean mGetNearbyAddresListBean;
	/**
	 * Rows currently shown; each nearby or search response replaces this list whole, and
	 * onItemClick reads from it.
	 */
	private List<GetNearbyAddresListBean.Resu> result;
	private ListAdapter adapter;
	private RefreshListView addsupdatamapmoveselect_lv;
	private EditText edit;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	private String merchant_longitude;
	private String merchant_latitude;
	private ImageButton amito;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialized before setContentView inflates the layout that holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.addsupdatamapmoveselect_fragment);
		ImageView title_bar_left = (ImageView) findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title-bar back mirrors onKeyDown: from search results it restores the map and
				// reloads nearby places, and from the map it leaves the screen.
				if (nowpager == 2) {
					addsupdatamapmoveselect_map_group.setVisibility(View.VISIBLE);
					addsupdatamapmoveselect_aimi.setVisibility(View.GONE);
					nowpager = 1;
					load();
				} else if (nowpager == 1) {
					onBackPressed();
				}
			}
		});
		//获取地图控件引用
		amito=(ImageButton) findViewById(R.id.amito);
		amito.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Enables the my-location layer that MyLocationListenner feeds.
		mBaiduMap.setMyLocationEnabled(true);
		
		addsupdatamapmoveselect_lv = (RefreshListView) findViewById(R.id.addsupdatamapmoveselect_lv);
		edit = (EditText) findViewById(R.id.addsupdatamapmoveselect_editplus);
		addsupdatamapmoveselect_map_group = (RelativeLayout) findViewById(R.id.addsupdatamapmoveselect_map_group);
		TextView addsupdatamapmoveselect_search = (TextView) findViewById(R.id.addsupdatamapmoveselect_search);
		addsupdatamapmoveselect_aimi = (LinearLayout) findViewById(R.id.addsupdatamapmoveselect_aimi);
		addsupdatamapmoveselect_lv.setOnItemClickListener(this);
		addsupdatamapmoveselect_search.setOnClickListener(this);
		addsupdatamapmoveselect_aimi.setOnClickListener(this);
		// init runs after mBaiduMap is obtained, since a fix writes to it; load fills the list
		// independently of any fix.
		init();
		load();
	}

	/**
	 * Coordinates come from the "information" preferences, not from this screen's fix, and are
	 * sent as null when absent. A failed request leaves the current list unchanged.
	 */
	private void load() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"information", Context.MODE_PRIVATE);
		String longitude = sharedPreferences.getString("longitude", null);
		String latitude = sharedPreferences.getString("latitude", null);
		String url = "https://api.health.example/member/GetNearbyAddresList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("city", MainTabActivity.cityid));
		parms.add(new BasicNameValuePair("longitude", longitude));
		parms.add(new BasicNameValuePair("latitude", latitude));
		params.addBodyParameter(parms);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						mGetNearbyAddresListBean = gson.fromJson(
								responseInfo.result,
								GetNearbyAddresListBean.class);
						result = mGetNearbyAddresListBean.getResponse()
								.getResult();
						process();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	 protected void process() {
			// A new adapter per response, so a search result set fully replaces the nearby one and
			// vice versa.
			adapter = new ListAdapter(result);
			addsupdatamapmoveselect_lv.setAdapter(adapter);
	 }

	class ListAdapter extends BaseAdapter {
		private List<GetNearbyAddresListBean.Resu> result;

		public ListAdapter(List<GetNearbyAddresListBean.Resu> result) {
			super();
			this.result = result;
		}

		@Override
		public int getCount() {
			// Zero rows while result is null, before any response arrives.
			int count = 0;
			if (result != null) {
				count = result.size();
			}
			return count;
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
			GetNearbyAddresListBean.Resu resu = result.get(position);
			Holder mHolder = null;
			if (convertView == null) {
				// Recycled rows reuse the Holder cached in the tag instead of repeating
				// findViewById.
				convertView = View.inflate(getApplicationContext() ,
						R.layout.addsupdata_item, null);
				mHolder = new Holder();
				mHolder.addsupdata_item_tv1 = (TextView) convertView
						.findViewById(R.id.addsupdata_item_tv1);
				mHolder.addsupdata_item_tv2 = (TextView) convertView
						.findViewById(R.id.addsupdata_item_tv2);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			mHolder.addsupdata_item_tv1.setText(resu.getName());
			mHolder.addsupdata_item_tv2.setText(resu.getAddress());

			return convertView;
		}
	}

	public class Holder {
		public TextView addsupdata_item_tv1;
		public TextView addsupdata_item_tv2;
	}

	/**
	 * Requests GPS-assisted fixes in bd09ll coordinates every 1000 ms. The listener stops the
	 * client after its first fix, so each start yields one fix.
	 */
	private void init() {
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		// myListener is a field initializer, so it already exists here even though it is declared
		// further down.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// The location client and map view are released before the activity's own teardown.
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starting the client again produces one more fix, which recenters the map and stops the
		// client again.
		case R.id.amito:
			System.out.println("可以");
			startLocation();
			
			break;

		// Switches to state 2: hides the map group, shows the result panel and searches by the
		// typed keyword.
		case R.id.addsupdatamapmoveselect_search:
			addsupdatamapmoveselect_map_group.setVisibility(View.GONE);
			addsupdatamapmoveselect_aimi.setVisibility(View.VISIBLE);
			nowpager = 2;
			search();
			break;
		// Tapping the result panel shows the map again and reloads nearby places.
		case R.id.addsupdatamapmoveselect_aimi:
			aimi();
			break;
		}
	}

	private void aimi() {
		addsupdatamapmoveselect_map_group.setVisibility(View.VISIBLE);
		addsupdatamapmoveselect_aimi.setVisibility(View.GONE);
		load();
	}

	/**
	 * Same request as load plus the edit box text as keyword; an empty box sends an empty keyword.
	 */
	private void search() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"information", Context.MODE_PRIVATE);
		String longitude = sharedPreferences.getString("longitude", null);
		String latitude = sharedPreferences.getString("latitude", null);
		String url = "https://api.health.example/member/GetRelatedAddresList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("city",MainTabActivity.cityid));
		parms.add(new BasicNameValuePair("longitude", longitude));
		parms.add(new BasicNameValuePair("latitude", latitude));
		parms.add(new BasicNameValuePair("keyword", edit.getText().toString()));
		params.addBodyParameter(parms);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						mGetNearbyAddresListBean = gson.fromJson(
								responseInfo.result,
								GetNearbyAddresListBean.class);
						result = mGetNearbyAddresListBean.getResponse()
								.getResult();
						process();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("11");
			// Ignores empty callbacks and any that arrive before the map view exists.
			if (location == null || mMapView == null)
				return;
			System.out.println("22");
			// Accuracy is the fix radius and direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			System.out.println("33");
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Pans the map to the fix with animation.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
				mLocClient.stop();// 保证onReceiveLocation只调用一次
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;

	private void startLocation() {
		mLocClient.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the row index by one, so list position 1 is result index 0.
		GetNearbyAddresListBean.Resu resu = result.get(position-1);
		Intent intent=new Intent();
		intent.putExtra("name", resu.getName());
		intent.putExtra("adds", resu.getAddress());
		intent.putExtra("longitude1", resu.getLongitude());
		intent.putExtra("latitude1", resu.getLatitude());
		// Returns code 9 and closes; the caller receives the chosen place through these four
		// extras.
		setResult(9, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first press (repeat count 0) leaves search results. Any other back press,
		// including repeats while in state 2, goes to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0 && nowpager==2) {
		    	addsupdatamapmoveselect_map_group.setVisibility(View.VISIBLE);
			    addsupdatamapmoveselect_aimi.setVisibility(View.GONE);
			    nowpager = 1;
				load();
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBackPressed();
		}

		// Returns false for every key, including a back press already handled above.
		return false;
	}
	/**
	 * Starts at 1. Only the search button sets 2, and only the two back paths reset it to 1.
	 */
	private int nowpager = 1;
}
