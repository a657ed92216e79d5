/*
 * Lets the user choose how much of an available cash-coupon balance to use. The balance and amount
 * come in through the constructor and are kept in the saved instance state, so they survive
 * recreation, while the callback does not. The edit field starts at the full balance. Submitting
 * checks the entry against that balance, reports the chosen value through the callback, and pops
 * the back stack.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.R;
import com.meltaria.health.member.inter.MoreCallBack;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.MoreCallBackParmas;
import com.meltaria.health.member.util.StringUtils;

@SuppressLint("ValidFragment")
public class AddsCashCouponFragment extends BaseFragment implements View.OnClickListener {

	private int amount;
	/**
	 * The upper limit the user may enter, shown both in the text field and in the label.
	 */
	private int cashcoup;
	private EditText usecashcoupon_ed;
	private TextView usecashcoupon_tvs;
	private MoreCallBack moreCallBack;

	public AddsCashCouponFragment() {
	}

	public AddsCashCouponFragment(int amount, int cashcoup, MoreCallBack moreCallBack, int from) {
		this.amount = amount;
		this.cashcoup = cashcoup;
		this.moreCallBack = moreCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the values only on recreation, because the no-argument constructor leaves both
		// at zero.
		if (savedInstanceState != null) {
			amount = savedInstanceState.getInt("amount");
			cashcoup = savedInstanceState.getInt("cashcoup");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("amount", amount);
		outState.putInt("cashcoup", cashcoup);
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View parent = inflater.inflate(R.layout.usecashcoupon_fragment, container, false);
		TextView title_bar_mid = (TextView) parent.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("使用现金券");
		ImageView title_bar_left = (ImageView) parent.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});

		fancybutton usecashcoupon_bt = (fancybutton) parent.findViewById(R.id.usecashcoupon_bt);
		usecashcoupon_ed = (EditText) parent.findViewById(R.id.usecashcoupon_ed);
		usecashcoupon_tvs = (TextView) parent.findViewById(R.id.usecashcoupon_tv);
		// Both views start at the maximum, so submitting without editing uses the whole balance.
		usecashcoupon_ed.setText(String.valueOf(cashcoup));
		usecashcoupon_tvs.setText(String.valueOf(cashcoup));
		usecashcoupon_bt.setOnClickListener(this);

		return parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usecashcoupon_bt:
			comit();
			break;
		}

	}

	/**
	 * Empty or non-numeric input shows a toast and keeps the screen. A value above cashcoup shows
	 * the limit and resets the field. Anything up to cashcoup, zero included, is accepted. For
	 * example, with cashcoup 50, an entry of 80 resets the field to "50", while 30 sends "30"
	 * through the callback and goes back.
	 */
	private void comit() {
		String input = usecashcoupon_ed.getText().toString();
		int edprice;
		try {
			edprice = Integer.parseInt(input);
		} catch (NumberFormatException e) {
			StringUtils.toast(getActivity(), "请输入现金券金额");
			return;
		}

		if (edprice > cashcoup) {
			StringUtils.toast(getActivity(), "你最多可使用" + cashcoup + "元");
			usecashcoupon_ed.setText(String.valueOf(cashcoup));

		} else {
			// The text is parsed again here, which gives the same value as edprice because it
			// parsed successfully above.
			int cash = Integer.parseInt(usecashcoupon_ed.getText().toString());
			if (moreCallBack != null) { // none after a recreation (a callback is not saved): only go back
				moreCallBack.notifyme(MoreCallBackParmas.CASHCOUPOU, String.valueOf(cash));
			}
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.popBackStack();
		}
	}
}
