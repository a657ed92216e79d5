/*
 * Stand-in for the city-list library's CityList screen (not served by any registry): a small
 * replacement written from the app's calls. It asks the backend for its cities, lists their names,
 * and a tap returns RESULT_OK with the String extras "result_id" and "result_name".
 */
package com.city.list.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeCityListBean;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class CityList extends Activity {

	private static final String URL = "https://api.health-service.example/area/GetCityList";

	private final List<HomeCityListBean.Resu> cities = new ArrayList<HomeCityListBean.Resu>();
	private ArrayAdapter<String> adapter;
	private TextView state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		state = (TextView) findViewById(R.id.city_list_state);
		ListView list = (ListView) findViewById(R.id.city_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		list.setAdapter(adapter);
		list.setEmptyView(state);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomeCityListBean.Resu city = cities.get(position);
				Intent data = new Intent();
				data.putExtra("result_id", String.valueOf(city.getId()));
				data.putExtra("result_name", city.getName());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		load();
	}

	private void load() {
		state.setText(R.string.wl_city_loading);
		RequestParams params = new RequestParams();
		params.addBodyParameter(new ArrayList<NameValuePair>());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				HomeCityListBean bean = new Gson().fromJson(responseInfo.result, HomeCityListBean.class);
				for (HomeCityListBean.Resu city : bean.getResponse().getResult()) {
					cities.add(city);
					adapter.add(city.getName());
				}
				state.setText(R.string.wl_city_empty);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				state.setText(R.string.wl_city_failed);
			}
		});
	}
}
