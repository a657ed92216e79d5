/*
 * Shows a list of order entries from the comment-list endpoint, filtered by one shop, product,
 * technician or club id chosen by the "in" argument, in a pull-to-refresh list that can load more
 * pages. init reads the arguments, builds the image options and the stored key, then calls
 * process, whose reply computes the page count and hands the first page to a new ListAdapter.
 * onLoadingMore appends later pages through getnewdata, which reuses the filter pairs that process
 * left in nameValuePairs. Each row's buttons depend on the order's status and post cancel, refund
 * or pay requests or open an evaluation screen, and tapping a row opens the order details in the
 * parent fragment's container.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.meltaria.health.member.PayActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean;
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean.Resu;
import com.meltaria.health.member.bean.RefundBean;
import com.meltaria.health.member.tool.RoundedImageView;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own list listener: init registers it for row taps and for the pull-down and
 * load-more callbacks.
 */
public  class BaseFragment2 extends BaseFragment implements OnItemClickListener,OnRefreshListener{

	
	private RefreshListView my_evalute_list_lv;
	private String url;
	/**
	 * Rows shared with ListAdapter, which keeps the same list reference, so rows that getnewdata
	 * appends here appear after notifyDataSetChanged; process replaces the list and the adapter.
	 */
	List<Resu> result;
	private int totalCount;
	private int pageSize;
	/**
	 * Number of pages, ceil(totalCount / pageSize); it stays 0 until a first reply with a positive
	 * page size, so onLoadingMore then just ends loading.
	 */
	private int totalpage;
	private ListAdapter adapter;
	/**
	 * Last page loaded: 1 after init or pull-down, raised before each load-more request and
	 * lowered again if that request fails.
	 */
	private int page;
	/**
	 * Sent as "Sign" with cancel, refund and pay requests; null when no "Key" is stored.
	 */
	public  String key;
	private String type;
	/**
	 * Picks the filter pair: 1 ShopId, 2 ShopProductId, 3 ShopTechnicianId, 4 ClubId; any other
	 * value sends MemberId alone.
	 */
	private int in;
	private String id;
	private ImageLoader imageLoader;
	/**
	 * Filter pairs from the last process call; getnewdata copies them before adding "page", so
	 * this list never holds a page pair.
	 */
	private List<NameValuePair> nameValuePairs;

	/**
	 * View references kept as the row view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class Holder{
		public TextView name ;
		public RoundedImageView img;
		public TextView productor ;
		public TextView price ;
		public TextView price1 ;
		public TextView num ;
		public fancybutton bt1;
		public fancybutton bt2;
		public TextView state ;
		
	}
	@SuppressWarnings("unused")
	private static final String DATA ="data";

	/**
	 * getArguments must be non-null, as newInstance ensures. process only sends the request;
	 * processtwo, which needs my_evalute_list_lv, runs later from its reply.
	 */
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		page=1;
		type = getArguments().getInt("type")+"";
		in = getArguments().getInt("in");
		id = getArguments().getString("id");
		 imageLoader=ImageLoader.getInstance();
		imgsetting();
		// sharedPreferences comes from BaseFragment; a missing "Key" gives null.
		key = sharedPreferences.getString("Key", null);
		
		process();
		View view=inflater.inflate(R.layout.evalute_list, container, false);
		
