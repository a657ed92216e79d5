/*
 * Displays one order and offers a status-dependent action on it. The order id, status code and
 * list item arrive through the constructor, or from the saved state in onCreate when the system
 * recreates the fragment. init inflates and binds the layout, reads the member key and id from
 * preferences, then calls load. load POSTs the order id and stores the parsed reply in
 * mMyMyorderformDetailsBean, and procesee fills the views from that reply according to statasid.
 * Taps go to onClick, which calls orderPay, refund or opens the evaluation or product fragment.
 * Because those paths read the stored reply, they work only after a successful load.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.meltaria.health.member.bean.MyMyorderformDetailsBean;
import com.meltaria.health.member.bean.RefundBean;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is itself the click listener for the action button and the product-name row.
 * procesee registers both, so neither reacts until load has succeeded.
 */
public class MyOrderDetails extends BaseFragment implements View.OnClickListener {

	/**
	 * Status code string that procesee and onClick compare against "2" to "6". It must be non-null
	 * before either runs, since equals is called on it directly.
	 */
	private String statasid;

	/**
	 * Order id: load sends it as orderid, and orderPay and refund send it as OrderId. It is also
	 * passed to PayActivity and MyEvaluateFragment.
	 */
	private String id;

	@Bind(R.id.my_order_details_order_statas_iv)
	ImageView myOrderDetailsOrderStatasIv;
	@Bind(R.id.my_order_details_order_statas_tv)
	TextView myOrderDetailsOrderStatasTv;
	@Bind(R.id.my_order_details_order_statas_bt1)
	fancybutton myOrderDetailsOrderStatasBt1;
	@Bind(R.id.my_order_details_order_statas_bt_group)
	LinearLayout myOrderDetailsOrderStatasBtGroup;
	@Bind(R.id.my_order_details_order_statas_tv2)
	TextView myOrderDetailsOrderStatasTv2;

	@Bind(R.id.my_order_details_order_qrcode_tv)
	TextView myOrderDetailsOrderQrcodeTv;
	@Bind(R.id.my_order_details_order_qrcode_iv)
	ImageView myOrderDetailsOrderQrcodeIv;
	@Bind(R.id.my_order_details_order_qrcode)
	LinearLayout myOrderDetailsOrderQrcode;

	@Bind(R.id.my_order_details_order_mingxi_name)
	TextView myOrderDetailsOrderMingxiName;
	/** 明细-名称1 */
	@Bind(R.id.my_order_details_order_mingxi_name1)
	TextView myOrderDetailsOrderMingxiName1;
	/** 明细-金额1 */
	@Bind(R.id.my_order_details_order_mingxi_name1_num)
	TextView myOrderDetailsOrderMingxiName1Num;
	/** 明细-份数 */
	@Bind(R.id.my_order_details_order_mingxi_fensu)
	TextView myOrderDetailsOrderMingxiFensu;
	/** 明细-份数2 */
	@Bind(R.id.my_order_details_order_mingxi_fensu_num)
	TextView myOrderDetailsOrderMingxiFensuNum;
	/** 明细-时间 */
	@Bind(R.id.my_order_details_order_mingxi_time)
	TextView myOrderDetailsOrderMingxiTime;
	/** 明细-时间2 */
	@Bind(R.id.my_order_details_order_mingxi_time_num)
	TextView myOrderDetailsOrderMingxiTimeNum;
	/** 明细-优惠1 */
	@Bind(R.id.my_order_details_order_mingxi_youhui)
	TextView myOrderDetailsOrderMingxiYouhui;
	/** 明细-优惠2 */
	@Bind(R.id.my_order_details_order_mingxi_youhui_num)
	TextView myOrderDetailsOrderMingxiYouhuiNum;
	/** 明细-代金券 */
	@Bind(R.id.my_order_details_order_mingxi_cashcopou)
	TextView myOrderDetailsOrderMingxiCashcopou;
	/** 明细-代金券2 */
	@Bind(R.id.my_order_details_order_mingxi_cashcopou_num)
	TextView myOrderDetailsOrderMingxiCashcopouNum;
	/** 明细-支付 */
	@Bind(R.id.my_order_details_order_mingxi_pay)
	TextView myOrderDetailsOrderMingxiPay;
	/** 明细-支付2 */
	@Bind(R.id.my_order_details_order_mingxi_pay_num)
	TextView myOrderDetailsOrderMingxiPayNum;
	/** 明细-实付 */
	@Bind(R.id.my_order_details_order_mingxi_shifu)
	TextView myOrderDetailsOrderMingxiShifu;
	/** 明细-实付2 */
	@Bind(R.id.my_order_details_order_mingxi_shifu_num)
	TextView myOrderDetailsOrderMingxiShifuNum;

