/*
 * Shows one shop product's details and lets a logged-in user pick a single technician before
 * moving on to payment. init finds the views and fires two independent POSTs keyed by id and
 * shopId. process fills the detail fields and stores result, while process2 fills the technician
 * list and builds isSelected. Checkbox taps in ListAdapter keep at most one isSelected entry true
 * and copy that choice into beSelectedData. pay reads beSelectedData together with result, and
 * onScroll moves the pay button group between two containers as the page scrolls.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeSerchDetailsBean;
import com.meltaria.health.member.bean.ServiceProductorTechnicianBean;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.MyListView;
import com.meltaria.health.member.view.MyScrollView;
import com.meltaria.health.member.view.MyScrollView.OnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lint's ValidFragment check is silenced because of the three-argument constructor. The values
 * that constructor sets are also written to the saved state, so a recreation through the empty
 * constructor can restore them.
 */
@SuppressLint("ValidFragment")
public class ServiceProductorDetailsFragment extends BaseFragment implements
		OnItemClickListener, OnClickListener, OnScrollListener {
	
	/**
	 * Product id, sent as ProductId to the details call and as ShopProductId to the technician
	 * call; both requests also need shopId.
	 */
	private String id;
	private MyListView service_productor_details_lv;
	private HomeSerchDetailsBean mServiceProductorDetailBean;
	private ImageView homeSD_img;
	/**
	 * Parsed product details; stays null until process succeeds, and pay returns early while it is
	 * null.
	 */
	private HomeSerchDetailsBean.Resu result;

	private TextView homeSD_Description;

	private TextView homeSD_name;

	private TextView homeSD_OrderPrice;

	private TextView homeSD_shopprice;

	private TextView homeSD_Introduce;

	private TextView homeSD_OrderNotice;

	private List<com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result> result2;

	private LinearLayout service_productor_details_paygruop;

	private String shopId;

	private LinearLayout search01;

	private LinearLayout search02;

	/**
	 * Holds zero or one technician: it is cleared on every checkbox tap and refilled only when the
	 * tapped row ends up checked. pay reads element 0.
	 */
	private List beSelectedData = new ArrayList();

	/**
	 * Checked state per row index, created in processperparse2 with false for every index of
	 * result2; after any tap at most one value is true.
	 */
	private Map<Integer, Boolean> isSelected;

	private com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result technician;

	/**
	 * Picks the container pay replaces: 1 targets id_content, while 0 and any other value target
	 * id_service.
	 */
	private int from = 0; //0从列表进来

	public ServiceProductorDetailsFragment() {
	}

	public ServiceProductorDetailsFragment(String id, String shopId, int from) {
		this.id = id;
		this.shopId = shopId;
		this.from = from;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a first creation, where the constructor already set the fields;
		// otherwise they come back from onSaveInstanceState.
		if (savedInstanceState != null) {
			id = savedInstanceState.getString("id");
			shopId = savedInstanceState.getString("shopId");
			from = savedInstanceState.getInt("from");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", id);
		outState.putString("shopId", shopId);
		outState.putInt("from", from);
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.service_productor_details,
				container, false);

		((TextView) view.findViewById(R.id.title_bar_mid)).setText("项目详情");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});

		service_productor_details_lv = (MyListView) view
				.findViewById(R.id.service_productor_details_lv);

		homeSD_img = (ImageView) view
				.findViewById(R.id.service_productor_details_img);

		homeSD_Description = (TextView) view
				.findViewById(R.id.service_productor_details_description);

		homeSD_name = (TextView) view
				.findViewById(R.id.service_productor_details_name);

		homeSD_OrderPrice = (TextView) view
				.findViewById(R.id.service_productor_details_orderPrice);

		homeSD_shopprice = (TextView) view
				.findViewById(R.id.service_productor_details_shopprice);

		homeSD_Introduce = (TextView) view
				.findViewById(R.id.service_productor_details_Introduce);

		homeSD_OrderNotice = (TextView) view
				.findViewById(R.id.service_productor_details_OrderNotice);

		search02 = (LinearLayout) view.findViewById(R.id.search02);

		search01 = (LinearLayout) view.findViewById(R.id.search01);

		service_productor_details_paygruop = (LinearLayout) view
				.findViewById(R.id.service_productor_details_paygruop);

		MyScrollView service_productor_details_scr = (MyScrollView) view
				.findViewById(R.id.service_productor_details_scr);

		service_productor_details_scr.setOnScrollListener(this);

		service_productor_details_lv.setOnItemClickListener(this);

		Button service_productor_details_pay = (Button) view
				.findViewById(R.id.service_productor_details_pay);
		service_productor_details_pay.setOnClickListener(this);

		Button service_productor_details_pay1 = (Button) view
				.findViewById(R.id.service_productor_details_pay1);
		service_productor_details_pay1.setOnClickListener(this);
		// The two requests run in parallel and can finish in either order; the details and the
		// technician list are filled independently.
		process();
		process2();

		return view;
	}

	private void process() {

		String url = "https://api.health-service.example/visit/getShopProductById";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ProductId", id));
		nameValuePairs.add(new BasicNameValuePair("ShopId", shopId));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return; // the screen was left before the reply
						System.out.println("1");
						Gson gson = new Gson();
						// The inner result is kept in a field so pay can later read the product
						// name, order price and id.
						mServiceProductorDetailBean = gson.fromJson(
								responseInfo.result, HomeSerchDetailsBean.class);
						result = mServiceProductorDetailBean.getResponse()
								.getResult();
						processperparse(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("2");

					}
				});
	}

	protected void processperparse(HomeSerchDetailsBean.Resu result) {

		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.display(homeSD_img, result.getPhoto());
		homeSD_Description.setText(result.getDescription());
		homeSD_name.setText(result.getName());
		homeSD_OrderPrice.setText(result.getOrderPrice());
		homeSD_shopprice.setText(result.getShopPrice());

		homeSD_shopprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		homeSD_Introduce.setText(result.getIntroduce());
		homeSD_OrderNotice.setText(result.getOrderNotice());
		// A toast tells the user whether the first-order discount applies to this product.
		if (result.getIsDiscountWhenFirstOrder()) {
			StringUtils.toast(getActivity(),"首单优惠噢");
		} else {
			StringUtils.toast(getActivity(),"首单优惠没有");
		}

	}

	private void process2() {
		System.out.println("你好");
		String url = "https://api.health-service.example/visit/getShopTechnicianByProduct";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ShopProductId", id));
		nameValuePairs.add(new BasicNameValuePair("ShopId", shopId));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("11");
						Gson gson = new Gson();
						ServiceProductorTechnicianBean mServiceProductorTechnicianBean = gson
								.fromJson(responseInfo.result,
										ServiceProductorTechnicianBean.class);
						result2 = mServiceProductorTechnicianBean.getResponse()
								.getResult();
						// A reply without a result leaves both the list and isSelected untouched.
						if (result2 != null) {
							processperparse2(result2);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("22");

					}
				});
	}

	protected void processperparse2(
			List<com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result> result2) {

		ListAdapter adapter = new ListAdapter(result2);
		service_productor_details_lv.setAdapter(adapter);

		// isSelected is rebuilt for every new list. getView calls
		// setChecked(isSelected.get(position)), so every shown index needs an entry; for example,
		// three technicians give keys 0, 1 and 2, all mapped to false.
		isSelected = new HashMap<Integer, Boolean>();

		for (int i = 0; i < result2.size(); i++) {
			isSelected.put(i, false);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_productor_details_pay:
			pay();
			break;
		case R.id.service_productor_details_pay1:
			pay();
			break;
		}
	}

	/**
	 * Goes ahead only with loaded details, a true islogin flag in the information preferences and
	 * one chosen technician. Otherwise it shows a toast, or does nothing while the details are
	 * missing.
	 */
	private void pay() {
		if (result == null) return; // the item's details are not in (yet)

		SharedPreferences sp = getActivity().getSharedPreferences("information",
				Context.MODE_PRIVATE);
		boolean islogin = sp.getBoolean("islogin", false);
		if (islogin) {

			if (!beSelectedData.isEmpty()) {

				technician = (com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result) beSelectedData
						.get(0);
				// The payment screen gets the technician name and id, plus the product name, order
				// price and shop product id, as string arguments.
				VisitPayFragment mVisitPayFragment = new VisitPayFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tname", technician.getName());
				bundle.putString("tid", technician.getId());
				bundle.putString("pname", result.getName());
				bundle.putString("price", result.getOrderPrice());
				bundle.putString("ShopProductId", result.getId());
				mVisitPayFragment.setArguments(bundle);
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				// For example, from 1 replaces id_content, while from 0 or 2 replaces id_service.
				if(from==0){
					transaction.replace(R.id.id_service, mVisitPayFragment);
				}else if(from==1){
					transaction.replace(R.id.id_content, mVisitPayFragment);
				}else{
					transaction.replace(R.id.id_service, mVisitPayFragment);
				}
				// This fragment is hidden rather than removed, and the transaction goes on the
				// back stack so that back returns here.
				transaction.hide(this);
				transaction.addToBackStack(null);
				transaction.commit();
			} else {
				StringUtils.toast(getActivity(),"请选择技师");
			}
		} else {
			StringUtils.toast(getActivity(),"请登陆");
		}

	}

	/**
	 * Binds each technician to a row with photo, club name, name, title and a checkbox; all rows
	 * share one single-choice state through isSelected.
	 */
	class ListAdapter extends BaseAdapter {

		private List<com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result> result2;

		public ListAdapter(
				List<com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result> result2) {
			this.result2 = result2;
		}

		@Override
		public int getCount() {
			return result2 != null ? result2.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder mHolder;
			// A new row is inflated only when no recycled view is given; the Holder kept in the
			// tag saves the view lookups on reuse.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.service_productor_details_list_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) convertView
						.findViewById(R.id.service_productor_details_list_item_img);
				mHolder.shopname = (TextView) convertView
						.findViewById(R.id.service_productor_details_list_item_shopname);
				mHolder.name = (TextView) convertView
						.findViewById(R.id.service_productor_details_list_item_name);
				mHolder.positionalTitle = (TextView) convertView
						.findViewById(R.id.service_productor_details_list_item_positionalTitle);
				mHolder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.service_productor_details_list_item_checkBox);
				mHolder.mLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.service_productor_details_list_item_group);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			technician = result2.get(position);
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, technician.getPhoto());
			mHolder.shopname.setText(technician.getClubName());
			mHolder.name.setText(technician.getName());
			mHolder.positionalTitle.setText(technician.getPositionalTitle());
			mHolder.mCheckBox.setVisibility(View.VISIBLE);

			// 信息栏的布局参数
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 间隔
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			float density = metric.density;
			// A right margin of 60 density-independent pixels, converted to pixels and rounded
			// down: density 1.5 gives 90 px, and 2.0 gives 120 px.
			int linewidth = (int) (Math.floor(density * 60f));
			mp.setMargins(0, 0, linewidth, 0);
			LayoutParams lp;
			lp = new LayoutParams(mp);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.RIGHT_OF,
					R.id.service_productor_details_list_item_img);
			mHolder.mLinearLayout.setLayoutParams(lp);
			mHolder.mCheckBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// flag is the toggled state of the tapped row: an unchecked row becomes true
					// and a checked one becomes false.
					boolean flag = false;
					if (!isSelected.get(position)) {
						flag = true;
					} else {
						flag = false;
					}
					// Every row is cleared before the tapped row gets flag, which keeps the choice
					// single. With row 2 checked, tapping row 0 leaves only row 0 true; tapping
					// row 0 again leaves none.
					Iterator<Integer> iterator = isSelected.keySet().iterator();
					while (iterator.hasNext()) {
						isSelected.put(iterator.next(), false);
					}
					isSelected.put(position, flag);
					// 刷新界面
					ListAdapter.this.notifyDataSetChanged();

					// beSelectedData follows the same choice, ending either empty or holding
					// exactly the tapped technician.
					beSelectedData.clear();
					if (flag) {
						beSelectedData.add(result2.get(position));
					}
				}
			});
			// The check state is applied on every bind, so a recycled row shows its own state and
			// not that of the row it last displayed.
			mHolder.mCheckBox.setChecked(isSelected.get(position));

			return convertView;
		}
	}

	public class Holder {
		public ImageView img;
		public TextView name;
		public TextView shopname;
		public TextView positionalTitle;
		public LinearLayout mLinearLayout;
		public CheckBox mCheckBox;
	}

	/**
	 * Once the scroll offset reaches the photo's height, the pay group moves into search01; below
	 * that it goes back into search02. With a 400 px photo, scrollY 400 picks search01 and 399
	 * picks search02.
	 */
	@Override
	public void onScroll(int scrollY) {
		int bottom = homeSD_img.getHeight();
		if (scrollY >= bottom) {
			// The parent check avoids adding the view while it still has a parent and avoids
			// moving it again on every scroll event.
			if (service_productor_details_paygruop.getParent() != search01) {
				search02.removeView(service_productor_details_paygruop);
				search01.addView(service_productor_details_paygruop);
			}
		} else if (scrollY <= bottom) {
			if (service_productor_details_paygruop.getParent() != search02) {
				search01.removeView(service_productor_details_paygruop);
				search02.addView(service_productor_details_paygruop);
			}
		}
	}
}
