/*
 * Member center screen: it shows either a login prompt or the signed-in member's avatar and
 * nickname, and sends taps on its entries to other fragments. init reads the login flag, nickname
 * and photo URL from sharedPreferences. islogin gates every entry except the login button; when it
 * is false, a toast is shown instead. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. Between those calls, onEventMainThread switches the UI between
 * logged-in and logged-out states on messages "1" and "2". Each navigation method replaces the
 * id_my container and adds to the back stack, so back returns here.
 */
package com.meltaria.health.member.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.meltaria.health.member.R;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 个人资料
 */

public class MyDataFragment extends BaseFragment implements View.OnClickListener {
	private ViewGroup container;
	private Button my_login_button;
	private SharedPreferences settings;
	private LayoutInflater inflater;
	private TextView my_nickname;
	/**
	 * Mirrors the "islogin" preference. It is set in init, updated by events and lougout, and
	 * checked on every click.
	 */
	private boolean islogin;
	private RelativeLayout my_opt;
	private LinearLayout my_top1_group;

	private ImageLoader imageLoader;
	/**
	 * Built by imgsetting; init calls it before the first displayImage, so it is set before use.
	 */
	DisplayImageOptions options;
	private CircleImageView my_data_civ;
	private TextView my_data_name;
	private String nickname;
	/**
	 * Fallback avatar URL. init overwrites it with the "photo" preference, which uses the same
	 * default.
	 */
	private String photo = "https://wap.healthapp.example/Content/images/memberCenter/head.jpg";

	/**
	 * Passed to AddsSelectFragment as the value 3 when the ads folder is opened from this screen.
	 */
	private int from=3;// 进入广告夹用的

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		this.inflater = inflater;
		this.container = container;

		View view = inflater.inflate(R.layout.my_data, container, false);

		((TextView) view.findViewById(R.id.title_bar_mid)).setText("个人中心");

		// 不显示返回键
		((ImageView) view.findViewById(R.id.title_bar_left))
				.setVisibility(View.INVISIBLE);

		// 登陆账户相关控件
		my_login_button = (Button) view.findViewById(R.id.my_login_button);

		my_nickname = (TextView) view.findViewById(R.id.my_nickname);
		my_opt = (RelativeLayout) view.findViewById(R.id.my_opt);
		my_top1_group = (LinearLayout) view.findViewById(R.id.my_top1_group);
		// Falls back to "健康之家" as the nickname and to false for the login flag when nothing is
		// stored.
		nickname = sharedPreferences.getString("nickname", "健康之家");
		islogin = sharedPreferences.getBoolean("islogin", false);
		photo = sharedPreferences
				.getString("photo","https://wap.healthapp.example/Content/images/memberCenter/head.jpg");

		// Exactly one of the two blocks is visible: my_top1_group when logged in, my_opt
		// otherwise.
		if (islogin) {
			my_opt.setVisibility(View.GONE);
			my_top1_group.setVisibility(View.VISIBLE);
		} else {
			my_opt.setVisibility(View.VISIBLE);
			my_top1_group.setVisibility(View.GONE);
		}

		// Must run before the displayImage call below so that options is already built.
		imgsetting();// 图片设置
		// 购物订单
		LinearLayout my_data_gotoshoporder = (LinearLayout) view
				.findViewById(R.id.my_data_gotoshoporder);
		// 游历订单
		LinearLayout my_data_visit_order = (LinearLayout) view
				.findViewById(R.id.my_data_visit_order);
		// 我的钱包
		LinearLayout my_data_mymoney_button = (LinearLayout) view
				.findViewById(R.id.my_data_mymoney_button);
		// 我的现金券
		LinearLayout my_data_cashcoupou = (LinearLayout) view
				.findViewById(R.id.my_data_cashcoupou);
		// 我的广告夹
		LinearLayout my_data_visit_adds = (LinearLayout) view
				.findViewById(R.id.my_data_visit_adds);
		// 商户入口
		LinearLayout my_data_manchant = (LinearLayout) view
				.findViewById(R.id.my_data_manchant);
		// 用户头像
		my_data_civ = (CircleImageView) view.findViewById(R.id.my_data_civ);
		// 用户昵称
		my_data_name = (TextView) view.findViewById(R.id.my_data_name);

		my_data_gotoshoporder.setOnClickListener(this);

		my_data_visit_order.setOnClickListener(this);
		my_data_gotoshoporder.setOnClickListener(this);
		my_data_cashcoupou.setOnClickListener(this);
		my_data_visit_adds.setOnClickListener(this);
		my_data_manchant.setOnClickListener(this);
		my_top1_group.setOnClickListener(this);
		my_login_button.setOnClickListener(this);
		my_data_mymoney_button.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		// Loads the photo URL asynchronously into the circular avatar using the options built by
		// imgsetting.
		imageLoader.displayImage(photo, my_data_civ, options);
		my_data_name.setText(nickname);

		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate rather than init gives one registration per fragment instance
		// even when the view is rebuilt. It is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {

