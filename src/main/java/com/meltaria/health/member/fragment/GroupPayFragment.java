/*
 * Builds the order screen for a group-purchase service and sends the order. One constructor takes
 * a product-detail bean and the other a product-list bean; both copy the name, prices, service
 * time and ids into fields, and each may carry a technician bean. The price state is shared by the
 * plus and minus buttons, the first-order checkbox and the coupon callback, and each of them
 * recomputes it: numPrice, quantity, multiplynumPrice, totalcashcoup and totalprice. HTTP calls
 * check first-order eligibility, send a verification code, fetch coupon and first-order amounts,
 * and create the order. A successful order opens PayActivity. An EventBus event, registered in
 * onCreate and unregistered in onDestroy, pops this screen after a delay.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.android.picker.DatePicker;
import com.ai.android.picker.TimePicker;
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
import com.meltaria.health.member.bean.CashCoupouBean;
import com.meltaria.health.member.bean.GroupPayBean;
import com.meltaria.health.member.bean.HomeSerchDetailsBean;
import com.meltaria.health.member.bean.ServiceGetShopTechnicianByClubR;
import com.meltaria.health.member.bean.ServiceProductScopeByProductId;
import com.meltaria.health.member.bean.ServiceProductorListBean;
import com.meltaria.health.member.bean.ServiceTechnicianDetailsBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.inter.MoreCallBack;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.MoreCallBackParmas;
import com.meltaria.health.member.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @Description: 团购支付
 */