	@Bind(R.id.my_order_details_order_visitinfo_adds)
	TextView myOrderDetailsOrderVisitinfoAdds;
	@Bind(R.id.my_order_details_order_visitinfo_iv)
	ImageView myOrderDetailsOrderVisitinfoIv;
	@Bind(R.id.my_order_details_order_visitinfo_tname)
	TextView myOrderDetailsOrderVisitinfoTname;
	@Bind(R.id.my_order_details_order_visitinfo)
	LinearLayout myOrderDetailsOrderVisitinfo;
	@Bind(R.id.my_order_details_order_other_code)
	TextView myOrderDetailsOrderOtherCode;
	@Bind(R.id.my_order_details_order_other_downordertime)
	TextView myOrderDetailsOrderOtherDownordertime;
	@Bind(R.id.my_order_details_order_other_usetime)
	TextView myOrderDetailsOrderOtherUsetime;
	@Bind(R.id.my_order_details_order_other_paytype)
	TextView myOrderDetailsOrderOtherPaytype;
	@Bind(R.id.my_order_details_order_other_contact)
	TextView myOrderDetailsOrderOtherContact;
	@Bind(R.id.my_order_details_order_other_remark)
	TextView myOrderDetailsOrderOtherRemark;
	@Bind(R.id.my_order_details_order_other_evaluate_remark)
	TextView myOrderDetailsOrderOtherEvaluateRemark;
	@Bind(R.id.my_order_details_order_other_evaluate1)
	RatingBar myOrderDetailsOrderOtherEvaluate1;
	@Bind(R.id.my_order_details_order_other_evaluate2)
	RatingBar myOrderDetailsOrderOtherEvaluate2;
	@Bind(R.id.my_order_details_order_other_evaluate3)
	RatingBar myOrderDetailsOrderOtherEvaluate3;
	@Bind(R.id.my_order_details_order_other_evaluate)
	LinearLayout myOrderDetailsOrderOtherEvaluate;
	@Bind(R.id.my_order_details_order_mingxi_merchantname)
	TextView myOrderDetailsOrderMingxiMerchantname;
	@Bind(R.id.my_order_details_order_mingxi_adds)
	TextView myOrderDetailsOrderMingxiAdds;
	@Bind(R.id.my_order_details_order_mingxi_merchantname_group)
	LinearLayout myOrderDetailsOrderMingxiMerchantnameGroup;
	

	/**
	 * Obtained in init. It displays both the confirmation-code image and the technician photo with
	 * the options built in imgsetting.
	 */
	private ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Read from the "Key" preference in init. It is sent as the Sign parameter and is null when
	 * the preference is absent.
	 */
	private String mkey;
	private String mMemberId;
	/**
	 * Not read here except to pass it on to MyEvaluateFragment (and to keep it in the saved state).
	 */
	private CopyOfMyMyorderformListBean.Resu resu;

	/**
	 * The fields are set only here, or read back from the saved state when the system recreates
	 * the fragment, so the status shown never changes while the fragment lives, even if the
	 * server's order state does.
	 */
	public MyOrderDetails(String id, String statusId,
			CopyOfMyMyorderformListBean.Resu resu) {
		super();
		this.id = id;
		this.statasid = statusId;
		this.resu = resu;
	}

