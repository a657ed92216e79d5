/*
 * Shows the device's position on a Baidu map. onCreate starts a LocationClient that reports to
 * this activity. Each fix sets the location marker, pans the map there and stops the client, so
 * one start yields one fix. The amito button starts the client again for a new fix, and onDestroy
 * stops it.
 */
package com.meltaria.health.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 我的位置: a map centred on the location fix; amito locates again.
 */
public class MapActivity extends Activity implements BDLocationListener {
	private LocationClient mLocClient;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_locationoverlay);
		mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the coordinate type the Baidu map draws in, so fixes are used without
		// conversion.
		option.setCoorType("bd09ll");
		// Requests a fix every 1000 ms while running; onReceiveLocation stops the client after the
		// first non-null one.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		((ImageButton) findViewById(R.id.amito)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocClient.start();
			}
		});
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix leaves the client running, so the next scan can still deliver one.
		if (location == null) {
			return;
		}
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location
				.getLatitude(), location.getLongitude())));
		mLocClient.stop();
	}

	@Override
	protected void onDestroy() {
		// Stops the client before the activity goes away, so no further fixes are reported to it.
		mLocClient.stop();
		super.onDestroy();
	}
}
