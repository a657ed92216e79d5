/*
 * Collects booking details for a home-visit order, posts them to CreateOrder, and then opens
 * PayActivity with the returned order. init fills the product name, technician and price from the
 * fragment arguments, and fills the contact fields from the "information" preferences. The plus
 * and minus buttons keep a quantity from 1 to 5 and recompute the total in multiplynumPrice. A
 * date-time dialog uses this fragment as its click listener. Its OK button is what assigns
 * datePicker and timePicker, so the pay button proceeds only after a time has been confirmed.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.meltaria.health.member.PayActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.GroupPayBean;
import com.meltaria.health.member.util.RegexpUtils;
import com.meltaria.health.member.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VisitPayFragment extends BaseFragment implements View.OnClickListener{
	private TextView visit_pay_num;
	/**
	 * Quantity, kept between 1 and 5 by the minus and plus cases in onClick.
	 */
	private int count=1;
	private ImageButton visit_pay_minusbt;
	private ImageButton visit_pay_plus;
	private TextView visit_pay_Technician;
	private TextView visit_pay_price;
	private String shopProductId;
	/**
	 * The date-time dialog; its OK and cancel buttons both dismiss it through onClick.
	 */
	private AlertDialog ad;
	/**
	 * Stays null until the dialog's OK is pressed; onClick uses this as the sign that a visit time
	 * has been chosen.
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView visit_pay_visittime;
	private Button visit_pay_bt;
	/**
	 * Total price for the current quantity; it is sent on to PayActivity as text.
	 */
	private double multiplynumPrice;
	private CheckBox is_changetechnician;
	private EditText visit_pay_phone;
	private EditText visit_pay_adds;
	private EditText visit_pay_adds2;
	private EditText visit_pay_contactname;
	private String mMemberId;
	private EditText visit_pay_remark;
	private TextView visit_pay_price0;
	/**
	 * Unit price parsed from the "price" argument.
	 */
	private double numPrice;
	private TextView visit_pay_name;
	private String tname;
	private String pname;
	private String price;
	private String tid;
	@Override
    public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.visit_pay, container,false);
		SharedPreferences preferences=getActivity().getSharedPreferences("information", Context.MODE_PRIVATE);
		String address=preferences.getString("Address", null);
		String mobile=preferences.getString("Mobile", null);
		String realName=preferences.getString("RealName", null);
		preferences.getString("Key", null);
		mMemberId=preferences.getString("MemberId", null);
		
		visit_pay_adds=(EditText) view.findViewById(R.id.visit_pay_adds);
		visit_pay_adds2=(EditText) view.findViewById(R.id.visit_pay_adds2);
		visit_pay_bt=(Button) view.findViewById(R.id.visit_pay_bt);
		visit_pay_contactname=(EditText) view.findViewById(R.id.visit_pay_contactname);
		
		visit_pay_minusbt=(ImageButton) view.findViewById(R.id.visit_pay_minusbt);
		visit_pay_name=(TextView) view.findViewById(R.id.visit_pay_name);
		visit_pay_num=(TextView) view.findViewById(R.id.visit_pay_num);
		visit_pay_phone=(EditText) view.findViewById(R.id.visit_pay_phone);
		visit_pay_plus=(ImageButton) view.findViewById(R.id.visit_pay_plus);
		visit_pay_price=(TextView) view.findViewById(R.id.visit_pay_price);
		visit_pay_price0=(TextView) view.findViewById(R.id.visit_pay_price0);
		visit_pay_remark=(EditText) view.findViewById(R.id.visit_pay_remark);
		is_changetechnician=(CheckBox) view.findViewById(R.id.is_changetechnician);
		visit_pay_Technician=(TextView) view.findViewById(R.id.visit_pay_Technician);
		visit_pay_visittime=(TextView) view.findViewById(R.id.visit_pay_visittime);
		tname=getArguments().getString("tname");
		pname=getArguments().getString("pname");
		price=getArguments().getString("price");
		tid=getArguments().getString("tid");
		shopProductId=getArguments().getString("ShopProductId");
		visit_pay_name.setText(pname);
		visit_pay_price0.setText(price);
		visit_pay_price.setText(price);
		visit_pay_Technician.setText(tname);
		// Double.parseDouble throws if price is null or not numeric, so the arguments must carry a
		// numeric price string.
		numPrice=Double.parseDouble(price);
		
		visit_pay_minusbt.setOnClickListener(this);
		visit_pay_plus.setOnClickListener(this);
		visit_pay_visittime.setOnClickListener(this);
		visit_pay_bt.setOnClickListener(this);
		visit_pay_adds.setText(address);
		visit_pay_phone.setText(mobile);
		visit_pay_contactname.setText(realName);
		// With count starting at 1, the total starts equal to the unit price.
		multiplynumPrice = numPrice;//初始化总价格
		return view;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog's buttons share this listener, and the pickers are looked up inside the
		// dialog because they are not part of the fragment's view.
		case R.id.ok:
			datePicker = (DatePicker) ad.findViewById(R.id.datepicker);
			timePicker = (TimePicker) ad.findViewById(R.id.timepicker);
			StringUtils.toast(getActivity(),datePicker.getMyDay()+"  "+timePicker.getmytime());
			visit_pay_visittime.setText(datePicker.getMyDay()+"  "+timePicker.getmytime());
			ad.dismiss();
			break;
		case R.id.cancle:
			ad.dismiss();
			break;
		case R.id.visit_pay_minusbt:
			// Quantity never drops below 1.
			if(count>1){
				count--;
				visit_pay_num.setText(""+count);
				// BigDecimal(19.9) holds the double's exact binary value, 19.899999…. Times 3 this
				// gives 59.6999…, and "#.##" rounds it to "59.7". Locale.US keeps '.' as the
				// decimal separator, so parseDouble can read the formatted text back.
				BigDecimal b1=new BigDecimal(numPrice);
				BigDecimal b2=new BigDecimal(count);
				DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
				multiplynumPrice  = Double.parseDouble(df.format(b1.multiply(b2).doubleValue()));
				visit_pay_price.setText(""+multiplynumPrice);
			}
			break;
		case R.id.visit_pay_plus:
			// Quantity never exceeds 5; the total is computed the same way as in the minus case.
			if(count<5){
				count++;
				visit_pay_num.setText(""+count);
				BigDecimal b1=new BigDecimal(numPrice);
				BigDecimal b2=new BigDecimal(count);
				DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
				multiplynumPrice  = Double.parseDouble(df.format(b1.multiply(b2).doubleValue()));
				visit_pay_price.setText(""+multiplynumPrice);
			}
			break;
		case R.id.visit_pay_visittime:
			dateTimePicKDialog();
			break;
		case R.id.visit_pay_bt:
			// The order is sent only after OK in the date-time dialog has set both pickers;
			// otherwise the user is asked to pick a date.
			if (datePicker != null && timePicker != null) {
				visit_pay_bt();
			}else{
				StringUtils.toast(getActivity(), "请选择日期");
			}
			break;
		default:
			break;
		}
	}
	//立即支付按钮
	private void visit_pay_bt() {
		// The checks run in order: contact name, phone number by RegexpUtils.isMobileNO, then both
		// address fields. The first failure shows a toast and returns before any request is built.
		if (StringUtils.nullOrString(visit_pay_contactname.getText().toString()).equals("")) {
			StringUtils.toast(getActivity(), "请输入联系人");
			return;
		}
		
		if (RegexpUtils.isMobileNO(visit_pay_phone.getText().toString())) {
		}else{
			StringUtils.toast(getActivity(), "请输入正确手机号");
			return;
		}
		
		if (StringUtils.nullOrString(visit_pay_adds.getText().toString()).equals("")) {
			StringUtils.toast(getActivity(), "请输入地址");
			return;
		}
		
		if (StringUtils.nullOrString(visit_pay_adds2.getText().toString()).equals("")) {
			StringUtils.toast(getActivity(), "请输入地址");
			return;
		}
		
		String url="https://api.clinic.example/member/CreateOrder";
		HttpUtils httpUtils= new HttpUtils();
		RequestParams params= new RequestParams();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("MemberId", mMemberId));
		// Fixed values go with every order: OrderType "3", an empty paymentMode, platform
		// "android" and a coupon amount of "0".
		nameValuePairs.add(new BasicNameValuePair("OrderType", "3"));
		nameValuePairs.add(new BasicNameValuePair("ShopProductId", shopProductId));
		nameValuePairs.add(new BasicNameValuePair("OrderQuantity", String.valueOf(count)));
		nameValuePairs.add(new BasicNameValuePair("paymentMode", ""));
		// Date and time come from the pickers' values read when OK was pressed in the dialog.
		nameValuePairs.add(new BasicNameValuePair("arriveDate", datePicker.getMyDay()));
		nameValuePairs.add(new BasicNameValuePair("arriveTime", timePicker.getmytime()));
		nameValuePairs.add(new BasicNameValuePair("platform", "android"));//平台 ios  android
		String ischecked;
		// The checkbox state is sent as the text "true" or "false".
		if(is_changetechnician.isChecked()){
			ischecked="true";
		}else{
			ischecked="false";
		}
		nameValuePairs.add(new BasicNameValuePair("useCouponAmount", "0"));
		nameValuePairs.add(new BasicNameValuePair("IsAllowChangeTechnician",ischecked ));//IsAllowChangeTechnician 是否允许更换技师
		nameValuePairs.add(new BasicNameValuePair("ShopTechnicianIds", tid));//ShopTechnicianIds:技师ID
		nameValuePairs.add(new BasicNameValuePair("contactName", visit_pay_contactname.getText().toString()));//联系人
		nameValuePairs.add(new BasicNameValuePair("contactNumber", visit_pay_phone.getText().toString()));//联系人电话
		// The two address fields are joined with no separator between them.
		nameValuePairs.add(new BasicNameValuePair("contactAddress", visit_pay_adds.getText().toString()+visit_pay_adds2.getText().toString()));//地址
		nameValuePairs.add(new BasicNameValuePair("remark", visit_pay_remark.getText().toString()));//备注
		params.addBodyParameter(nameValuePairs);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) return; // the screen was left before the reply
				Gson gson=new Gson();
				GroupPayBean mGroupPayBean=gson.fromJson(responseInfo.result.toString(), GroupPayBean.class);
				// The server's result is compared as the string "true". Any other value shows the
				// server's message instead of opening payment.
				if (mGroupPayBean.getResponse().getResult().equals("true")) {
					Intent  intent=new Intent(getActivity(), PayActivity.class);
					intent.putExtra("name", pname);
					// The total goes to PayActivity as the text of the double, for example "59.7".
					// The returned related id is passed as orderId.
					intent.putExtra("multiplynumPrice", ""+multiplynumPrice);
					intent.putExtra("relatedName", mGroupPayBean.getResponse().getRelatedName());
					intent.putExtra("orderId", mGroupPayBean.getResponse().getRelatedId());
					startActivity(intent);
					StringUtils.toast(getActivity(), "哈哈");
				}else{
					StringUtils.toast(getActivity(), mGroupPayBean.getResponse().getMessage());
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	@SuppressLint("NewApi")
	private void dateTimePicKDialog() {
		View dialog = View.inflate(getActivity(), R.layout.common_datetime, null);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancle = (Button) dialog.findViewById(R.id.cancle);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// The dialog is shown at once. Its OK and cancel buttons were wired to this fragment, so
		// their clicks come back through onClick.
		ad = new AlertDialog.Builder(getActivity(),R.style.mydialog).setView(dialog).show();
	}
}
