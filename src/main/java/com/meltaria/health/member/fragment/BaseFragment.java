/*
 * Base for the app's fragments: subclasses build their view once in init, and onCreateView caches
 * and reuses it. onCreateView also loads the "information" preferences into sharedPreferences and
 * refreshes cityid. Subclasses read member data and coordinates from those preferences, and the
 * root view swallows all touches.
 */
package com.meltaria.health.member.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.health.member.MainTabActivity;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener{

	// 抽象宏方法，子类去实现此方法作为自己布局
	public abstract View init(LayoutInflater inflater, ViewGroup container);
	public String cityid=MainTabActivity.cityid;
	public SharedPreferences sharedPreferences;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//此后的请求基于sharedPreferences存储
		sharedPreferences=getActivity().getSharedPreferences("information",Activity.MODE_PRIVATE);
		
		// init runs only once per instance; later calls reuse the cached view.
		if (rootView == null) {
			rootView = init(inflater, container);
			// !!!注意 -------屏蔽ACtivity中下面得到屏幕触屏事件 注释掉此行OnTouchEvent不执行
			rootView.setOnTouchListener(BaseFragment.this);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		cityid();
		return rootView;
	}
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	/**
	 * When MainTabActivity.isloction is set and a non-empty "cityid" is stored, that value
	 * replaces the field. Otherwise the field keeps the value read from MainTabActivity.cityid
	 * when the fragment was constructed.
	 */
	public String cityid(){
		boolean isloction=MainTabActivity.isloction;
		if(isloction){
		if (sharedPreferences == null || !sharedPreferences.getString("cityid", "").equals("")) {
			cityid= sharedPreferences.getString("cityid", null);
		}
		return cityid;
		}
		return cityid;
	}
	public String longitude(){
		sharedPreferences=getActivity().getSharedPreferences("information",Activity.MODE_PRIVATE);
		// Falls back to the string "0" rather than null; latitude does the same.
		String longitude = sharedPreferences.getString("longitude", "0");
		System.out.println(longitude);
		return longitude;
	}
	public String latitude(){
		sharedPreferences=getActivity().getSharedPreferences("information",Activity.MODE_PRIVATE);
		String latitude = sharedPreferences.getString("latitude", "0");
		System.out.println(latitude);
		return latitude;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the root view.
		return true;
	}
}