		my_evalute_list_lv = (RefreshListView) view.findViewById(R.id.my_evalute_list_lv);
		my_evalute_list_lv.setOnItemClickListener(this);
		my_evalute_list_lv.setEnableLoadingMore(true);
		my_evalute_list_lv.setEnablePullDownRefresh(true);
		my_evalute_list_lv.setOnRefreshListener(this);
		return view;
	}



	/**
	 * Sends the filter with MemberId from the "information" preferences and no page pair. A failed
	 * request changes nothing, so the list keeps its current rows.
	 */
	private void process() {
		SharedPreferences memberinformation=getActivity().getSharedPreferences("information", Context.MODE_PRIVATE);
		String memberId=memberinformation.getString("MemberId", null);
		
		url="https://api.service.example/Member/GetCommentListById";
		
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
	     nameValuePairs = new ArrayList<NameValuePair>();
	     nameValuePairs.add(new BasicNameValuePair("MemberId",memberId ));
	     if(in==1){
	    	 nameValuePairs.add(new BasicNameValuePair("ShopId",id ));
	     }else if(in==2){
	    	 nameValuePairs.add(new BasicNameValuePair("ShopProductId",id ));
	     }else if(in==3){
	    	 nameValuePairs.add(new BasicNameValuePair("ShopTechnicianId",id ));
	     }else if(in==4){
	    	 nameValuePairs.add(new BasicNameValuePair("ClubId",id ));
	     }
		
	     
		 params.addBodyParameter(nameValuePairs);
		
		 
		httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> respContents) {
				Gson gson=new Gson();
				 CopyOfMyMyorderformListBean  mCopyOfMyMyorderformListBean= gson.fromJson(respContents.result.toString(), CopyOfMyMyorderformListBean.class);
				
				  
				 result = mCopyOfMyMyorderformListBean.getResponse().getResult();
				 totalCount = mCopyOfMyMyorderformListBean.getResponse().getTotalCount();
				 pageSize = mCopyOfMyMyorderformListBean.getResponse().getPageSize();
				
				 // Guards the division; with a page size of 0 the list is not rebuilt and
				 // totalpage keeps its old value.
				 if(pageSize>0){
					 // Float division before rounding up: 23 rows at 10 per page gives 2.3, so 3
					 // pages.
					 totalpage =(int) Math.ceil((float)totalCount/pageSize);
					 
					 processtwo(result); 
				 }
			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		 
		});
		
	}

   /**
    * Builds a new adapter each time, so a pull-down refresh drops any pages appended by load-more.
    */
   protected void processtwo(List<Resu> result) {
	   
		 adapter = new ListAdapter(result);
		 my_evalute_list_lv.setAdapter(adapter);
   }
   
/**
 * Swaps the evaluation screen into R.id.id_my through this fragment's manager with a back stack
 * entry; commitAllowingStateLoss lets the commit run even after state has been saved, so it can be
 * lost on restore.
 */
private void evaluate(String memberId,String id,String key, Resu resu) {
	   
	   MyEvaluateFragment mMyEvaluateFragment = new MyEvaluateFragment(memberId,id,key,resu);
	   FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.id_my, mMyEvaluateFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
   }
   



/**
 * Posts the order id, member id and Sign; the "application succeeded" toast shows only when Result
 * is exactly "true", otherwise the server's message, and a failed request shows nothing.
 */
