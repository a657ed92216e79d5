/*
 * Shows the member's orders of one kind as a paged, pull-to-refresh list under five status tabs,
 * and lets each row cancel, pay for, refund or review its order. load fetches page 1 from the
 * order list endpoint, and process puts that list into a new ListAdapter. getnewdata fetches later
 * pages and appends them to the same list object the adapter holds, so notifyDataSetChanged is
 * enough to show them. Events posted through EventBus reach onEventMainThread, which changes the
 * SearchMode and order kind and reloads. Row buttons post to cancel, refund and serial-number
 * endpoints, or open the review, details or payment screens.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.meltaria.health.member.PayActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean;
import com.meltaria.health.member.bean.RefundBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.tool.RoundedImageView;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.IndicatorTabBar;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The list calls back OnPullDownRefresh and onLoadingMore because init passes this fragment to
 * setOnRefreshListener.
 */
public class MyGoShopOrderFragment extends BaseFragment implements
		OnRefreshListener {
	private IndicatorTabBar mIndicatorTabBar;
	private List<String> tabNames;
	private List<String> category;
	private RefreshListView my_goshop_order_lv;
	/**
	 * Selects the order kind: 1 or 2. It is sent to the server as OrderType 2 or 3, is saved under
	 * "in" across recreation, and is changed by block events.
	 */
	private int orderKind;
	private ListAdapter adapter;
	public String key;
	/**
	 * Holds the current orders and is shared with the adapter. load replaces this reference, while
	 * getnewdata appends to it in place.
	 */
	List<CopyOfMyMyorderformListBean.Resu> result;
	DisplayImageOptions options;
	private String url;
	private ImageLoader imageLoader;
	/**
	 * Holds the last page requested. load resets it to 1, and getnewdata increments it before
	 * sending and decrements it on failure.
	 */
	private int page;
	private int totalCount;
	private int pageSize;
	/**
	 * Holds the page count worked out from totalCount and pageSize. It keeps its old value, 0 at
	 * first, when the server reports a page size of 0.
	 */
	private int totalpage;
	/**
	 * Sent as SearchMode on every list request. It starts at "1" and is replaced by the pid of a
	 * block event.
	 */
	private String type="1";

	/**
	 * Used by callers to pick the order kind directly. The no-argument constructor leaves
	 * orderKind at 0 until onCreate restores it from saved state.
	 */
	public MyGoShopOrderFragment(int orderKind) {
		this.orderKind = orderKind;
	}
	public MyGoShopOrderFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the kind stored by onSaveInstanceState under the same "in" key.
			orderKind = savedInstanceState.getInt("in");
		}
		// Registers for onEventMainThread. This pairs with the unregister in onDestroy, so the two
		// calls must stay in those lifecycle methods.
		EventBus.getDefault().register(this);
	}
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		tabNames = new ArrayList<String>();
		category = new ArrayList<String>();
		tabNames.add("全部");
		tabNames.add("待付款");
		tabNames.add("未消费");
		tabNames.add("已取消");
		tabNames.add("待评价");
		// The five categories line up by index with the five tab names, so "1" goes with the first
		// tab and "5" with the last.
		category.add("1");
		category.add("2");
		category.add("3");
		category.add("4");
		category.add("5");
		View view = inflater.inflate(R.layout.my_goshop_order,
				container, false);
		TextView title_bar_mid = (TextView) view
				.findViewById(R.id.title_bar_mid);
		ImageView title_bar_left = ((ImageView) view
				.findViewById(R.id.title_bar_left));
		title_bar_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm =getActivity().getSupportFragmentManager();
					    fm.popBackStack();
					}
				});
		imageLoader = ImageLoader.getInstance();
		// Must run before any row is bound, because getView passes options to displayImage.
		imgsetting();
		mIndicatorTabBar = (IndicatorTabBar) view
				.findViewById(R.id.my_goshop_order_IndicatorTabBar);

		mIndicatorTabBar.initView(tabNames);
		// orderKind 1 shows in-store orders and orderKind 2 shows home-visit orders. Any other value leaves the
		// title unset.
		if(orderKind==1){
			mIndicatorTabBar.initpid(category,1);
			title_bar_mid.setText("到店订单");
		}else if(orderKind==2){
			mIndicatorTabBar.initpid(category,2);
			title_bar_mid.setText("上门订单");
		}
		my_goshop_order_lv = (RefreshListView) view
				.findViewById(R.id.my_goshop_order_lv);
		my_goshop_order_lv.setEnableLoadingMore(true);
		my_goshop_order_lv.setEnablePullDownRefresh(true);
		my_goshop_order_lv.setOnRefreshListener(this);
		// a row opens its order's details (MyOrderDetails takes the row's id, status and bean)
		my_goshop_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long rowId) {
				// The code treats position 1 as the first order, so a tap on position 1 reads
				// result index 0.
				CopyOfMyMyorderformListBean.Resu resu = result.get(position - 1);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.id_my, new MyOrderDetails(resu.getId(), resu.getOrderStatusType(), resu));
				ft.addToBackStack(null);
				ft.commitAllowingStateLoss();
			}
		});
		mIndicatorTabBar.setMaxColumn(5);
		// Read once here and passed as Sign to the cancel, refund and pay requests whenever a
		// button is clicked.
		key = sharedPreferences.getString("Key",null);
	    // Fetches the first page. onActivityCreated also calls load, and each successful response
	    // builds a fresh adapter.
	    load();
		return view;
	}

	private void load() {
		String memberId = sharedPreferences.getString("MemberId",null);
		// load always starts over at page 1 and sends no page parameter, so onLoadingMore
		// continues counting from here.
		page = 1;
		url = "https://api.orders.example/member/orderList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		nameValuePairs.add(new BasicNameValuePair("SearchMode",type));
		
		// orderKind 1 sends OrderType 2 and orderKind 2 sends OrderType 3. Any other value sends no OrderType.
		if(orderKind==1){
			nameValuePairs.add(new BasicNameValuePair("OrderType", "2"));
		}else if(orderKind==2){
			nameValuePairs.add(new BasicNameValuePair("OrderType", "3"));
		}
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						CopyOfMyMyorderformListBean mCopyOfMyMyorderformListBean = gson
								.fromJson(responseInfo.result.toString(),
										CopyOfMyMyorderformListBean.class);
						// Replaces the list reference instead of filling the old one, so rows
						// appended earlier are dropped when the new adapter is built.
						result = mCopyOfMyMyorderformListBean
								.getResponse().getResult();
						totalCount=mCopyOfMyMyorderformListBean.getResponse().getTotalCount();
			            pageSize= mCopyOfMyMyorderformListBean.getResponse().getPageSize();  
			           if(pageSize>0){
							// Rounds up so that a partial last page counts as a page. For example,
							// 23 orders with a page size of 10 give 2.3, which becomes 3 pages.
							totalpage=(int)Math.ceil((float)totalCount/(float)pageSize);
							}
						process(result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	@Override
	public void OnPullDownRefresh() {
		page = 1;
		load();
		// The refresh header is closed as soon as the request is sent, without waiting for the
		// response.
		my_goshop_order_lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {
		// Stops at the last page. With totalpage 3, loads for pages 2 and 3 go out, and then page
		// 3 >= 3 only closes the footer.
		if (page>= totalpage) {
			my_goshop_order_lv.onRefreshFinish();
		} else {
			getnewdata(url);
		}
	}

	protected void process(List<CopyOfMyMyorderformListBean.Resu> result) {
		// The adapter keeps the list reference it is given, which is why getnewdata's addAll on
		// the result field shows up in it.
		adapter = new ListAdapter(result);
		my_goshop_order_lv.setAdapter(adapter);

	}

	class ListAdapter extends BaseAdapter {
		private List<CopyOfMyMyorderformListBean.Resu> result;

		public ListAdapter(List<CopyOfMyMyorderformListBean.Resu> result) {
			this.result = result;
		}

		public int getCount() {
			// A response without a result list gives an empty list instead of failing.
			return result != null ? result.size() : 0;
		}

		public Object getItem(int position) {
			return result.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder mHolder;
			// The row views are inflated and looked up once, then kept in a Holder tag so that
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.my_myoderform_list_item, null);
				mHolder = new Holder();
				mHolder.img = (RoundedImageView) convertView
						.findViewById(R.id.my_myoderform_list_item_photo);
				mHolder.name = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_manchantname);
				mHolder.productor = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_productor);
				mHolder.price = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_price);
				mHolder.price1 = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_price1);
				mHolder.num = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_num);
				mHolder.price = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_price);
				mHolder.bt1 = (fancybutton) convertView
						.findViewById(R.id.my_myoderform_list_item_bt1);
				mHolder.state = (TextView) convertView
						.findViewById(R.id.my_myoderform_list_item_state);
				mHolder.bt2 = (fancybutton) convertView
						.findViewById(R.id.my_myoderform_list_item_bt2);

				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			final CopyOfMyMyorderformListBean.Resu resu = result.get(position);
			imageLoader.displayImage(resu.getOrderPhoto(), mHolder.img, options);
			mHolder.name.setText(resu.getShopName());
			mHolder.productor.setText(resu.getShopProductName());
			mHolder.price.setText(String.valueOf(resu.getOrderAmount()));
			mHolder.price1.setText(String.valueOf(resu.getOrderAmount()));
			mHolder.num.setText(resu.getOrderQuantity());
			// a recycled row may still have bt2 hidden from a cancelled order
			mHolder.bt2.setVisibility(View.VISIBLE);
			// Status 2 shows both cancel and pay, 3 shows only refund, 4 hides both buttons, and 5
			// shows only review.
			if (resu.getOrderStatusType().equals("2")) {
				mHolder.bt1.setVisibility(View.VISIBLE);
				mHolder.bt1.setText("取消订单");
				mHolder.bt2.setText("付款");
				mHolder.state.setText("等待付款");
			} else if (resu.getOrderStatusType().equals("3")) {
				mHolder.bt2.setText("退款");
				mHolder.state.setText("已付款");
				mHolder.bt1.setVisibility(View.GONE);
			} else if (resu.getOrderStatusType().equals("4")) {
				mHolder.state.setText("已取消");
				mHolder.bt2.setVisibility(View.GONE);
				mHolder.bt1.setVisibility(View.GONE);
			} else if (resu.getOrderStatusType().equals("5")) {
				mHolder.bt2.setText("评价");
				mHolder.state.setText("已完成");
				mHolder.bt1.setVisibility(View.GONE);
			}
		
			// Copies these values into finals so the click listeners below use the order bound
			// now. Because the listeners are set again on every bind, a recycled row never keeps
			// its previous order's handlers.
			final String orderStatusType=resu.getOrderStatusType();
			final String memberId=resu.getMemberId();
			final String id=resu.getId();
			mHolder.bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// bt1 acts only for orders awaiting payment, matching the only status in which
					// it is shown.
					if(orderStatusType.equals("2")){
						//取消订单
						cancleOrder(memberId,id,key);
					}
					
				}
				// Posts the cancel request for one order. A response result of the exact string
				// "true" shows the success toast, and any other result shows the server's message.
				private void cancleOrder(String memberId, final String id, String key) {
					String url="https://api.orders.example/member/cancelOrder";
					HttpUtils httpUtils=new HttpUtils();
					RequestParams params=new RequestParams();
					List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("OrderId",id));
					nameValuePairs.add(new BasicNameValuePair("MemberId",memberId));
					nameValuePairs.add(new BasicNameValuePair("Sign",key));
					params.addBodyParameter(nameValuePairs);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson gson=new Gson();
							RefundBean mRefundBean=gson.fromJson(responseInfo.result, RefundBean.class);
							if(mRefundBean.getResponse().getResult().equals("true")){
								StringUtils.toast(getActivity(), "申请成功");
							}else{
								StringUtils.toast(getActivity(), mRefundBean.getResponse().getMessage());
							}
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							
						}});
				
				}
			});
			mHolder.bt2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The status picks the action: 2 starts payment, 3 requests a refund, and 5
					// opens the review screen.
					if(orderStatusType.equals("2")){
						//订单付款
						orderPay(memberId,id,key,resu);
					}else if(orderStatusType.equals("3")){
						//退款
						refund(memberId,id,key);
					}else if(orderStatusType.equals("5")){
						//评价
						evaluate(memberId,id,key,resu);
					}
				}

			});
			return convertView;
		}

		public class Holder {
			public RoundedImageView img;
			public TextView name, productor, num, price, state, price1;
			public fancybutton bt1, bt2;
		}
	}

	/**
	 * Replaces the screen in the id_my container with the review fragment and adds it to the back
	 * stack, so the back button returns to this list.
	 */
	private void evaluate(String memberId, final String id, final String key,CopyOfMyMyorderformListBean.Resu resu) {
	  MyEvaluateFragment mMyEvaluateFragment=new MyEvaluateFragment(memberId,id,key,resu);
	  FragmentTransaction ft=getFragmentManager().beginTransaction();
	  ft.replace(R.id.id_my, mMyEvaluateFragment);
	  ft.addToBackStack(null);
	  ft.commitAllowingStateLoss();
	}

	/**
	 * 申请退款
	 * @param memberId
	 * @param id
	 * @param key
	 */
	private void refund(String memberId, final String id, String key) {
		// Uses the same request fields and success rule as the cancel request: OrderId, MemberId
		// and Sign are sent, and a result of "true" counts as success.
		String url="https://api.orders.example/member/refundOrder";
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId",id));
		nameValuePairs.add(new BasicNameValuePair("MemberId",memberId));
		nameValuePairs.add(new BasicNameValuePair("Sign",key));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson=new Gson();
                RefundBean mRefundBean=gson.fromJson(responseInfo.result, RefundBean.class);
                if(mRefundBean.getResponse().getResult().equals("true")){
                     StringUtils.toast(getActivity(), "申请成功");
		         }else{
			        StringUtils.toast(getActivity(), mRefundBean.getResponse().getMessage());
		         }
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}});
	}

	/**
	 * 订单付款
	 * @param resu 
	 * @param id 
	 * @param memberId 
	 */
	private void orderPay(final String memberId, final String id,String key,final CopyOfMyMyorderformListBean.Resu resu) {
		
		String url="https://api.orders.example/member/generateSerialNumber";
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId",id));
		nameValuePairs.add(new BasicNameValuePair("MemberId",memberId));
		nameValuePairs.add(new BasicNameValuePair("Sign",key));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Skips the response if the fragment has already left its activity, because
				// building the Intent and showing toasts both need getActivity().
				if (getActivity() == null) return;
				 Gson gson=new Gson();
                 RefundBean mRefundBean=gson.fromJson(responseInfo.result, RefundBean.class);
                 // The serial-number result is treated as present unless StringUtils.nullOrString
                 // makes it an empty string. A present result is passed to PayActivity as
                 // relatedName.
                 if(!StringUtils.nullOrString(mRefundBean.getResponse().getResult()).equals("")){
				Intent it=new Intent(getActivity(),PayActivity.class);
	             it.putExtra("name", resu.getShopName());
			     BigDecimal big1=new BigDecimal(resu.getOrderAmount());
			     BigDecimal big2=new BigDecimal(resu.getDiscountAmount());
			     BigDecimal big3=new BigDecimal(resu.getReceivedAmount());
			     // Works out the amount still owed, rounded half up to 2 places. For example, 100
			     // - 10.5 - 20 = 69.50, which becomes the double 69.5 and is passed on as "69.5".
			     double multiplynumPrice=big1.subtract(big2).subtract(big3).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	             it.putExtra("multiplynumPrice", multiplynumPrice+"");
	             it.putExtra("orderId", id);
	             it.putExtra("relatedName", mRefundBean.getResponse().getResult());
	             startActivity(it);
                 } else {
             StringUtils.toast(getActivity(), "网络未连接");
              }
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			 StringUtils.toast(getActivity(), "网络未连接");
				
			}});
		
	}

	public void imgsetting() {

		// Caches nothing in memory or on disk and decodes at 2 bytes per pixel with RGB_565. It
		// clears the view before each load so a recycled row does not show the previous order's
		// photo, and fades the image in over 100 ms.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(false)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)

				.displayer(new FadeInBitmapDisplayer(100)).build();
	}
	private void getnewdata(String requestUrl) {
		// Increments the page before sending, so the request asks for the next page. The failure
		// callback undoes this so a retry asks for the same page again.
		page++;
		String memberId = getActivity().getSharedPreferences("information", Context.MODE_PRIVATE)
				.getString("MemberId", null);
		url = "https://api.orders.example/member/orderList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		nameValuePairs.add(new BasicNameValuePair("SearchMode", type));
		// Unlike load, any kind other than 1 sends OrderType 3 here.
		nameValuePairs.add(new BasicNameValuePair("OrderType", orderKind == 1 ? "2" : "3"));
		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;
						my_goshop_order_lv.onRefreshFinish();
						System.out.println(responseInfo.result.toString());
						Toast.makeText(getActivity(),
								responseInfo.result.toString(), Toast.LENGTH_LONG);
						Gson gson = new Gson();
						CopyOfMyMyorderformListBean nextPage = gson.fromJson(
								responseInfo.result.toString(),
								CopyOfMyMyorderformListBean.class);
						// Appends to the list the adapter already holds, then notifyDataSetChanged
						// redraws the rows without creating a new adapter.
						result.addAll(nextPage.getResponse().getResult());
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) return;
						page--;
						my_goshop_order_lv.onRefreshFinish();
						Toast.makeText(getActivity(), "dd", Toast.LENGTH_LONG);
					}

				});
	}
	/**
	 * The EventBus method name makes this run on the main thread. pid becomes the SearchMode of
	 * the next request. block "0" switches to OrderType 2 and block "1" to OrderType 3. Any other
	 * block only changes type and does not reload; an event without a block is ignored.
	 */
	public void onEventMainThread(EventbusInter event) {
	    	// The event's map supplies both keys: pid, which becomes the SearchMode, and block,
	    	// which is checked first.
	    	HashMap<String, String> values = event.getblock();
	    	if (values.get("block") == null) {
	    		return;
	    	}
		    type = values.get("pid");
		    String block=values.get("block");
		    if(block.equals("0")){
		    	orderKind = 1;
                // The kind is set before load runs, so the reload sends the new OrderType and
                // SearchMode together.
                load();
		    }
		    else if(block.equals("1")){
		    	orderKind = 2;
                load();
		    }
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the kind under the key that onCreate reads back.
		outState.putInt("in", orderKind);
	}
	  @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Stops EventBus delivery once the fragment is destroyed, which balances the register
	        // call in onCreate.
	        EventBus.getDefault().unregister(this);
	   }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests the first page again once the activity exists, and the response replaces the
		// adapter.
		load();
	}
}