		// Every case except the login button checks islogin first and shows the "请登陆" toast when
		// it is false.
		switch (v.getId()) {

		case R.id.my_top1_group:
			if (islogin) {
				my_top1_group();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;
		case R.id.my_login_button:
			my_login_button();
			break;
		case R.id.my_data_gotoshoporder:
			if (islogin) {
				my_data_gotoshoporder();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;
		case R.id.my_data_visit_order:
			if (islogin) {
				my_data_visit_order();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;
		case R.id.my_data_mymoney_button:
			if (islogin) {
				my_mymoney_button();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;

		case R.id.my_data_cashcoupou:
			if (islogin) {
				my_data_cashcoupou();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;
		case R.id.my_data_visit_adds:
			if (islogin) {
				my_data_visit_adds();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;
		case R.id.my_data_manchant:
			if (islogin) {
				my_data_manchant();
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}

			break;

		default:
			break;
		}

	}

	/** 进入我是商家 */
	private void my_data_manchant() {
		// Navigates to the merchant screen, whose back arrow pops this transaction.
		MyDataManchant mMyDataManchant = new MyDataManchant();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyDataManchant);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	/**
	 * 点击头像或名字的方法
	 * 
	 */
	private void my_top1_group() {
		MyMyProfileFragment mMyMyProfileFragment = new MyMyProfileFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyMyProfileFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 进入现金券
	 */
	private void my_data_cashcoupou() {

		MyCashcoupouFragment mMyCashcoupouFragment = new MyCashcoupouFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyCashcoupouFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	/** 游历广告夹 */
	private void my_data_visit_adds() {

		// Passes null as the first argument and from (3) as the second.
		AddsSelectFragment mAddsSelectFragment = new AddsSelectFragment(null,
				from);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mAddsSelectFragment);
		
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 游历订单
	 */
	private void my_data_visit_order() {

		// MyGoShopOrderFragment takes an int: 2 here for visit orders, and 1 in
		// my_data_gotoshoporder for shopping orders.
		MyGoShopOrderFragment mMyGoShopOrder = new MyGoShopOrderFragment(2);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyGoShopOrder);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	private void my_data_gotoshoporder() {

		MyGoShopOrderFragment mMyGoShopOrder = new MyGoShopOrderFragment(1);

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyGoShopOrder);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 登陆按钮
	 * 
	 */
	private void my_login_button() {
		// Opens MyFragment from the login button; this is the only entry not gated by islogin.
		MyFragment mMyFragment = new MyFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 修改密码
	 * 
	 */
	private void my_password_button() {
		MyMyPasswordFragment mMyPasswordFragment = new MyMyPasswordFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyPasswordFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 我的钱包
	 * 
	 */
	private void my_mymoney_button() {
		MyMymoneyFragment1 mMyMymoneyFragment = new MyMymoneyFragment1();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyMymoneyFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 我的订单
	 */

	private void my_myorderform_button() {
		MyMyorderformFragment mMyMyorderformFragment = new MyMyorderformFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyMyorderformFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 进入个人信息
	 * 
	 */

	private void my_myprofile_button() {
		MyMyProfileFragment mMyMyProfileFragment = new MyMyProfileFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_my, mMyMyProfileFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 退出登陆
	 */
	private void lougout() {

		// Clears only the islogin flag. The nickname and photo preferences are kept, and the
		// blocks switch to the logged-out layout.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("islogin", false);
		editor.commit();

		islogin = false;

		my_opt.setVisibility(View.VISIBLE);
		my_top1_group.setVisibility(View.GONE);
	}

	/**
	 * 判断用户是否具备登录状态
	 */

	public void onEventMainThread(EventbusInter event) {
		// "1" marks a login: it shows the profile block and reloads the name and photo from
		// preferences, falling back to the values read in init. "2" marks a logout; any other
		// message is ignored.
		if ("1".equals(event.getMsg())) {
			islogin = true;
			my_opt.setVisibility(View.GONE);
			my_top1_group.setVisibility(View.VISIBLE);

			my_data_name.setText(sharedPreferences.getString("nickname", nickname));
			imageLoader.displayImage(sharedPreferences.getString("photo", photo), my_data_civ, options);
		} else if ("2".equals(event.getMsg())) {
			islogin = false;
			my_opt.setVisibility(View.VISIBLE);
			my_top1_group.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so EventBus no longer holds this destroyed
		// fragment or delivers events to it.
		EventBus.getDefault().unregister(this);
	}

	/** 图片设置 */
	public void imgsetting() {
		// No memory or disk cache, so each display fetches the image again. RGB_565 uses two bytes
		// per pixel, resetViewBeforeLoading clears the previous bitmap first, and images fade in
		// over 100 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

}