@SuppressLint("ValidFragment")
public class GroupPayFragment extends BaseFragment implements View.OnClickListener,
		MoreCallBack {

	private TextView group_pay_name, group_pay_num, group_pay_price,
			group_pay_price0, group_pay_allprice, group_pay_minusprice;
	private fancybutton group_pay_bt,group_pay_yzmcode;
	private ImageButton group_pay_minusbt, group_pay_plus;
	/**
	 * Number of units ordered, held between 1 and 5 by the minus and plus handlers; it multiplies
	 * both the unit price and the per-unit coupon.
	 */
	private int quantity = 1;
	private TextView group_pay_visittime, group_usepay_time,group_pay_yzm,group_pay_Technician;
	private LinearLayout group_pay_visittime_group,group_pay_cashcoupou_group,group_pay_yzm_group;
	private TextView group_pay_cashcoupou_group_tv;
	/**
	 * tid and shopProductId are read from the fragment arguments only when isvisit is "3"; tid is
	 * sent as ShopTechnicianIds when the order is created.
	 */
	private String dateTime = "", tid,shopProductId;
	private TimePicker timePicker;
	private DatePicker datePicker;
	/**
	 * Sent as OrderType in createOrder; the value "3" also makes init read arguments and show the
	 * technician, item and address groups.
	 */
	public String isvisit = "3";
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String price;
	private final String mPageName = "GroupPayFragment";
	private EditText group_pay_phone,group_pay_contactname,group_pay_remark,group_pay_adds2;
	private String serviceTime;
	private HomeSerchDetailsBean.Resu result;
	private ServiceProductorListBean.Resu cresult;
	private ServiceTechnicianDetailsBean.Resu tresult2;
	public String shopId;
	public String id;
	private CheckBox group_pay_firstcb,is_changetechnician;

	public String name;
	private TextView visit_pay_adds;
	private EditText visit_pay_adds2;
	/**
	 * Per-unit first-order price as text. The detail constructor sets it, and the loadorderdetails
	 * reply overwrites it; it is parsed with Double.parseDouble whenever the first-order checkbox
	 * is checked.
	 */
	private String firstOrderPrice;
	public String orderPrice;
	public Boolean isDiscountWhenFirstOrder;
	private String mMobile;
	private String mMemberId;
	private String mShopId;
	private String mClubId;
	private String mShopUserId;
	/**
	 * Set by the checkFirstOrder reply; only while it is true does createOrder add the
	 * IsFirstOrder and FirstOrderCheckCode fields.
	 */
	private Boolean sdBoolean=false;
	/**
	 * Dialog opened by dateTimePicKDialog; the ok and cancel buttons inside it both dismiss it
	 * through onClick.
	 */
	private AlertDialog ad;
	private ServiceGetShopTechnicianByClubR.Resu tresu;
	/**
	 * Unit price times quantity, rounded to at most two decimals, before any coupon; it is also
	 * the value reported with the analytics event in onEventMainThread.
	 */
	private double multiplynumPrice;
	private int from;
	/**
	 * Coupon amount returned by cashcoupou; it is handed to AddsCashCouponFragment so the picker
	 * knows what is available.
	 */
	private int cashcoup;
	/**
	 * Coupon amount per unit chosen through notifyme; it is multiplied by quantity when subtracted
	 * and reset to 0 when the first-order discount is checked.
	 */
	private double totalcashcoup=0;
	/**
	 * Final payable amount shown in group_pay_allprice and passed to PayActivity; every price
	 * change rewrites it.
	 */
	public double totalprice=0;
	/**
	 * Unit price parsed from orderPrice in init; all subtotal arithmetic starts from it.
	 */
	private double numPrice;

	public GroupPayFragment() {
	}

	/**
	 * @param from
	 * @param result2
	 * @param isvisit
	 * @param resu
	 */
	public GroupPayFragment(int from, HomeSerchDetailsBean.Resu result2,
			String isvisit, ServiceGetShopTechnicianByClubR.Resu resu) {
		this.result = result2;
		this.name=result2.getName();
		this.from = from;
		this.firstOrderPrice=result.getFirstOrderPrice();
		this.orderPrice=result.getOrderPrice();
		this.serviceTime = result.getServiceTime();
		this.isDiscountWhenFirstOrder=result.getIsDiscountWhenFirstOrder();
		this.shopId=result.getShopId();
		this.id=result.getId();
		// tresu stays null when no technician is passed, and init then skips the first technician
		// block.
		if (resu!=null) {
			tresu = resu;
		}
		
		this.isvisit = isvisit;
	}
	/**
	 * @param from
	 * @param cresult2
	 * @param tresult
	 */
	public GroupPayFragment(int from, ServiceProductorListBean.Resu cresult2,
			ServiceTechnicianDetailsBean.Resu tresult) {
		this.from = from;
		 this.cresult=cresult2;
		 this.tresult2 = tresult;
		 this.name=cresult.getName();
		 this.serviceTime = cresult.getServiceTime();
		 this.orderPrice=cresult.getOrderPrice();
		 this.isDiscountWhenFirstOrder=cresult.isIsDiscountWhenFirstOrder();
		 this.shopId=cresult.getShopId();
		 this.id = cresult.getId();
		 this.isvisit=isvisit;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the list constructor sets cresult, so the first-order price request runs only for
		// that path.
		if (cresult!=null) {
			loadorderdetails(cresult.getId());
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The coupon amount is requested once per activity creation, using the product id copied
		// by the constructor.
		cashcoupou();
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.group_pay, container, false);
		// The "information" preferences supply the saved address, mobile, real name and member,
		// shop, club and shop-user ids read below.
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("information", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		imagesetting();
		TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("下单");
		/** 友盟 */
		MobclickAgent.setDebugMode(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		// 获取友盟在线参数
		MobclickAgent.updateOnlineConfig(this.getActivity());
		ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager =
				getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
				
			}
		});
		
	
		String Address = sharedPreferences.getString("Address", null);
		mMobile = sharedPreferences.getString("Mobile", null);
		String RealName = sharedPreferences.getString("RealName", null);
		sharedPreferences.getString("Key", null);
		mMemberId = sharedPreferences.getString("MemberId", null);
		mShopId = sharedPreferences.getString("ShopId", null);
		mClubId = sharedPreferences.getString("ClubId", null);
		mShopUserId = sharedPreferences.getString("ShopUserId", null);
		// In this mode the arguments bundle is read without a null check, so the caller must
		// supply one with price, tid and ShopProductId.
		if (isvisit.equals("3")) {
			price = getArguments().getString("price");
			tid = getArguments().getString("tid");
			shopProductId = getArguments().getString("ShopProductId");
		}
		
		
		
		group_pay_bt = (fancybutton) view.findViewById(R.id.group_pay_bt);
		group_pay_contactname = (EditText) view
				.findViewById(R.id.group_pay_contactname);
		group_pay_minusbt = (ImageButton) view.findViewById(R.id.group_pay_minusbt);
		 LinearLayout my_check = (LinearLayout) view.findViewById(R.id.my_check);
		group_pay_name = (TextView) view.findViewById(R.id.group_pay_name);
		group_pay_num = (TextView) view.findViewById(R.id.group_pay_num);
		group_pay_phone = (EditText) view.findViewById(R.id.group_pay_phone);
		group_pay_plus = (ImageButton) view.findViewById(R.id.group_pay_plus);
		group_pay_price = (TextView) view.findViewById(R.id.group_pay_price);
		group_pay_price0 = (TextView) view.findViewById(R.id.group_pay_price0);
		group_pay_allprice = (TextView) view.findViewById(R.id.group_pay_allprice);
		group_pay_cashcoupou_group_tv = (TextView) view.findViewById(R.id.group_pay_cashcoupou_group_tv);
		group_pay_remark = (EditText) view.findViewById(R.id.group_pay_remark);
		group_pay_minusprice = (TextView) view.findViewById(R.id.group_pay_minusprice);
		FrameLayout group_pay_item = (FrameLayout) view.findViewById(R.id.group_pay_item);
		group_usepay_time = (TextView) view.findViewById(R.id.group_usepay_time);
		group_pay_firstcb = (CheckBox) view.findViewById(R.id.group_pay_firstcb);
		group_pay_cashcoupou_group = (LinearLayout) view.findViewById(R.id.group_pay_cashcoupou_group);
		
		// 技师信息
		if (tresu!=null) {
		TextView Name = (TextView)view.findViewById(R.id.GroupName);
		TextView PositionalTitle = (TextView)view.findViewById(R.id.PositionalTitle);
		TextView Age = (TextView)view.findViewById(R.id.Age);
		TextView OrderQuantity=(TextView)view.findViewById(R.id.OrderQuantity);
		TextView JobNumber=(TextView)view.findViewById(R.id.JobNumber);
		CircleImageView CV=(CircleImageView)view.findViewById(R.id.PhotoView);
		
		Name.setText(tresu.getName());
		PositionalTitle.setText(tresu.getPositionalTitle());
		String ageText=String.format("%s岁", tresu.getAge());
		Age.setText(ageText);
		String orderText=String.format("%s人预约", tresu.getOrderQuantity());
		OrderQuantity.setText(orderText);
		String jobNumberText = String.format("工号:%s号",tresu.getJobNumber());
		JobNumber.setText(jobNumberText);
		String photo = tresu.getPhoto();
		imageLoader.displayImage(photo, CV, options);
		RatingBar Rb=(RatingBar)view.findViewById(R.id.ratingbar_love);
		// The rating is display-only and always shows five stars.
		Rb.setStarImageSize(5f);
		Rb.setmClickable(false);
		Rb.setStar(5);
		
		}
		if (tresult2!=null) {
		TextView Name = (TextView)view.findViewById(R.id.GroupName);
		TextView PositionalTitle = (TextView)view.findViewById(R.id.PositionalTitle);
		TextView Age = (TextView)view.findViewById(R.id.Age);
		TextView OrderQuantity=(TextView)view.findViewById(R.id.OrderQuantity);
		TextView JobNumber=(TextView)view.findViewById(R.id.JobNumber);
		CircleImageView CV=(CircleImageView)view.findViewById(R.id.PhotoView);
		
		Name.setText(tresult2.getName());
		PositionalTitle.setText(tresult2.getPositionalTitle());
		String ageText=String.format("%s岁", tresult2.getAge());
		Age.setText(ageText);
		String orderText=String.format("%s人预约", tresult2.getOrderQuantity());
		OrderQuantity.setText(orderText);
		String jobNumberText = String.format("工号:%s号",tresult2.getJobNumber());
		JobNumber.setText(jobNumberText);
		String photo = tresult2.getPhoto();
		imageLoader.displayImage(photo, CV, options);
		RatingBar Rb=(RatingBar)view.findViewById(R.id.ratingbar_love);
		Rb.setStarImageSize(5f);
		Rb.setmClickable(false);
		Rb.setStar(5);
		
		}
		

		
		 LinearLayout  group_pay_istc_group=(LinearLayout)view.findViewById(R.id.group_pay_istc_group);
		// Visibility is only ever raised to VISIBLE here; for other isvisit values the layout's
		// own defaults stay in effect.
		if (isvisit.equals("3")) {
			group_pay_istc_group.setVisibility(View.VISIBLE);
			group_pay_item.setVisibility(View.VISIBLE);
			my_check.setVisibility(View.VISIBLE);
		
		}
		is_changetechnician=(CheckBox) view.findViewById(R.id.is_changetechnician);
		visit_pay_adds = (TextView) view.findViewById(R.id.visit_pay_adds);
		visit_pay_adds2 = (EditText) view.findViewById(R.id.visit_pay_adds2);
		group_pay_yzm_group=(LinearLayout) view.findViewById(R.id.group_pay_yzm_group);
		group_pay_Technician=(TextView) view.findViewById(R.id.group_pay_Technician);
		group_pay_visittime = (TextView) view.findViewById(R.id.group_pay_visittime);
		group_pay_visittime_group = (LinearLayout) view.findViewById(R.id.group_pay_visittime_group);
		group_pay_name.setText(name);
		group_pay_price0.setText(orderPrice+"元");
		group_pay_allprice.setText(orderPrice+"元");
		group_pay_price.setText(orderPrice+"元");
		group_usepay_time.setText("约"+serviceTime+"分钟");
		group_pay_minusprice.setText("该商家首次下单需要"+firstOrderPrice+"元,不可和现金券同时使用");
				
		// orderPrice must be a numeric string, or Double.parseDouble throws and the view is never
		// returned.
		numPrice = Double.parseDouble(orderPrice);
		group_pay_minusbt.setOnClickListener(this);
		group_pay_plus.setOnClickListener(this);
		group_pay_visittime_group.setOnClickListener(this);
		group_pay_cashcoupou_group.setOnClickListener(this);
		group_pay_bt.setOnClickListener(this);
		
		// 勾选首单优惠时按首单价计算，否则按原价减现金券计算
		group_pay_firstcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){  
			  
            @Override  
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
            	// The code button and code field show only while the first-order box is checked.
            	// group_pay_yzmcode is assigned further down in init, before any user toggle can
            	// reach this listener.
            	if (isChecked) {
					group_pay_yzmcode.setVisibility(View.VISIBLE);
					group_pay_yzm_group.setVisibility(View.VISIBLE);
            	}else if (!isChecked) {
            		group_pay_yzmcode.setVisibility(View.GONE);
            		group_pay_yzm_group.setVisibility(View.GONE);
            	}
            	boolean checked = group_pay_firstcb.isChecked();
            	if (checked) {
        				// With the first-order discount, any coupon is dropped and total =
        				// first-order price × quantity, e.g. 9.9 × 2 = 19.8. BigDecimal built from
        				// Double.toString keeps the decimal digits as typed.
        				totalcashcoup = 0;
        				double firstOrderPricedouble = Double.parseDouble(firstOrderPrice);
        				BigDecimal firstPrice = new BigDecimal(Double.toString(firstOrderPricedouble));
        				BigDecimal count = new BigDecimal(Double.toString(quantity));
        				totalprice =  firstPrice.multiply(count).doubleValue();
        				group_pay_cashcoupou_group_tv.setText("使用现金券");
                	}else {
                		// Without it, total = subtotal − coupon × quantity, e.g. 100 − 10 × 2 =
                		// 80, and the coupon label shows the 20 taken off.
                		BigDecimal subtotal = new BigDecimal(Double.toString(multiplynumPrice));
                		BigDecimal coupon = new BigDecimal(Double.toString(totalcashcoup));
                		BigDecimal count = new BigDecimal(Double.toString(quantity));
                		BigDecimal couponTotal = coupon.multiply(count);
                		totalprice = subtotal.subtract(couponTotal).doubleValue();
                		if (totalcashcoup>0) {
                			group_pay_cashcoupou_group_tv.setText("使用现金券"+couponTotal.doubleValue()+"元");
						}else {
							group_pay_cashcoupou_group_tv.setText("使用现金券");
						}
                		
					}
            		group_pay_allprice.setText(totalprice+"元");
            }
        });  
		group_pay_phone.setText(mMobile);
		group_pay_contactname.setText(RealName);
		visit_pay_adds.setText(Address);
		my_check.setOnClickListener(this);
			// Starting state for quantity 1: subtotal and total both equal the unit price until a
			// button or callback changes them.
			multiplynumPrice = numPrice;
			totalprice = numPrice;
		group_pay_yzm=(TextView)view.findViewById(R.id.group_pay_yzm);
		group_pay_yzmcode = (fancybutton)view.findViewById(R.id.group_pay_yzmcode);
		group_pay_yzmcode.setOnClickListener(this);
		// The first-order section and the eligibility check appear only on the detail path and
		// only when the product offers the discount.
		if (result!=null) {
			if (isDiscountWhenFirstOrder) {
				LinearLayout first_order_group = (LinearLayout)view.findViewById(R.id.first_order_group);
				first_order_group.setVisibility(View.VISIBLE);
				checkFirstOrder(mMobile, shopId, mMemberId);
			}
		
		}
		
		return view;
	}

	/**
	 * @Description:判断是否可享受首单优惠
	 */
	private void checkFirstOrder(String Tmobile, String TShopId,
			String TmMemberId) {
		String url ="https://api.health-app.example/member/IsFirstOrder";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", Tmobile));
		nameValuePairs.add(new BasicNameValuePair("ShopId", TShopId));
		nameValuePairs.add(new BasicNameValuePair("mMemberId", TmMemberId));
		nameValuePairs.add(new BasicNameValuePair("ClubId", ""));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					private ServiceProductScopeByProductId ServiceProductId;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("responseInfo:"+responseInfo.result.toString());
						// The flag comes from an exact text comparison of the whole body with
						// true, and the same branch picks which toast is shown.
						if (!responseInfo.result.toString().equals("true"))
						{
							sdBoolean=true;
							StringUtils.toast(getActivity(), "有首单优惠并且该用户可以消费");
						}
						else {
							StringUtils.toast(getActivity(), "有首单优惠但该用户不能消费");	
							sdBoolean=false;
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg.toString());
					}
				});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ok button exists only inside the dialog that also assigns datePicker and timePicker,
		// so both are set when this runs.
		case R.id.ok:
			StringUtils.toast(getActivity(), datePicker.getMyDay() + "  "
					+ timePicker.getmytime());
			group_pay_visittime.setText(datePicker.getMyDay() + "  "
					+ timePicker.getmytime());
			ad.dismiss();
			break;

		case R.id.cancle:
			ad.dismiss();
			break;
		case R.id.group_pay_minusbt:
			// The lower bound keeps at least one unit; presses at 1 change nothing.
			if (quantity > 1) {
				quantity--;
				group_pay_num.setText(quantity + "");
				// DecimalFormat "#.##" rounds the product to at most two decimals before it is
				// parsed back, e.g. 19.9 × 3 gives 59.7.
				BigDecimal b1 = new BigDecimal(numPrice);
				BigDecimal b2 = new BigDecimal(quantity);
				DecimalFormat df =   new DecimalFormat("#.##");  
				multiplynumPrice = Double.parseDouble(df.format(b1.multiply(b2).doubleValue()));
				group_pay_price.setText(multiplynumPrice + "元");
				
				// Repeats the checkbox listener's arithmetic so the total follows the new quantity
				// in both the first-order and coupon cases.
				boolean checked = group_pay_firstcb.isChecked();
            	if (checked) {
        				double firstOrderPricedouble = Double.parseDouble(firstOrderPrice);
        				BigDecimal firstPrice = new BigDecimal(Double.toString(firstOrderPricedouble));
        				BigDecimal count = new BigDecimal(Double.toString(quantity));
        				totalprice =  firstPrice.multiply(count).doubleValue();
        				group_pay_cashcoupou_group_tv.setText("使用现金券");
                	}else {
                		BigDecimal subtotal = new BigDecimal(Double.toString(multiplynumPrice));
                		BigDecimal coupon = new BigDecimal(Double.toString(totalcashcoup));
                		BigDecimal count = new BigDecimal(Double.toString(quantity));
                		BigDecimal couponTotal = coupon.multiply(count);
                		totalprice = subtotal.subtract(couponTotal).doubleValue();
                		if (totalcashcoup>0) {
                			group_pay_cashcoupou_group_tv.setText("使用现金券"+couponTotal.doubleValue()+"元");
						}else {
							group_pay_cashcoupou_group_tv.setText("使用现金券");
						}
                		
					}
				group_pay_allprice.setText(totalprice + "元");
			}
			break;
		case R.id.group_pay_plus:
			// The upper bound caps the order at five units; presses at 5 change nothing.
			if (quantity < 5) {
				quantity++;
				group_pay_num.setText(quantity + "");
				// Same rounding as the minus case, e.g. 33.33 × 2 = 66.66.
				BigDecimal b1 = new BigDecimal(numPrice);
				BigDecimal b2 = new BigDecimal(quantity);
				DecimalFormat df =   new DecimalFormat("#.##");  
				multiplynumPrice = Double.parseDouble(df.format(b1.multiply(b2).doubleValue()));
				group_pay_price.setText(multiplynumPrice + "元");
				boolean checked = group_pay_firstcb.isChecked();
            	if (checked) {
        				double firstOrderPricedouble = Double.parseDouble(firstOrderPrice);
        				BigDecimal firstPrice = new BigDecimal(Double.toString(firstOrderPricedouble));
        				BigDecimal count = new BigDecimal(Double.toString(quantity));
        				totalprice =  firstPrice.multiply(count).doubleValue();
        				group_pay_cashcoupou_group_tv.setText("使用现金券");
                	}else {
                		BigDecimal subtotal = new BigDecimal(Double.toString(multiplynumPrice));
                		BigDecimal coupon = new BigDecimal(Double.toString(totalcashcoup));
                		BigDecimal count = new BigDecimal(Double.toString(quantity));
                		BigDecimal couponTotal = coupon.multiply(count);
                		totalprice = subtotal.subtract(couponTotal).doubleValue();
                		if (totalcashcoup>0) {
                			group_pay_cashcoupou_group_tv.setText("使用现金券"+couponTotal.doubleValue()+"元");
						}else {
							group_pay_cashcoupou_group_tv.setText("使用现金券");
						}
                		
					}
				group_pay_allprice.setText(totalprice + "元");
			}
			break;
		case R.id.group_pay_visittime_group:
			dateTimePicKDialog();
			break;
		// Opens the address picker, which reports back through notifyme with ADDRS. from picks the
		// container: 1 uses id_content, 2 uses id_one and 0 uses this fragment's own container.
		// Any other value adds nothing, but the empty transaction is still committed.
		case R.id.my_check:
			AddsSelectFragment mAddsSelectFragment=new AddsSelectFragment(GroupPayFragment.this,from);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			if (from == 1) {
				transaction.replace(R.id.id_content, mAddsSelectFragment);
			} else if (from == 2) {
				transaction.replace(R.id.id_one, mAddsSelectFragment);
			} else if (from == 0) {
				transaction.replace(getId(), mAddsSelectFragment);
			}
			// Adding to the back stack means returning from the picker brings this screen back
			// with its fields intact.
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.group_pay_cashcoupou_group:
			// The coupon picker gets the quantity and available amount and replies through
			// notifyme with CASHCOUPOU; the container is chosen by from as for the address picker.
			AddsCashCouponFragment mAddsCashCouponFragment=new AddsCashCouponFragment(quantity,cashcoup,this,from);
			FragmentTransaction transaction1 = getFragmentManager()
					.beginTransaction();
			if (from == 1) {
				transaction1.replace(R.id.id_content, mAddsCashCouponFragment);
			} else if (from == 2) {
				transaction1.replace(R.id.id_one, mAddsCashCouponFragment);
			} else if (from == 0) {
				transaction1.replace(getId(), mAddsCashCouponFragment);
			}
			transaction1.addToBackStack(null);
			transaction1.commit();
			break;
		case R.id.group_pay_yzmcode:
			System.out.println("mobile:"+mMobile);
			System.out.println("ShopId:"+shopId);
			// The code goes to whatever number is in the phone field, which may differ from the
			// stored mMobile that is logged above.
			sendFirstOrderCode(group_pay_phone.getText().toString(), shopId);
			break;
		case R.id.group_pay_bt:
			//点击下单前判断时间参数
			if (datePicker!=null&&timePicker!=null) {
				createOrder();
			}else {
				StringUtils.toast(getActivity(), "请选择日期");
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 首单优惠验证码
	 * @param TMobile
	 * @param TShopId
	 */
	private void sendFirstOrderCode(String TMobile, String TShopId) {
		if (group_pay_phone.getText().toString().equals("")) {
			StringUtils.toast(getActivity(), "手机号码不能为空！");
		} else {
		String url ="https://api.health-app.example/member/FirstOrderSendCodeToMobile";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", TMobile));
		nameValuePairs.add(new BasicNameValuePair("ShopId", TShopId));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("responseInfo:"+responseInfo.result.toString());
					if (responseInfo.result.toString().indexOf("发送成功")!=-1) {
						StringUtils.toast(getActivity(), "验证码已发送");
						group_pay_yzmcode.setEnabled(false);
					}else {
						StringUtils.toast(getActivity(), "验证码未能发送");
						group_pay_yzmcode.setEnabled(true);
					}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure the message is only logged and the button state
						// is left unchanged.
						System.out.println(msg.toString());
					}
				});
		}
		

	}
	
	
	/**
	 * @description:下单
	 */
	private void createOrder() {
		String tphone = group_pay_phone.getText().toString();
		String tyzm = group_pay_yzm.getText().toString();
		
		if (group_pay_firstcb.isChecked()&&(tphone.equals("")||tyzm.equals(""))) {
			StringUtils.toast(getActivity(), "手机号码和验证码不能为空！");
		}else {
			
			String url ="https://api.health-app.example/member/CreateOrder";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("MemberId", mMemberId));
			// OrderType carries isvisit, ShopTechnicianIds carries tid, which is null unless the
			// arguments were read, and ShopProductId carries the constructor's id.
			nameValuePairs.add(new BasicNameValuePair("OrderType", isvisit));
			nameValuePairs.add(new BasicNameValuePair("ShopTechnicianIds", tid));
			nameValuePairs.add(new BasicNameValuePair("ShopProductId", id));
			nameValuePairs.add(new BasicNameValuePair("OrderQuantity", String.valueOf(quantity)));
			nameValuePairs.add(new BasicNameValuePair("platform", "android"));
			nameValuePairs.add(new BasicNameValuePair("paymentMode", ""));// 支付方式
			// Date and time are read from the last pickers built, even if the dialog was
			// cancelled.
			nameValuePairs.add(new BasicNameValuePair("arriveDate", datePicker.getMyDay()));// 到店时间--日期
			nameValuePairs.add(new BasicNameValuePair("contactAddress", visit_pay_adds.getText().toString()));// 联系地址
			nameValuePairs.add(new BasicNameValuePair("arriveTime", timePicker.getmytime()));// 到店时间--时间
			// The first-order fields are sent only when the eligibility reply set sdBoolean,
			// whatever the checkbox state.
			if (sdBoolean) {
				nameValuePairs.add(new BasicNameValuePair("IsFirstOrder", ""+group_pay_firstcb.isChecked()));// 是否首单消费优惠
				nameValuePairs.add(new BasicNameValuePair("FirstOrderCheckCode", tyzm));// 首单消费优惠验证码
			}
			// This sends the per-unit coupon amount, not the amount multiplied by quantity that
			// was subtracted from the total.
			nameValuePairs.add(new BasicNameValuePair("useCouponAmount", totalcashcoup+""));// 使用现金券金额
			nameValuePairs.add(new BasicNameValuePair("IsAllowChangeTechnician", ""));// 是否允许更换技师
			nameValuePairs.add(new BasicNameValuePair("contactName", group_pay_contactname.getText().toString()));// 预约信息姓名
			nameValuePairs.add(new BasicNameValuePair("contactNumber", group_pay_phone.getText().toString()));// 预约信息电话
			nameValuePairs.add(new BasicNameValuePair("remark", group_pay_remark.getText().toString()));// 备注
			params.addBodyParameter(nameValuePairs);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (getActivity() == null) return; // the screen was left before the reply
							Gson gson = new Gson();
							GroupPayBean mGroupPayBean = gson.fromJson(responseInfo.result.toString(), GroupPayBean.class);
							// The server result is compared as the string true. On success
							// PayActivity gets the name, the total under the key multiplynumPrice,
							// and the related name and id of the order.
							if (mGroupPayBean.getResponse().getResult().equals("true")) {
								Intent intent = new Intent(getActivity(), PayActivity.class);
								intent.putExtra("name", name);
								intent.putExtra("multiplynumPrice", ""+totalprice);
								intent.putExtra("relatedName", mGroupPayBean.getResponse().getRelatedName());
								intent.putExtra("orderId", mGroupPayBean.getResponse().getRelatedId());
								startActivity(intent);
							}else {
								StringUtils.toast(getActivity(), mGroupPayBean.getResponse().getMessage());
							}
						}

						// A failed order request is ignored and the user stays on this screen.
						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		}
	}

	@SuppressLint("NewApi")
	public void dateTimePicKDialog() {

		View v = View.inflate(getActivity(), R.layout.common_datetime, null);
		datePicker = (DatePicker) v.findViewById(R.id.datepicker);
		timePicker = (TimePicker) v.findViewById(R.id.timepicker);
		Button ok = (Button) v.findViewById(R.id.ok);
		Button cancle = (Button) v.findViewById(R.id.cancle);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);

		 ad = new AlertDialog.Builder(getActivity(),R.style.mydialog).setView(v).show();
	}

	/**
	 * Returns to the previous screen by popping the activity's back stack.
	 */
	public void goback() {
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		fragmentManager.popBackStack();
	}
	

	/*
	 * 接收eventbus分发过来的消息：延时后上报下单统计并返回上一页
	 */
	public void onEventMainThread(EventbusInter event) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) return; // the screen was left during the delay
				MobclickAgent.onEvent(getActivity(), "xd",String.valueOf(multiplynumPrice));
				goback();
			}
		}, 200);
	}

	/**
	 * 反注册EventBus
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so events still arrive while
		// the fragment sits in the back stack with its view destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 注册EventBus
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On recreation the no-argument constructor runs, so the beans and price strings are
		// rebuilt here from the Gson strings and values written by onSaveInstanceState.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			from = savedInstanceState.getInt("from");
			result = new Gson().fromJson(savedInstanceState.getString("result"), HomeSerchDetailsBean.Resu.class);
			tresu = new Gson().fromJson(savedInstanceState.getString("tresu"), ServiceGetShopTechnicianByClubR.Resu.class);
			tresult2 = new Gson().fromJson(savedInstanceState.getString("tresult2"), ServiceTechnicianDetailsBean.Resu.class);
			name = savedInstanceState.getString("name");
			firstOrderPrice = savedInstanceState.getString("firstOrderPrice");
			orderPrice = savedInstanceState.getString("orderPrice");
			serviceTime = savedInstanceState.getString("serviceTime");
			isDiscountWhenFirstOrder = (Boolean) savedInstanceState.getSerializable("isDiscountWhenFirstOrder");
			shopId = savedInstanceState.getString("shopId");
			id = savedInstanceState.getString("id");
			isvisit = savedInstanceState.getString("isvisit");
		}
		// Registration happens on every creation and is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each key must match the one read back in onCreate; the beans are stored as JSON strings.
		outState.putInt("from", from);
		outState.putString("result", new Gson().toJson(result));
		outState.putString("tresu", new Gson().toJson(tresu));
		outState.putString("tresult2", new Gson().toJson(tresult2));
		outState.putString("name", name);
		outState.putString("firstOrderPrice", firstOrderPrice);
		outState.putString("orderPrice", orderPrice);
		outState.putString("serviceTime", serviceTime);
		// Stored as Serializable so a null Boolean survives the round trip, which a primitive
		// boolean could not.
		outState.putSerializable("isDiscountWhenFirstOrder", isDiscountWhenFirstOrder);
		outState.putString("shopId", shopId);
		outState.putString("id", id);
		outState.putString("isvisit", isvisit);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, because init turns off the activity's own
		// duration tracking.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * @description:图片库加载设置
	 */
	private void imagesetting() {
		// No memory or disk cache is used. RGB_565 stores two bytes per pixel instead of four, and
		// images fade in over 100 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * 获取商品详情中的首单价格
	 * @param productId
	 */
	private void loadorderdetails(String productId) {
			// Posts the product id, parses the reply as HomeSerchDetailsBean, and replaces
			// firstOrderPrice and the hint text with the server's first-order price.
			String url = "https://api.health-app.example/group/getShopProductById";
			HttpUtils httpUtils = new HttpUtils();
	        RequestParams params = new RequestParams();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("ProductId", productId));
	        params.addBodyParameter(nameValuePairs);
	        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
	                new RequestCallBack<String>() {
						private ServiceProductScopeByProductId ServiceProductId;

						@Override
	                    public void onSuccess(ResponseInfo<String> responseInfo) {
	                        Gson gson = new Gson();
	                        HomeSerchDetailsBean homeSerchdetails = gson.fromJson(responseInfo.result, HomeSerchDetailsBean.class);
	                        HomeSerchDetailsBean.Resp response = homeSerchdetails.getResponse();
	                        firstOrderPrice = response.getResult().getFirstOrderPrice();
	                        // This updates the hint only; a first-order total already shown is
	                        // recomputed only when quantity or the checkbox changes next.
	                        group_pay_minusprice.setText("该商家首次下单需要"+firstOrderPrice+"元,不可和现金券同时使用");
	                 }

	                    @Override
	                    public void onFailure(HttpException error, String msg) {
	                    }
	                });
			
		
		
	}
	
	/**
	 *@description 获得现金券接口 
	 */
			 private void cashcoupou() {
						// The member id is read again from the inherited preferences, because this
						// runs from onActivityCreated.
						String MemberId = sharedPreferences.getString("MemberId", null);
						String url="https://api.health-app.example/Member/GetCouponAmountByProductId";
						System.out.println("url:"+url);
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("ShopProductId",id));
						nameValuePairs.add(new BasicNameValuePair("MemberId",MemberId));
						params.addBodyParameter(nameValuePairs);
						httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										System.out.println();
										Gson gson = new Gson();
										CashCoupouBean mCashCoupouBean = gson.fromJson(responseInfo.result, CashCoupouBean.class);
										// The reply's result is stored as an int and used later
										// only when the coupon picker is opened.
										cashcoup = mCashCoupouBean.getResponse().getResult();
									}
									@Override
									public void onFailure(HttpException error, String msg) {
									}
								});
					}


	/*
	 * type 1：选择了现金券金额；type 2：选择了地址
	 */
	@Override
	public void notifyme(int type,String msg) {
		// Handles the pickers' replies. For CASHCOUPOU, msg is the per-unit coupon as a number
		// string.
		switch (type) {
		case MoreCallBackParmas.CASHCOUPOU:
			totalcashcoup = Double.parseDouble(msg);
			// totalcashcoup is set before unchecking, so if the box was checked the listener that
			// fires already sees the new coupon. The result here matches it.
			group_pay_firstcb.setChecked(false);
			BigDecimal subtotal = new BigDecimal(Double.toString(multiplynumPrice));
    		BigDecimal coupon = new BigDecimal(Double.toString(totalcashcoup));
    		BigDecimal count = new BigDecimal(Double.toString(quantity));
    		// Example: subtotal 59.7, coupon 5, quantity 3 gives a coupon total of 15 and a total
    		// of 44.7.
    		BigDecimal couponTotal = coupon.multiply(count);
    		if (totalcashcoup>0) {
    			group_pay_cashcoupou_group_tv.setText("使用现金券"+couponTotal.doubleValue()+"元");
			}else {
				group_pay_cashcoupou_group_tv.setText("使用现金券");
			}
			totalprice = subtotal.subtract(couponTotal).doubleValue();
			group_pay_yzmcode.setVisibility(View.GONE);
			group_pay_yzm_group.setVisibility(View.GONE);
			group_pay_allprice.setText(totalprice+"元");
			break;
			// The chosen address is shown as text and is later sent as contactAddress when the
			// order is created.
			case MoreCallBackParmas.ADDRS:
				visit_pay_adds.setText(msg);
				break;
		default:
			break;
		}
	}

}
