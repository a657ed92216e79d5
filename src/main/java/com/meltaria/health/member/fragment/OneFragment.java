/*
 * Shows a paged list of flash-sale products fetched over HTTP and a countdown to the daily sale
 * window that updates once per second. init builds the views, reads the stored coordinates and
 * starts two independent requests: load() for the first product page and timeload() for the sale's
 * start and end times. time() then starts a background loop that computes the countdown and posts
 * messages to mHandler, which is the only code here that changes the header text. Pull-down
 * refresh reruns load(), and scrolling to the end calls getnewdata() to append the next page. The
 * isbutton flag is set by the countdown loop and passed to the details screen.
 */
package com.meltaria.health.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.meltaria.health.member.bean.OneListBean;
import com.meltaria.health.member.bean.QiangGouTimeBean;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OneFragment extends BaseFragment implements OnRefreshListener,
		AdapterView.OnItemClickListener {
	/**
	 * Coordinates are kept as the strings stored in preferences and are null when nothing was
	 * stored; they are sent as-is in every product request.
	 */
	private String longitude;
	private String latitude;
	private RefreshListView lv;
	/**
	 * totalCount and pageSize come from the first page's response; totalpage is derived from them
	 * and limits onLoadingMore.
	 */
	private int totalCount;
	private int pageSize;
	private int totalpage;
	/**
	 * 1-based page counter; getnewdata increments it before requesting and decrements it again if
	 * the request fails.
	 */
	private int page = 1;
	/**
	 * Raw "HH:mm" strings from the time service, for example "09:30"; the new* fields hold the
	 * same times reformatted with wide spacing, as " 09   30   00".
	 */
	private String startTime;
	private String endtime;
	private String newstartime;
	private String newendtime;
	private String[] splits;
	private String[] split1s;
	public static final int TIME_STOP = 0;
	public OneListBean mOneListBean;
	private List<OneListBean.Resu> result;

	private Gson gson = new Gson();

	private ListAdapter adapter;
	private TextView one_leftward_showtime;
	private TextView textView2;
	private TextView textView3;
	public static final int SET_TEXT1 = 1;
	public static final int SET_TEXT2 = 2;
	/**
	 * Created with the fragment, so it runs on the thread that built the fragment; the countdown
	 * thread sends SET_TEXT1, SET_TEXT2 or TIME_STOP here instead of touching views itself.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SET_TEXT1:
				textView2.setText(startTime+"开始");
				textView3.setText("距离开始");
				break;

			case SET_TEXT2:
				textView2.setText(endtime+"结束");
				textView3.setText("距离结束");
				break;

			case TIME_STOP:
				// For TIME_STOP, obj carries the formatted countdown string; it can be null when
				// neither the start nor the end lies in the future.
				String onetime = (String) msg.obj;
				one_leftward_showtime.setText(onetime);
				break;
			}
		}
	};

	/**
	 * Reminder toggle set by the bell icon and read by the countdown loop on every tick; a
	 * reminder is only started while it is true.
	 */
	private boolean timenoty=false;
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.main_one, container, false);
		lv = (RefreshListView) view.findViewById(R.id.one_listview);

		one_leftward_showtime = (TextView) view
				.findViewById(R.id.one_leftward_showtime);
		textView2 = (TextView) view.findViewById(R.id.onetextView2);
		textView3 = (TextView) view.findViewById(R.id.onetextView3);
       ImageView one_remind = (ImageView) view.findViewById(R.id.one_remind);
        // Each tap flips timenoty and shows a toast naming the new state ("提醒关闭" off, "提醒开始" on).
        one_remind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(timenoty) {
					timenoty = false;
					StringUtils.toast(getActivity(), "提醒关闭");
				}else {
					timenoty = true;
					StringUtils.toast(getActivity(), "提醒开始");
				}
			}
		});

		// Reads the "information" preferences; missing keys give null rather than an error.
		sharedPreferences = getActivity().getSharedPreferences("information", Context.MODE_PRIVATE);
		longitude = sharedPreferences.getString("longitude", null);
		latitude = sharedPreferences.getString("latitude", null);

		lv.setEnableLoadingMore(true);
		lv.setEnablePullDownRefresh(true);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
		// Both requests run at the same time and may finish in either order, since the list and
		// the countdown do not depend on each other.
		load();
		timeload();

		return view;
	}

	private void timeload() {
		String url = "https://api.health-shop.example/Promotion/GetScareBuyingTime";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The time request posts an empty parameter list.
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						gson = new Gson();
						QiangGouTimeBean mQiangGouTimeBean = gson.fromJson(
								responseInfo.result,QiangGouTimeBean.class);

						try {
							// A ParseException from time() is only logged, so the countdown never
							// starts if the end time cannot be parsed.
							time(mQiangGouTimeBean);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	private void time(QiangGouTimeBean mQiangGouTimeBean) throws ParseException {
		// Stores the sale times, shows the start label, then starts a thread that loops until the
		// fragment loses its activity.
		QiangGouTimeBean.Resu result = mQiangGouTimeBean.getResponse()
				.getResult();

		startTime = result.getStartTime();
		endtime = result.getEndTime();
		splits = startTime.split(":");
		split1s = endtime.split(":");
		// Expects "HH:mm"; a value with no colon makes splits[1] throw before any countdown
		// starts.
		newstartime = " " + splits[0] + "   " + splits[1] + "   00";
		newendtime = " " + split1s[0] + "   " + split1s[1] + "   00";
		textView2.setText(startTime+"开始");

		// 设置结束时间
		SimpleDateFormat sdf1 = new SimpleDateFormat(" HH   mm   ss");
		Calendar c1 = Calendar.getInstance();// 获得日历实例
		c1.setTime(sdf1.parse(newendtime));
		long l = (c1.getTimeInMillis()) - 28800000;

		new Thread() {
			public void run() {
				SimpleDateFormat sdf = new SimpleDateFormat(
						" HH   mm   ss");
				Calendar c = Calendar.getInstance();// 获得日历实例
				// getActivity() turns null once the fragment is detached, which ends the loop and
				// the thread.
				while (getActivity() != null) {

					Date dt = new Date();
					Long time = dt.getTime();

					// 获取当前日期
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String nowString = simpleDateFormat.format(dt);

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String mytime = "";
					// 拼接当天日期与开始时间
					String startTimeString = nowString + " " + mytime
							+ startTime + ":00";

					// 拼接结束时间
					String endTimeString = nowString + " " + mytime + endtime
							+ ":00";

					Date startTime = null;
					Date endTime = null;
					try {
						startTime = dateFormat.parse(startTimeString);
						endTime = dateFormat.parse(endTimeString);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// After today's end time has passed, start and end move one day ahead, the
					// header switches to the "starts at" label and isbutton is cleared. In both
					// branches the reminder moment is five minutes before the start.
					Date notifyTime;
					// 已过今天的结束时间，顺延到明天
					if (dt.getTime() > endTime.getTime()) {
						// 令startTime＝startTime＋1天
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(startTime);
						calendar.add(Calendar.DAY_OF_MONTH, 1);
						startTime = calendar.getTime();

						// 令endTime＝endTime＋1天
						Calendar calendar1 = new GregorianCalendar();
						calendar1.setTime(endTime);
						calendar1.add(Calendar.DAY_OF_MONTH, 1);
						endTime = calendar1.getTime();

						// 提醒时间为开始前5分钟
						Calendar calendar2 = new GregorianCalendar();
						calendar2.setTime(startTime);
						calendar2.add(Calendar.MINUTE, -5);
						notifyTime = calendar2.getTime();

						Message msg = Message.obtain();
						msg.what = SET_TEXT1;
						mHandler.sendMessage(msg);
						
						if (isbutton) {
							isbutton = false;
						}

					} else {
						// 提醒时间为开始前5分钟
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(startTime);
						calendar.add(Calendar.MINUTE, -5);
						notifyTime = calendar.getTime();

					}

					String showTime = null;
					// t1 is the time until the start and t2 the time until the end. Before the
					// start, the countdown shows t1; during the sale it shows t2.
					long t1 = startTime.getTime() - dt.getTime();
					long t2 = endTime.getTime() - dt.getTime();
					if (t1 > 0) {
						// Example: t1 = 3,725,000 ms gives hour 1, min 2, sec 5. Prefixing "00"
						// and keeping the last two characters pads each part, giving " 01   02
						// 05". The hour is taken modulo 24.
						long hour = (t1 / 1000 / 60 / 60) % 24;
						long min = t1 / 1000 / 60 % 60;
						long sec = t1 / 1000 % 60;

						showTime = " "
								+ ("00" + hour).substring(("00" + hour)
										.length() - 2)
								+ "   "
								+ ("00" + min).substring(("00" + min).length() - 2)
								+ "   "
								+ ("00" + sec).substring(("00" + sec).length() - 2);

					} else if (t2 > 0) {
						long hour = (t2 / 1000 / 60 / 60) % 24;
						long min = t2 / 1000 / 60 % 60;
						long sec = t2 / 1000 % 60;

						showTime = " "
								+ ("00" + hour).substring(("00" + hour)
										.length() - 2)
								+ "   "
								+ ("00" + min).substring(("00" + min).length() - 2)
								+ "   "
								+ ("00" + sec).substring(("00" + sec).length() - 2);
						
						// Inside the sale window the header shows "ends at" with the distance to
						// the end, and isbutton becomes true so detail screens opened now receive
						// that state.
						Message msg = Message.obtain();
						msg.what = SET_TEXT2;
						mHandler.sendMessage(msg);
						
						if (!isbutton) {
							isbutton = true;
						}

					}

					// The reminder fires only on a tick whose now, formatted to the second, equals
					// the reminder time.
					String s = dateFormat.format(notifyTime);

					if (dateFormat.format(dt).equals(s)) {
						Activity activity = getActivity();
						if(timenoty && activity != null) {
						// The service is addressed by its action string; setPackage limits the
						// intent to this app's own package.
						Intent intent = new Intent(
								"com.meltaria.health.member.service.MyService");
						Bundle bundle = new Bundle();
						bundle.putString("notifytime", s);
						bundle.putString("nowtime", dateFormat.format(dt));
						intent.putExtras(bundle);
						intent.setPackage(activity.getPackageName());
						activity.startService(intent);// 启动服务
						}
					}

					String format = sdf.format(time);
					try {
						sdf.parse(format).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					String starttime=newstartime;
					String endtime=newstartime;
					try {
						c.setTime(sdf.parse(endtime));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					// 睡眠1秒
					SystemClock.sleep(1000);
					Message msg = Message.obtain();
					msg.what = TIME_STOP;
					msg.obj = showTime;
					mHandler.sendMessage(msg);
				}

			}
		}.start();

	}

	/**
	 * Requests the first page, with no page parameter, for the stored city and coordinates.
	 */
	private void load() {
		String url = "https://api.health-shop.example/ScareBuying/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mOneListBean = gson.fromJson(
								responseInfo.result.toString(),
								OneListBean.class);
						// Replaces the fragment's result list and paging numbers with those of the
						// new response.
						result = mOneListBean.getResponse().getResult();
						totalCount = mOneListBean.getResponse().getTotalCount();
						pageSize = mOneListBean.getResponse().getPageSize();
						// A pageSize of zero skips the division and also skips process(), so the
						// adapter shown before stays in place.
						if (pageSize > 0) {
							totalpage = (int) Math.ceil(totalCount / pageSize);
							process();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("");
					}
				});
	}

	/**
	 * Builds a new adapter every time, so the adapter always takes its list from the latest
	 * mOneListBean.
	 */
	protected void process() {
		adapter = new ListAdapter();
		lv.setAdapter(adapter);

	}

	
	@SuppressWarnings("deprecation")
	private void notityMe() {
		
		
	}

	/**
	 * Takes its list from mOneListBean when it is constructed, so it must only be created after
	 * load() has set that bean.
	 */
	class ListAdapter extends BaseAdapter {

		List<OneListBean.Resu> result = mOneListBean.getResponse().getResult();
		private BitmapUtils bitmapUtils = new BitmapUtils(getActivity());

		public ListAdapter() {
		}

		@Override
		public int getCount() {
			// A null result list shows as an empty list instead of throwing.
			return result != null ? result.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row has the id 0; rows are identified by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// View holder pattern: a new row is inflated and its child views are looked up only
			// once, then reused through the tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.one_list_item, null);
				mHolder = new Holder();
				mHolder.one_list_item_img = (ImageView) convertView
						.findViewById(R.id.one_list_item_img);
				mHolder.room_ratingbar2 = (RatingBar) convertView
						.findViewById(R.id.room_ratingbar2);
				mHolder.one_list_item_Inventory = (TextView) convertView
						.findViewById(R.id.one_list_item_Inventory);
				mHolder.one_list_item_name = (TextView) convertView
						.findViewById(R.id.one_list_item_name);
				mHolder.one_list_item_orderPrice = (TextView) convertView
						.findViewById(R.id.one_list_item_orderPrice);
				mHolder.one_list_item_ShopPrice = (TextView) convertView
						.findViewById(R.id.one_list_item_ShopPrice);
				mHolder.one_list_item_TodayOrderQuantity = (TextView) convertView
						.findViewById(R.id.one_list_item_TodayOrderQuantity);
				mHolder.one_list_item_commentScore = (TextView) convertView
						.findViewById(R.id.one_list_item_commentScore);
				mHolder.one_list_item_description = (TextView) convertView
						.findViewById(R.id.one_list_item_description);
				mHolder.one_list_item_discount = (TextView) convertView
						.findViewById(R.id.one_list_item_discount);
				mHolder.one_list_item_distance = (TextView) convertView
						.findViewById(R.id.one_list_item_distance);
				mHolder.one_list_item_qiang = (ImageView) convertView
						.findViewById(R.id.one_list_item_qiang);

				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			// The clickable container is looked up on every call because the holder does not store
			// it.
			LinearLayout one_list_line = (LinearLayout) convertView
					.findViewById(R.id.one_list_line);

			OneListBean.Resu resu = result.get(position);

			// Loads product photos with ARGB_4444, which uses half the memory of ARGB_8888 per
			// pixel.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
			bitmapUtils.display(mHolder.one_list_item_img, resu.getPhoto());
			resu.getInventory();// 库存
			resu.getTodayOrderQuantity();// 已售出
			// 表示一切正常。
			if (resu.getInventory() > 0) {
				int remaining = resu.getInventory() - resu.getTodayOrderQuantity();
				mHolder.one_list_item_Inventory.setText("剩余" + remaining + "份");
			} else if (resu.getInventory() == 0) {
				// 表示无限。
				mHolder.one_list_item_Inventory.setText("剩余" + "9+" + "份");
			} else {
				mHolder.one_list_item_Inventory.setText("剩余" + "0" + "份");
			}
			mHolder.one_list_item_name.setText(resu.getName());
			mHolder.one_list_item_name.getPaint().setFakeBoldText(true);
			mHolder.one_list_item_orderPrice.setText("￥"
					+ String.valueOf(resu.getOrderPrice()));

			// 设置星级
			mHolder.room_ratingbar2
					.setRating((float) resu.getCommentScore());

			mHolder.one_list_item_orderPrice.getPaint().setFakeBoldText(true);
			mHolder.one_list_item_ShopPrice.setText("￥"
					+ String.valueOf(resu.getShopPrice()));
			mHolder.one_list_item_TodayOrderQuantity.setText("已售"
					+ String.valueOf(resu.getTodayOrderQuantity()) + "份");
			mHolder.one_list_item_commentScore.setText(String.valueOf(resu
					.getCommentScore()) + "分");
			mHolder.one_list_item_description.setText(String.valueOf(resu
					.getDescription()));
			mHolder.one_list_item_discount.setText(resu.getDiscountRate()
					+ "折");
			double distance = resu.getDistance();
			// "#.##" keeps at most two decimals, so 3.456 becomes "3.46km" and 2.0 becomes "2km".
			DecimalFormat df = new DecimalFormat("#.##");
			String format = df.format(distance);
			mHolder.one_list_item_distance.setText(format + "km");

			// Opens the product's detail fragment in the id_one container and adds it to the back
			// stack. The isbutton value is read at the moment of the click, not when the row was
			// bound.
			one_list_line.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					OneListBean.Resu item = result.get(position);
					int idd = item.getId();
					System.out.println("idd:" + idd);
					GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(
							String.valueOf(idd), 2);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isbutton", isbutton);
					mGroupListdetailsFragment.setArguments(bundle);

					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.id_one,
							mGroupListdetailsFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			});

			return convertView;
		}

		public class Holder {
			public ImageView one_list_item_img;
			public TextView one_list_item_Inventory;
			public TextView one_list_item_name;
			public TextView one_list_item_orderPrice;
			public TextView one_list_item_ShopPrice;
			public TextView one_list_item_TodayOrderQuantity;
		    public RatingBar room_ratingbar2;
			public TextView one_list_item_commentScore;
			public TextView one_list_item_description;
			public TextView one_list_item_discount;
			public TextView one_list_item_distance;
			public ImageView one_list_item_qiang;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void OnPullDownRefresh() {
		// Resets paging and reloads page one. The refresh indicator is cleared right away, without
		// waiting for the response.
		page = 1;
		load();
		lv.onRefreshFinish();

	}

	@Override
	public void onLoadingMore() {
		// Stops once page has passed totalpage and shows "以无数据" (no more data); otherwise it
		// fetches the next page.
		if (page > totalpage) {
			lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata();
		}

	}

	private void getnewdata() {
		// Advances page before sending the request, so the request asks for the page after the one
		// already shown.
		page++;
		String url = "https://api.health-shop.example/ScareBuying/searchProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
		nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lv.onRefreshFinish();
						OneListBean mOneListBean = gson.fromJson(
								responseInfo.result.toString(),
								OneListBean.class);
						// Appends the new rows to the fragment's result list and refreshes the
						// current adapter, instead of rebuilding it as load() does.
						result.addAll(mOneListBean
								.getResponse().getResult());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Rolls page back so the next load-more attempt asks for the same page
						// again.
						page--;
						lv.onRefreshFinish();
					}
				});

	}

	/**
	 * True while the sale window is open; it is set by the countdown thread and read when a
	 * product row is clicked.
	 */
	public boolean isbutton=false;	

}