private void refund(String memberId, String id, String key) {
		String url = "https://api.service.example/member/refundOrder";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId", id));
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		nameValuePairs.add(new BasicNameValuePair("Sign", key));
		
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(responseInfo.result, RefundBean.class);
						
						if(mRefundBean.getResponse().getResult().equals("true")){
							StringUtils.toast(getActivity(), "申请成功");
						}else{
							StringUtils.toast(getActivity(), mRefundBean.getResponse().getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}
   
	/**
	 * Asks for a serial number for the order; resu is final so the reply callback can read the
	 * shop name and amount for PayActivity.
	 */
	private void orderPay(String memberId,String id,String key,final Resu resu) {
		
		String url = "https://api.service.example/member/generateSerialNumber";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId", id));
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		nameValuePairs.add(new BasicNameValuePair("Sign", key));
         
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(responseInfo.result, RefundBean.class);
					
					// A result that StringUtils.nullOrString turns into empty text shows the
					// "network not connected" toast instead of opening payment.
					if(!StringUtils.nullOrString(mRefundBean.getResponse().getResult()).equals("")){
					
					Intent in = new Intent(getActivity(), PayActivity.class);
					in.putExtra("name", resu.getShopName());
					in.putExtra("multiplynumPrice", resu.getOrderAmount());
					in.putExtra("orderId", id);
					// The serial number from the reply is passed to PayActivity as "relatedName".
					in.putExtra("relatedName",mRefundBean.getResponse().getResult());
					startActivity(in);
					
						}else{
							StringUtils.toast(getActivity(), "网络未连接");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						StringUtils.toast(getActivity(), "网络未连接");
					}
				});

	}
	
   /**
    * Reads from the same list object it was given, so appending to BaseFragment2.result and
    * calling notifyDataSetChanged shows new rows.
    */
   class ListAdapter extends BaseAdapter{

	   
	
	private List<Resu> result;

	public ListAdapter(List<Resu> result){
		this.result = result;
	}
		
	@Override
	public int getCount() {
		// A null list counts as empty, so a reply without results shows no rows.
		return result!=null?result.size():0;
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses the Holder stored in the tag of a recycled view; every field set below must be reset
	 * per row, because a recycled view keeps the last row's texts and visibility.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView==null){
			convertView = View.inflate(getActivity(), R.layout.my_evalute_list_item, null);
			mHolder = new Holder();
			mHolder.img=(RoundedImageView) convertView.findViewById(R.id.my_myoderform_list_item_photo);
			mHolder.name = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_manchantname);
			mHolder.productor = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_productor);
			mHolder.price = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_price);
			mHolder.price1 = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_price1);
			mHolder.num = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_num);
			mHolder.price = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_price1);
			mHolder.bt1 = (fancybutton) convertView.findViewById(R.id.my_myoderform_list_item_bt1);
			mHolder.state = (TextView) convertView.findViewById(R.id.my_myoderform_list_item_state);
			mHolder.bt2 = (fancybutton) convertView.findViewById(R.id.my_myoderform_list_item_bt2);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		
		final Resu resu = result.get(position);
		imageLoader.displayImage(resu.getOrderPhoto(), mHolder.img, options);
		mHolder.name.setText(resu.getShopName());
		mHolder.productor.setText(resu.getShopProductName());
		mHolder.price.setText(resu.getOrderAmount()+"");
		mHolder.price1.setText(resu.getOrderAmount()+"");
		mHolder.num.setText(resu.getOrderQuantity());
		
