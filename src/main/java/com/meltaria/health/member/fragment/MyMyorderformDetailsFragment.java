/*
 * Shows the details of one order. The order id, passed to the constructor or restored after
 * recreation, is posted to the order-detail endpoint. When the JSON reply arrives, processperparse
 * parses it, fills the text views and decides which of the cancel, pay and refund buttons appear.
 * Those buttons post the order id, the member id and the stored key to the cancel, refund or
 * serial-number endpoints. The pay path then starts PayActivity with the amount still owed. The
 * buttons depend on result, which is set only once the detail request succeeds, and on memberId
 * and mKey, which init reads from preferences.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.PayActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyMyorderformDetailsBean;
import com.meltaria.health.member.bean.RefundBean;
import com.meltaria.health.member.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class MyMyorderformDetailsFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView my_myorderform_details_id;
	private TextView my_myorderform_details_shopname;
	private TextView my_myorderform_details_shopProductname;
	private TextView my_myorderform_details_orderprice;
	private TextView my_myorderform_details_orderquantity;
	private TextView my_myorderform_details_orderpric;
	private TextView my_myorderform_details_discountamount;
	private TextView my_myorderform_details_payable;
	private TextView my_myorderform_details_receivedamount;
	private TextView my_myorderform_details_status;
	private TextView my_myorderform_details_isReservation;
	private TextView my_myorderform_details_paymentMode;
	private TextView my_myorderform_details_isPay;
	private TextView my_myorderform_details_payTime;
	private TextView my_myorderform_details_isrefund;
	/**
	 * The order id sent to the detail endpoint. The one-argument constructor sets it, and the
	 * saved-state bundle carries it across recreation.
	 */
	private String ordid;
	private String mKey;
	private String memberId;
	private MyMyorderformDetailsBean mMyMyorderformDetailsBean;
	/**
	 * The parsed detail payload, set in processperparse. The button handlers read the order id and
	 * the amounts from it.
	 */
	private MyMyorderformDetailsBean.Resu result;
    private Button my_myorderform_details_paybtn;
    private Button my_myorderform_details_cancelbt;
	private TableRow my_myorderform_details_statusalert;
	private TextView my_myorderform_details_refundTime;
	private Button my_myorderform_details_refund;

	/**
	 * Opens the details for a specific order. When the framework recreates a fragment it uses the
	 * no-argument constructor, so ordid then comes from the bundle in onCreate instead.
	 */
	public MyMyorderformDetailsFragment(String ordid) {
		super();
		this.ordid = ordid;
	}

	public MyMyorderformDetailsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment receives a bundle; a freshly constructed one keeps the id
		// given to its constructor.
		if (savedInstanceState != null) {
			ordid = savedInstanceState.getString("ordid");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the order id lets the recreated instance request the same order again.
		outState.putString("ordid", ordid);
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.my_myorderform_list_details,
				container, false);
		TextView title_middle = (TextView) view
				.findViewById(R.id.title_bar_mid);
		title_middle.setText("订单详情");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		my_myorderform_details_id = (TextView) view
				.findViewById(R.id.my_myorderform_details_id);
		my_myorderform_details_shopname = (TextView) view
				.findViewById(R.id.my_myorderform_details_shopname);
		my_myorderform_details_shopProductname = (TextView) view
				.findViewById(R.id.my_myorderform_details_shopProductname);
		my_myorderform_details_orderprice = (TextView) view
				.findViewById(R.id.my_myorderform_details_orderprice);
		my_myorderform_details_orderquantity = (TextView) view
				.findViewById(R.id.my_myorderform_details_orderquantity);
		my_myorderform_details_orderpric = (TextView) view
				.findViewById(R.id.my_myorderform_details_orderprice);
		my_myorderform_details_discountamount = (TextView) view
				.findViewById(R.id.my_myorderform_details_discountamount);
		my_myorderform_details_payable = (TextView) view
				.findViewById(R.id.my_myorderform_details_payable);
		my_myorderform_details_receivedamount = (TextView) view
				.findViewById(R.id.my_myorderform_details_receivedamount);
		my_myorderform_details_status = (TextView) view
				.findViewById(R.id.my_myorderform_details_status);
		my_myorderform_details_isReservation = (TextView) view
				.findViewById(R.id.my_myorderform_details_isReservation);
		my_myorderform_details_paymentMode = (TextView) view
				.findViewById(R.id.my_myorderform_details_paymentMode);
		my_myorderform_details_isPay = (TextView) view
				.findViewById(R.id.my_myorderform_details_isPay);
		my_myorderform_details_payTime = (TextView) view
				.findViewById(R.id.my_myorderform_details_payTime);
		my_myorderform_details_isrefund = (TextView) view
				.findViewById(R.id.my_myorderform_details_isrefund);
		my_myorderform_details_refundTime = (TextView) view.findViewById(R.id.my_myorderform_details_refundTime);
        my_myorderform_details_refund=(Button) view
        		.findViewById(R.id.my_myorderform_details_refund);
        my_myorderform_details_statusalert= (TableRow) view
				.findViewById(R.id.my_myorderform_details_statusalert);
        my_myorderform_details_cancelbt=(Button) view
				.findViewById(R.id.my_myorderform_details_cancelbt);
		my_myorderform_details_paybtn=(Button) view
				.findViewById(R.id.my_myorderform_details_paybtn);
		// process() only starts the request; the views found above are filled in later, from its
		// callback.
		process();
		my_myorderform_details_paybtn.setOnClickListener(this);
		my_myorderform_details_cancelbt.setOnClickListener(this);
		my_myorderform_details_refund.setOnClickListener(this);
        // memberId and mKey are read after the request starts. They are used only by the button
        // handlers, which run on later taps.
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("information", Context.MODE_PRIVATE);
        memberId=sharedPreferences.getString("MemberId", null);
        mKey=sharedPreferences.getString("Key", null);
		return view;
	}

	private void process() {
		String url = "https://api.wellness-app.example/member/orderDetail";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// The order is requested by ordid alone; no member id or key goes with this request.
		paramsList.add(new BasicNameValuePair("orderid", ordid));
		params.addBodyParameter(paramsList);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						mMyMyorderformDetailsBean = gson.fromJson(
								responseInfo.result,
								MyMyorderformDetailsBean.class);
						// Parsing has to finish first, because processperparse reads
						// mMyMyorderformDetailsBean.
						processperparse();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	protected void processperparse() {
		result = mMyMyorderformDetailsBean.getResponse().getResult();
		MyMyorderformDetailsBean.Ord order=result.getOrder();
		// For order status "11" all button logic is skipped, so none of the three action buttons
		// or the status alert row is made visible.
		if(!order.getOrderStatus().equals("11")){
		// An unpaid order (isPay "0") always gets the cancel button. Status "1" also shows the
		// status alert row, and any other status shows the pay button instead.
		if (order.getIsPay().equals("0")) {
			if (order.getOrderStatus().equals("1")) {
				my_myorderform_details_cancelbt
						.setVisibility(View.VISIBLE);
				my_myorderform_details_statusalert
						.setVisibility(View.VISIBLE);

			}else{
				my_myorderform_details_cancelbt
						.setVisibility(View.VISIBLE);
				my_myorderform_details_paybtn.setVisibility(View.VISIBLE);
			}
		}
		// The refund button shows only for a paid order whose isComplete is the string "false" and
		// whose status description is neither of the two listed values. For example, isPay "1"
		// with isComplete "false" qualifies unless the description matches one of them.
		if (order.getIsPay().equals("1")&&order.getIsComplete().equals("false")&&!(order.getOrderStatusDescription().equals("已消费"))&&!(order.getOrderStatusDescription().equals("退款中"))) {
			my_myorderform_details_refund.setVisibility(View.VISIBLE);
		}
		}
		my_myorderform_details_id.setText(result.getOrder().getId());
		my_myorderform_details_shopname.setText(result.getOrderDetail().getShopName());
		my_myorderform_details_shopProductname.setText(result.getOrderDetail().getShopProductName());
		my_myorderform_details_orderprice.setText(result.getOrderDetail().getOrderPrice());
		my_myorderform_details_orderquantity.setText(result.getOrder().getOrderQuantity());
		my_myorderform_details_orderpric.setText(result.getOrderDetail().getOrderPrice());
		my_myorderform_details_discountamount.setText(result.getOrder().getDiscountAmount());
		// The payable amount is the order price minus the discount. The BigDecimals built from the
		// doubles subtract exactly, and the result is turned back into a double for display. A
		// price of "100.5" with a discount of "20" shows "80.5", while "100" minus "0" shows
		// "100.0", because String.valueOf always prints a decimal point for a double.
		double d1=Double.parseDouble(result.getOrderDetail().getOrderPrice());
		double d2=Double.parseDouble(result.getOrder().getDiscountAmount());
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		double res = b1.subtract(b2).doubleValue();
		String price = String.valueOf(res);
		my_myorderform_details_payable.setText(price);
		my_myorderform_details_receivedamount.setText(result.getOrder().getReceivedAmount());
		my_myorderform_details_status.setText(result.getOrder().getOrderStatusDescription());
		// The reservation and payment flags are compared as the strings "true" and "0", and any
		// other value takes the else branch.
		if(result.getOrder().getIsReservation().equals("true")){
			my_myorderform_details_isReservation.setText("提前预约");
		}
		else{
			my_myorderform_details_isReservation.setText("无需预约");
		}
        if(result.getOrder().getIsPay().equals("0")){
        	my_myorderform_details_isPay.setText("未支付");
        }
        else {
        	my_myorderform_details_isPay.setText("已支付");
        	// The pay time is set only for paid orders; for unpaid orders that view keeps its
        	// layout text.
        	my_myorderform_details_payTime.setText(StringUtils.datechange2(result.getOrder().getPayTime()));
		}
        my_myorderform_details_paymentMode.setText(result.getOrder().getPaymentModeDescription());
        // Refund status follows the same rule: "0" means not refunded, and any other value shows
        // refunded and formats the refund time.
        if(result.getOrder().getIsRefund().equals("0")){
        	my_myorderform_details_isrefund.setText("未退款");
        }
        else {
        	my_myorderform_details_isrefund.setText("已退款");
        	my_myorderform_details_refundTime.setText(StringUtils.datechange2(result.getOrder().getRefundTime()));
		}

	}

	@Override
	public void onClick(View v) {
		// The three action buttons are the only views registered with this listener.
		switch (v.getId()) {
		case R.id.my_myorderform_details_refund:
			my_myorderform_details_refund();
			break;
		case R.id.my_myorderform_details_cancelbt:
			my_myorderform_details_cancelbt();
			break;
		case R.id.my_myorderform_details_paybtn:
			my_myorderform_details_paybtn();
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the order id from the detail result, with memberId and with mKey as Sign. A reply
	 * whose result is the string "true" toasts success, and any other reply toasts the server's
	 * message. The method reads result, so the detail request must have succeeded before it runs.
	 */
	private void my_myorderform_details_refund() {
		String url = "https://api.wellness-app.example/member/refundOrder";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("OrderId", result.getOrderId()));
		paramsList.add(new BasicNameValuePair("MemberId", memberId));
		paramsList.add(new BasicNameValuePair("Sign", mKey));
		params.addBodyParameter(paramsList);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(
								responseInfo.result, RefundBean.class);

						if (mRefundBean.getResponse().getResult().equals("true")) {
							StringUtils.toast(getActivity(), "申请成功");
						} else {
							StringUtils.toast(getActivity(), mRefundBean
									.getResponse().getMessage());
						}
					}

					// On failure nothing is shown.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	
		
	}

	

	/**
	 * Uses the same parameters and reply handling as refund, posted to the cancel endpoint. The
	 * screen is not refreshed afterwards, so button visibility stays as processperparse left it.
	 */
	private void my_myorderform_details_cancelbt() {
		String url = "https://api.wellness-app.example/member/cancelOrder";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("OrderId", result.getOrderId()));
		paramsList.add(new BasicNameValuePair("MemberId", memberId));
		paramsList.add(new BasicNameValuePair("Sign", mKey));
		params.addBodyParameter(paramsList);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(
								responseInfo.result, RefundBean.class);

						if (mRefundBean.getResponse().getResult().equals("true")) {
							StringUtils.toast(getActivity(), "申请成功");
						} else {
							StringUtils.toast(getActivity(), mRefundBean
									.getResponse().getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	
		
	}

	/**
	 * Pay first asks the server for a serial number for this order. A non-empty result is passed
	 * to PayActivity as relatedName.
	 */
	private void my_myorderform_details_paybtn() {
		String url = "https://api.wellness-app.example/member/generateSerialNumber";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("OrderId", result.getOrderId()));
		paramsList.add(new BasicNameValuePair("MemberId", memberId));
		paramsList.add(new BasicNameValuePair("Sign", mKey));
		params.addBodyParameter(paramsList);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The fragment may be detached by the time the reply arrives, and without
						// an activity the Intent below cannot be built.
						if (getActivity() == null) return;
						Gson gson = new Gson();
						RefundBean mRefundBean = gson.fromJson(
								responseInfo.result, RefundBean.class);

						if (!StringUtils.nullOrString(mRefundBean.getResponse().getResult()).equals("")) {
							// The amount handed to PayActivity is the order amount minus the
							// amount already received, not the payable figure shown on screen. An
							// order amount of "80" with "30" received gives 50.0.
							double d1=Double.parseDouble(result.getOrder().getOrderAmount());
							double d2=Double.parseDouble(result.getOrder().getReceivedAmount());
							BigDecimal b1 = new BigDecimal(d1);
							BigDecimal b2 = new BigDecimal(d2);
							double res = b1.subtract(b2).doubleValue();
							Intent intent = new Intent(
									getActivity(),
									PayActivity.class);
							intent.putExtra("name", result.getOrderDetail().getShopProductName());
							// The amount is passed as a string built by concatenation, for example
							// "50.0".
							intent.putExtra("multiplynumPrice", "" + res);
							intent.putExtra("orderId", result.getOrderId());
							intent.putExtra("relatedName", mRefundBean.getResponse().getResult());
							startActivity(intent);
						} else {
							// An empty serial-number result is reported with the same message as a
							// transport failure.
							StringUtils.toast(getActivity(),
									"网络未连接");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures toast the not-connected message.
						StringUtils.toast(getActivity(),
								"网络未连接");
					}
				});

	}


}