	/**
	 * The system recreates fragments through a no-argument constructor, so this one must exist. In
	 * that case the fields are filled in onCreate from the saved bundle.
	 */
	public MyOrderDetails() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bundle exists only on recreation. resu comes back through Gson: when resu was null,
		// toJson stored "null", and fromJson turns that back into null.
		if (savedInstanceState != null) {
			id = savedInstanceState.getString("id");
			statasid = savedInstanceState.getString("statasid");
			resu = new Gson().fromJson(savedInstanceState.getString("resu"),
					CopyOfMyMyorderformListBean.Resu.class);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", id);
		outState.putString("statasid", statasid);
		// resu is stored as a JSON string so that onCreate can rebuild the same bean type from it.
		outState.putString("resu", new Gson().toJson(resu));
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.my_order_details, container,
				false);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("订单详情");
		ImageView title_bar_left = ((ImageView) view
				.findViewById(R.id.title_bar_left));
		// The title-bar back arrow first hides the soft keyboard, then pops the back stack,
		// returning to whichever fragment added this one.
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				{
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					View currentFocus = getActivity().getCurrentFocus();
					// With nothing focused there is no window token to pass, so hiding the
					// keyboard is skipped.
					if (currentFocus != null) {
						im.hideSoftInputFromWindow(currentFocus
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});

		// Binding must happen before load, because procesee writes straight into the bound fields.
		ButterKnife.bind(this, view);
		// The image options must exist before any displayImage call in procesee uses them.
		imgsetting();
		imageLoader = ImageLoader.getInstance();
		mkey = sharedPreferences.getString("Key", null);
		mMemberId = sharedPreferences.getString("MemberId", null);
		// load runs last and returns at once. The request completes later, so the view is returned
		// still showing its layout defaults.
		load();
		return view;
	}

	/**
	 * Null until load's onSuccess parses a reply. procesee, orderPay and the product-name click
	 * all read through it.
	 */
	private MyMyorderformDetailsBean mMyMyorderformDetailsBean;

