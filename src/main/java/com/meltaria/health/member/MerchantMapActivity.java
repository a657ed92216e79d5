/*
 * Shows a club on a Baidu map. The caller passes "latitude" and "longitude" as string extras.
 * These are parsed once into a LatLng, which both the first pan and the amito button reuse.
 */
package com.meltaria.health.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 商家位置: a map centred on the club whose extras "longitude" and "latitude" it is given; amito
 * centres it there again.
 */
public class MerchantMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the layout's MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_locationoverlay);
		final BaiduMap map = ((MapView) findViewById(R.id.bmapView)).getMap();
		// Double.parseDouble throws on a missing extra (NullPointerException) or non-numeric text,
		// so both extras must be set. LatLng takes latitude first.
		final LatLng club = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
				Double.parseDouble(getIntent().getStringExtra("longitude")));
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(club));
		((ImageButton) findViewById(R.id.amito)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateMapStatus(MapStatusUpdateFactory.newLatLng(club));
			}
		});
	}
}
