/*
 * Shows an order's name and amount and lets the person pick one of three ways to pay. The pay
 * button calls Billing.pay with that way, the relatedName serial and the amount text. The index in
 * way ties together the pay_type rows, the pay_select images and WAYS. After paying, result swaps
 * in the pay_result layout and rebinds its controls so that any tap there closes the screen.
 */
package com.meltaria.health.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import billing.Billing;

/**
 * 支付: shows the order's name and amount from the caller's extras (name, multiplynumPrice as a String or
 * a Double, orderId, relatedName = the payment serial), lets the person choose the way to pay and hands the
 * payment to the billing provider; the result screen (pay_result) says whether it was paid.
 */
public class PayActivity extends Activity implements View.OnClickListener {

	/**
	 * WAYS, selects and pay_type_1..3 share indexes 0..2. way starts at 0, so paying before any
	 * choice uses alipay.
	 */
	private static final String[] WAYS = { "alipay", "wechat", "balance" };
	private final int[] selects = { R.id.pay_select1, R.id.pay_select2, R.id.pay_select3 };
	private int way;
	private String name, amount, relatedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		Bundle extras = getIntent().getExtras();
		name = extras.getString("name");
		// String.valueOf accepts either a String or a Double extra: 58.0 becomes "58.0", and a
		// missing key becomes "null".
		amount = String.valueOf(extras.get("multiplynumPrice"));
		relatedName = extras.getString("relatedName");
		((TextView) findViewById(R.id.title_bar_mid)).setText("支付");
		((TextView) findViewById(R.id.pay_name)).setText(name);
		((TextView) findViewById(R.id.pay_price)).setText(amount + "元");
		findViewById(R.id.title_bar_left).setOnClickListener(this);
		findViewById(R.id.pay_type_1).setOnClickListener(this);
		findViewById(R.id.pay_type_2).setOnClickListener(this);
		findViewById(R.id.pay_type_3).setOnClickListener(this);
		findViewById(R.id.pay_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_type_1:
			choose(0);
			break;
		case R.id.pay_type_2:
			choose(1);
			break;
		case R.id.pay_type_3:
			choose(2);
			break;
		case R.id.pay_bt:
			result(Billing.pay(WAYS[way], relatedName, amount));
			break;
		default:
			// The only other view bound to this listener is title_bar_left, which closes the
			// screen.
			finish();
			break;
		}
	}

	private void choose(int chosen) {
		way = chosen;
		// Marks only the chosen row's image as selected; the other two are set to unselected.
		for (int i = 0; i < selects.length; i++) {
			((ImageView) findViewById(selects[i])).setImageResource(i == way ? R.drawable.pay_selected
					: R.drawable.pay_unselected);
		}
	}

	private void result(boolean paid) {
		// Replacing the content view drops the old views and their listeners. The ids looked up
		// after this belong to pay_result, so they are bound again below.
		setContentView(R.layout.pay_result);
		((TextView) findViewById(R.id.title_bar_mid)).setText(paid ? "支付成功" : "未支付");
		((TextView) findViewById(R.id.pay_name)).setText(name + (paid ? " 已支付" : " 未支付"));
		((TextView) findViewById(R.id.pay_price)).setText(amount + "元");
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.title_bar_left).setOnClickListener(close);
		findViewById(R.id.pay_bt).setOnClickListener(close);
	}
}