	private void load() {
		String url = "https://api.health.example/member/orderDetail";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only the order id is sent here. orderPay and refund also send the member id and the Sign
		// key.
		nameValuePairs.add(new BasicNameValuePair("orderid", id));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply can arrive after the fragment has left its activity;
						// getActivity is then null and the reply is dropped.
						if (getActivity() == null) return;
						Gson gson = new Gson();
						mMyMyorderformDetailsBean = gson.fromJson(
								responseInfo.result,
								MyMyorderformDetailsBean.class);
						procesee();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Each section is read through getResponse().getResult(). Only club and shopTechnician are
	 * checked for emptiness before use, so the other sections are expected in every reply.
	 */
	private void procesee() {
		final MyMyorderformDetailsBean.ShopTechnician shopTechnician = mMyMyorderformDetailsBean
				.getResponse().getResult().getShopTechnician();
		MyMyorderformDetailsBean.OrderComment orderComment = mMyMyorderformDetailsBean.getResponse()
				.getResult().getOrderComment();
		MyMyorderformDetailsBean.Result result = mMyMyorderformDetailsBean.getResponse().getResult();
		MyMyorderformDetailsBean.Order order = mMyMyorderformDetailsBean.getResponse().getResult()
				.getOrder();
		final MyMyorderformDetailsBean.OrderDetail orderDetail = mMyMyorderformDetailsBean
				.getResponse().getResult().getOrderDetail();
		MyMyorderformDetailsBean.ShopProduct shopProduct = mMyMyorderformDetailsBean.getResponse()
				.getResult().getShopProduct();
		mMyMyorderformDetailsBean.getResponse().getResult()
				.getShop();
		final MyMyorderformDetailsBean.Club club = mMyMyorderformDetailsBean.getResponse().getResult()
				.getClub();
		// Exactly one branch runs for codes "2" to "6". Any other code leaves the header, button
		// and code area as inflated.
		if (statasid.equals("2")) {
			myOrderDetailsOrderStatasIv.setImageResource(R.drawable.inf);
			myOrderDetailsOrderStatasTv.setText("订单等待支付");
			myOrderDetailsOrderStatasBtGroup.setVisibility(View.VISIBLE);
			myOrderDetailsOrderStatasBt1.setText("去支付");
			myOrderDetailsOrderStatasBt1.setOnClickListener(this);
			// Status 2 prints the raw id. The other branches zero-pad it to six digits, so "42"
			// becomes "000042", while ids of seven or more digits print unpadded.
			myOrderDetailsOrderQrcodeTv.setText("订单确认码: " + order.getId());

		} else if (statasid.equals("3")) {
			myOrderDetailsOrderStatasIv.setImageResource(R.drawable.happyface);
			myOrderDetailsOrderStatasTv.setText("您好的订单还未消费");
			myOrderDetailsOrderStatasTv2.setVisibility(View.VISIBLE);
			myOrderDetailsOrderQrcode.setVisibility(View.VISIBLE);
			myOrderDetailsOrderQrcodeTv.setText("订单确认码: "
					+ String.format("%06d", Integer.valueOf(order.getId())));
			imageLoader.displayImage(result.getQrCodeImage(),
					myOrderDetailsOrderQrcodeIv, options);
		} else if (statasid.equals("4")) {
			myOrderDetailsOrderStatasIv.setImageResource(R.drawable.sadface);
			myOrderDetailsOrderStatasTv.setText("订单已取消");
			myOrderDetailsOrderStatasBtGroup.setVisibility(View.GONE);

		} else if (statasid.equals("5")) {
			myOrderDetailsOrderStatasIv.setImageResource(R.drawable.finish);
			myOrderDetailsOrderStatasTv.setText("订单以完成");
			myOrderDetailsOrderStatasBtGroup.setVisibility(View.VISIBLE);
			myOrderDetailsOrderStatasBt1.setText("去评价");
			myOrderDetailsOrderStatasBt1.setOnClickListener(this);
			myOrderDetailsOrderStatasBtGroup.setVisibility(View.VISIBLE);
			myOrderDetailsOrderQrcode.setVisibility(View.VISIBLE);
			myOrderDetailsOrderQrcodeTv.setText("订单确认码: "
					+ String.format("%06d", Integer.valueOf(order.getId())));
			imageLoader.displayImage(result.getQrCodeImage(),
					myOrderDetailsOrderQrcodeIv, options);

		} else if (statasid.equals("6")) {
			myOrderDetailsOrderStatasIv.setImageResource(R.drawable.finish);
			myOrderDetailsOrderStatasTv.setText("订单以完成");
			myOrderDetailsOrderQrcode.setVisibility(View.VISIBLE);
			myOrderDetailsOrderQrcodeTv.setText("订单确认码: "
					+ String.format("%06d", Integer.valueOf(order.getId())));
			imageLoader.displayImage(result.getQrCodeImage(),
					myOrderDetailsOrderQrcodeIv, options);

			myOrderDetailsOrderOtherEvaluate.setVisibility(View.VISIBLE);
			// Status 6 fills the evaluation block from the order comment. The (int) casts drop any
			// fraction, so a score of 4.5 shows as 4.
			myOrderDetailsOrderOtherEvaluateRemark.setText(orderComment
					.getContentForMerchant());
			myOrderDetailsOrderOtherEvaluate1.setStar((int) orderComment
					.getEnvironment());
			myOrderDetailsOrderOtherEvaluate1.setmClickable(false);
			myOrderDetailsOrderOtherEvaluate2.setStar((int) orderComment
					.getService());
			myOrderDetailsOrderOtherEvaluate2.setmClickable(false);
			myOrderDetailsOrderOtherEvaluate3.setStar((int) orderComment
					.getTechnology());
			myOrderDetailsOrderOtherEvaluate3.setmClickable(false);

		}

		/** 明细 - - - */
		myOrderDetailsOrderMingxiName.setOnClickListener(this);
		// The product name appears twice: in this tappable title row and again in the first detail
		// pair below.
		myOrderDetailsOrderMingxiName.setText(orderDetail.getShopProductName());
		// Only a non-empty club makes the merchant group visible. Otherwise it keeps its layout
		// visibility and no club field is read.
		if (!(StringUtils.isNullOrEmpty(club))) {
			myOrderDetailsOrderMingxiMerchantnameGroup.setVisibility(View.VISIBLE);
			myOrderDetailsOrderMingxiMerchantname.setText(club.getName());
			myOrderDetailsOrderMingxiAdds.setText(club.getAddress());
		}
		myOrderDetailsOrderMingxiName1
				.setText(orderDetail.getShopProductName());
		// Values are shown as-is with a unit appended; for example, a price of 88.0 displays as
		// "88.0元".
		myOrderDetailsOrderMingxiName1Num.setText(String.valueOf(orderDetail
				.getOrderPrice()) + "元");
		myOrderDetailsOrderMingxiFensuNum.setText(order.getOrderQuantity()
				+ "份");
		myOrderDetailsOrderMingxiTimeNum.setText(shopProduct.getServiceTime()
				+ "分钟");
		myOrderDetailsOrderMingxiYouhuiNum.setText(order.getDiscountAmount()
				+ "元");
		myOrderDetailsOrderMingxiCashcopouNum.setText(order
				.getUseCouponAmount() + "元");
		myOrderDetailsOrderMingxiPayNum.setText(orderDetail.getOrderPrice()
				+ "元");
		myOrderDetailsOrderMingxiShifuNum.setText(order.getReceivedAmount()
				+ "元");

		/** 其他信息 */
		myOrderDetailsOrderOtherCode.setText(order.getSerialNumber());
		// A non-empty payment description is taken as proof the order was paid. Only then are the
		// order and use times filled; otherwise the payment type shows the unpaid text and the
		// times keep their defaults.
		if (!(StringUtils.isNullOrEmpty(order.getPaymentModeDescription()))) {
			myOrderDetailsOrderOtherDownordertime.setText(StringUtils
					.datechange(order.getCreateTime()));
			myOrderDetailsOrderOtherUsetime.setText(StringUtils
					.datechange(order.getConsumeTime()));
			myOrderDetailsOrderOtherPaytype.setText(order
					.getPaymentModeDescription());
		} else {
			myOrderDetailsOrderOtherPaytype.setText("未支付");
		}
		// Name and number are joined with one space. A null part prints as the text "null".
		myOrderDetailsOrderOtherContact.setText(order.getContactName() + " "
				+ order.getContactNumber());
		myOrderDetailsOrderOtherRemark.setText(orderDetail.getRemark());
		/**上门**/
		if (!(StringUtils.isNullOrEmpty(shopTechnician))) {
			myOrderDetailsOrderVisitinfo.setVisibility(View.VISIBLE);
			myOrderDetailsOrderVisitinfoAdds.setText(shopTechnician
					.getServiceArea());
			myOrderDetailsOrderVisitinfoTname.setText(shopTechnician.getName());
			imageLoader.displayImage(shopTechnician.getPhoto(),
					myOrderDetailsOrderVisitinfoIv, options);
		} 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields once the view tree is gone, so the fragment holds no destroyed
		// views.
		ButterKnife.unbind(this);
	}

	// ========================================================图片加载设置
	public void imgsetting() {
		// The options set a placeholder for empty URIs, caching in memory and on disk, EXIF-aware
		// rotation and sampled decoding. RGB_565 uses two bytes per pixel, half of ARGB_8888. A
		// 100 ms fade-in plays on display.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	public void onClick(View view) {

		// Only the two views registered in procesee reach this method, so the switch covers each
		// possible source.
		switch (view.getId()) {
		case R.id.my_order_details_order_statas_bt1:
			// 去支付
			if (statasid.equals("2")) {

				orderPay();
			} else if (statasid.equals("4")) {

				// 申请退款
				refund(mMemberId, id, mkey);

			} else if (statasid.equals("5")) {
				// Status 5 opens the evaluation form in the id_my container and adds it to the
				// back stack. commitAllowingStateLoss lets the commit go through even after state
				// was saved, and the change is then lost if the activity is recreated.
				MyEvaluateFragment mMyEvaluateFragment = new MyEvaluateFragment(
						mMemberId, id, mkey, resu);
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.id_my, mMyEvaluateFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();

			}

			break;
		case R.id.my_order_details_order_mingxi_name:
			// The product id comes from the stored reply, so this path works only after load has
			// succeeded. The bundle sets the isbutton flag for the opened fragment.
			GroupListdetailsFragment mGroupListdetailsFragment = new GroupListdetailsFragment(
					String.valueOf(mMyMyorderformDetailsBean.getResponse()
							.getResult().getOrderDetail().getShopProductId()),
					3);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isbutton", true);
			mGroupListdetailsFragment.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.id_my, mGroupListdetailsFragment);
			transaction.addToBackStack(null);
			// A plain commit throws IllegalStateException if it runs after the activity has saved
			// its state.
			transaction.commit();
			break;
		}

	}

