/*
 * Sets up the image loader, then starts a location client that sends fixes every five seconds
 * until one has positive longitude and latitude. That fix is saved to the "information"
 * preferences, and the client is stopped. The coordinates are then posted to a city-lookup
 * service, whose reply adds a city id, city name and address to the same preferences. A static
 * reference to the instance lets other code reach the shared coordinates.
 */
package com.meltaria.health.member;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.meltaria.health.member.bean.CityIdBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseApplication extends Application {
	/**
	 * Stays null until onCreate runs.
	 */
	private static BaseApplication mInstance = null;
	public LocationClient locationClient;
	public double longitude;
	public double latitude;
	/**
	 * Counts callbacks since the last good fix; at five-second intervals, three bad fixes stop the
	 * client after about fifteen seconds.
	 */
	public int tryTime;

	@Override

	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);
		mInstance = this;
		System.out.println("我是大中国");
		/**
		 * 初始化定位，并获取当前经纬度
		 */
		locationClient = new LocationClient(this.getApplicationContext());
		// 设置定位的相关配置
		LocationClientOption option = new LocationClientOption();
		// Coordinates are requested as bd09ll, so the saved longitude and latitude, and the values
		// posted to the lookup, are in that system.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// 设置产品线名称
		option.setProdName("health");
		// 每5秒发起一次定位请求
		option.setScanSpan(5000);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置需要设备方向
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);

		// 注册定位监听接口
		locationClient.registerLocationListener(new BDLocationListener() {

			// Kept as a field so the HTTP callbacks below can add to and commit the same edit
			// after the fix has been handled.
			private SharedPreferences.Editor editor;

			@Override
			public void onReceiveLocation(BDLocation location) {
				try {
					System.out.println("我是大中国2");
					tryTime += 1;
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					// A fix counts as valid only when both values are above zero; anything else,
					// such as a zero fix, is treated as a failed attempt.
					if (longitude > 0 && latitude > 0) {
						tryTime = 0;
						SharedPreferences sharedPreferences = getApplicationContext()
								.getSharedPreferences("information",
										Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						String slongitude = longitude + "";
						String slatitude = latitude + "";
						editor.putString("longitude", slongitude);
						editor.putString("latitude", slatitude);
						editor.putString("cityCode", location.getCityCode());
						editor.putString("cityName", location.getCity());
						editor.putString("address", location.getAddrStr());
						// Stopping here prevents further callbacks from overwriting the saved fix
						// while the lookup is pending.
						locationClient.stop();

						String url = "https://api.health-service.example/area/ConvertLocationFromBaidu";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("Longitude", slongitude));
						list.add(new BasicNameValuePair("Latitude", slatitude));
						// The coordinates go as form body fields named "Longitude" and "Latitude".
						params.addBodyParameter(list);
						httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result
												.toString());
										// 使用解析器来解析
										Gson gson = new Gson();
										// 1.被解析的对象 2.被转换成的字节码文件
										CityIdBean mCityIdBean;
										try {
											mCityIdBean = gson.fromJson(
													responseInfo.result,
													CityIdBean.class);
										} catch (JsonSyntaxException e) {
											mCityIdBean = null;
										}
										// An unparsable reply, or one without a response or
										// result, leaves the city fields unwritten.
										CityIdBean.Resp response = mCityIdBean == null ? null
												: mCityIdBean.getResponse();
										if (response != null
												&& response.getResult() != null) {
											String cityid = response.getResult()
													.getCityId();
											String cityname = response
													.getResult().getCityName();
											System.out.println(cityid + cityname);
											editor.putString("cityid", cityid);
											editor.putString("cityname1",
													cityname);
											editor.putString(
													"Address",
													response.getResult()
															.getAddress());
											editor.commit();
										}

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {

										// On failure, only the location values already in the
										// editor are written.
										editor.commit();
									}
								});
						// Commits the location at once, before the lookup replies; a later success
						// commits the city fields as a second write.
						editor.commit();
					}
					// 连续三次未取得有效位置则停止定位
					if (tryTime >= 3) {
						// Resetting lets a later restart of the client get three fresh attempts.
						tryTime = 0;
						locationClient.stop();
					}
				} catch (Exception e) {
					// Any exception in the handler is only logged, so the client keeps its current
					// state.
					Log.i("onReceiveLocation", String.valueOf(e.getMessage()));
				}
			}
		});

		// 开启定位
		locationClient.start();
		// Called after start so a cached location can be delivered to the same listener.
		locationClient.requestOfflineLocation();

	}

	/**
	 * 得到Application对象
	 */
	public static BaseApplication getApplication() {
		// Returns null if called before the application's onCreate.
		return mInstance;
	}

}