//		 2 等待付款 3 已付款 4 已取消 5 评价
		
		// a recycled row may still have bt2 hidden from a cancelled order
		mHolder.bt2.setVisibility(View.VISIBLE);
		// Status 2 shows both buttons; 3 and 5 hide bt1; 4 hides both. A status outside 2 to 5
		// sets no texts or bt1 visibility, so a recycled row keeps what its previous order showed.
		if(resu.getOrderStatusType().equals("2")){
			mHolder.bt1.setVisibility(View.VISIBLE);
			mHolder.bt1.setText("取消订单");
			mHolder.bt2.setText("付款");
			mHolder.state.setText("等待付款");
		}else if(resu.getOrderStatusType().equals("3")){
			mHolder.bt2.setText("退款");
			mHolder.state.setText("已付款");
			mHolder.bt1.setVisibility(View.GONE);
		}else if(resu.getOrderStatusType().equals("4")){
			mHolder.state.setText("已取消");
			mHolder.bt2.setVisibility(View.GONE);
			mHolder.bt1.setVisibility(View.GONE);
		}else if(resu.getOrderStatusType().equals("5")){
			mHolder.bt2.setText("评价");
			mHolder.state.setText("已完成"); 
			mHolder.bt1.setVisibility(View.GONE);
		}
		
		// Captured as finals so each listener acts on this row's order; the listeners are replaced
		// on every getView call, so a recycled view never keeps an old row's order.
		final  String orderStatusType = resu.getOrderStatusType();
		
		final String memberId = resu.getMemberId();
		final String id = resu.getId();
		
		mHolder.bt1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(orderStatusType.equals("2")){
					cancleOrder(memberId,id,key);
				}
				
			}

			
		});
		mHolder.bt2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status 4 has no branch; its bt2 is hidden anyway.
				if(orderStatusType.equals("2")){
					//付款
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

	
	/**
	 * Same request shape and toasts as refund, sent to the cancel endpoint.
	 */
	private void cancleOrder(String memberId, String id,
			String key) {
		String url = "https://api.service.example/member/cancelOrder";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId", id));
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		nameValuePairs.add(new BasicNameValuePair("Sign", key));
		
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(responseInfo.result, RefundBean.class);
						
						if(mRefundBean.getResponse().getResult().equals("true")){
							StringUtils.toast(getActivity(), "申请成功");
						}else{
							StringUtils.toast(getActivity(), mRefundBean.getResponse().getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

   }
  
  

   

	/**
	 * Indexes result with position minus one, so list position 1 opens result[0]. The details
	 * screen replaces the parent fragment's container in the parent's manager, so
	 * getParentFragment must be non-null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyMyorderformDetailsFragment mMyMyorderformDetailsFragment = new MyMyorderformDetailsFragment(result.get(position-1).getId());
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(getParentFragment().getId(), mMyMyorderformDetailsFragment);
		// Hides the comments' screen as well as replacing its container, and the back stack entry
		// brings both back on Back.
		transaction.hide(getParentFragment());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	
	
	/**
	 * onRefreshFinish is called straight away, before the new reply arrives; process then rebuilds
	 * the adapter when the reply comes.
	 */
	@Override
	public void OnPullDownRefresh() {
		page=1;
		process();
		my_evalute_list_lv.onRefreshFinish();
		
	}
	
	/**
	 * Stops at the last page: with page 3 of 3 loading just ends; with page 1 of 3 page 2 is
	 * requested.
	 */
	@Override
	public void onLoadingMore() {
		if(page>=totalpage){
			my_evalute_list_lv.onRefreshFinish();
		}else{
			getnewdata(url);
		}
	}
	
	/**
	 * Raises page before sending, so from page 1 the request carries "page" = "2"; the request
	 * goes to the url field that process set.
	 */
	private void getnewdata(final String url2) {
		
		page = page +1;
		
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
	      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(this.nameValuePairs);
	    String spage = String.valueOf(page);   
	      nameValuePairs.add(new BasicNameValuePair("page",spage ));
		 
		 params.addBodyParameter(nameValuePairs);
		
		 
		httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> respContents) {
				if (getActivity() == null) return; // the screen was left before the reply
				my_evalute_list_lv.onRefreshFinish();
				System.out.println(respContents.result.toString());
				Toast.makeText(getActivity(), respContents.result.toString(), Toast.LENGTH_LONG);
				Gson gson=new Gson();
				 CopyOfMyMyorderformListBean  mCopyOfMyMyorderformListBean= gson.fromJson(respContents.result.toString(), CopyOfMyMyorderformListBean.class);
				
				// Appends into the list the adapter holds, so the new rows appear after the next
				// call.
				result.addAll(mCopyOfMyMyorderformListBean.getResponse().getResult());
				
		adapter.notifyDataSetChanged();
			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() == null) return; // the screen was left before the reply
				my_evalute_list_lv.onRefreshFinish();
				// Rolls back the raise made before sending, so the next load-more asks for the
				// same page again.
				page--;
				Toast.makeText(getActivity(), "dd", Toast.LENGTH_LONG);
				
			}
		 
		});
		
	}
	/**
	 * Built by imgsetting in init before any row is drawn; getView passes it to every image load.
	 */
	DisplayImageOptions options; 

	/**
	 * With no memory or disk cache each row image is fetched again whenever shown; RGB_565 halves
	 * per-pixel memory compared with ARGB_8888, and resetting the view clears a recycled row's old
	 * image before the new one loads.
	 */
	public void imgsetting(){
		 options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.considerExifParams(true)    
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型  
		.resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
		.displayer(new FadeInBitmapDisplayer(100))//是否图片加载好后渐入的动画时间
		.build();//构建完成
	}

	
	
	/**
	 * Passes the values as arguments, which survive fragment recreation; init reads these same
	 * three keys.
	 */
	public static Fragment newInstance(int type,int in,String id) {
		 Fragment fragment = new BaseFragment2();
		 Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("in", in);
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
		
	}
	
	
	
}