	/** 去支付 */
	public void orderPay() {
		// Reads the stored reply, so it must not run before load has succeeded.
		final MyMyorderformDetailsBean.Order order = mMyMyorderformDetailsBean.getResponse().getResult()
				.getOrder();
		final MyMyorderformDetailsBean.OrderDetail orderDetail = mMyMyorderformDetailsBean
				.getResponse().getResult().getOrderDetail();
		String url = "https://api.health.example/member/generateSerialNumber";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId", id));
		nameValuePairs.add(new BasicNameValuePair("MemberId", mMemberId));
		nameValuePairs.add(new BasicNameValuePair("Sign", mkey));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(
								responseInfo.result, RefundBean.class);
						// A result that nullOrString turns into the empty string counts as failure
						// and shows the not-connected toast. Any other result is taken as the
						// payment serial and opens PayActivity.
						if (!(StringUtils.nullOrString(
								mRefundBean.getResponse().getResult()).equals(
								""))) {
							Intent intent = new Intent(getActivity(),
									PayActivity.class);
							intent.putExtra("name", orderDetail.getShopName());
							BigDecimal b1 = new BigDecimal(
									order.getOrderAmount());
							BigDecimal b2 = new BigDecimal(
									order.getDiscountAmount());
							BigDecimal b3 = new BigDecimal(order
									.getReceivedAmount());
							// Amount due is order amount minus discount minus amount received,
							// rounded half-up to two decimals. For example, 100 − 10 − 0 gives
							// 90.00, whose double, joined to "", is sent as "90.0".
							double amountDue = b1.subtract(b2).subtract(b3)
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							intent.putExtra("multiplynumPrice", amountDue + "");
							intent.putExtra("orderId", id);
							// The serial returned by the server travels to PayActivity under
							// relatedName.
							intent.putExtra("relatedName", mRefundBean
									.getResponse().getResult());
							startActivity(intent);
						} else {
							StringUtils.toast(getActivity(), "网络未连接");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any transport failure shows the same not-connected toast as an empty
						// result.
						StringUtils.toast(getActivity(), "网络未连接");
					}
				});
	}

	/** 申请退款 */
	private void refund(String memberId, String id, String key) {
		// Sends the same three parameters as orderPay, taken here from the arguments rather than
		// the fields.
		String url = "https://api.health.example/member/refundOrder";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("OrderId", id));
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		nameValuePairs.add(new BasicNameValuePair("Sign", key));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(
								responseInfo.result, RefundBean.class);
						// Only the exact string "true" counts as success; every other result shows
						// the failure toast.
						if (mRefundBean.getResponse().getResult()
								.equals("true")) {
							StringUtils.toast(getActivity(), "申请成功");
						} else {
							StringUtils.toast(getActivity(), "申请失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

}
