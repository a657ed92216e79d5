/*
 * Search screen that works in two modes, chosen by the goto1 argument: "home" and "pruduct". init
 * reads that argument, focuses the text field and has loadhottag fetch the hot keywords for the
 * mode, which process2 then shows in a grid. A typed search (onClick, then process) or a tapped
 * tag (onItemClick) then either opens HomeSerchListFragment in the content area or hands the text
 * to the callback and pops back. goto1 and result are shared by these steps, so the arguments must
 * be in place before the view is built.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeSerchHotTagBean;
import com.meltaria.health.member.bean.HomeSerchHotTagBean.Resu;
import com.meltaria.health.member.bean.HomeSerchListBean;
import com.meltaria.health.member.inter.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The one-argument constructor carries the callback. When built through the empty constructor
 * (also when the system re-creates the page), mMyCallBack is null, and the "pruduct" paths then
 * only pop back.
 */
@SuppressLint("ValidFragment")
public class HomeSerchFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener {

	/**
	 * Mode set by the caller; the navigation methods act only on the values "home" and "pruduct".
	 */
	private String goto1;
	/**
	 * inputString is passed as the first argument of HomeSerchListFragment and keyword as the
	 * last; a tag tap passes an empty first argument instead.
	 */
	private String keyword;
	private EditText home_serch_edittext;
	/**
	 * Hot tags from the last loadhottag response; both the grid and onItemClick index into this
	 * list.
	 */
	private List<Resu> result;
	private GridView home_serch_gv;
	public HomeSerchListBean mHomeSerchListBean;
	/**
	 * Never changed in this class, so every result list opened from here gets true.
	 */
	private boolean istag = true;
	private String inputString;

	private LinearLayout tableLayout;

	private HomeSerchHotTagBean mHomeSerchHotTagBean;

	private MyCallBack mMyCallBack;

	public HomeSerchFragment() {

	}

	public HomeSerchFragment(MyCallBack mMyCallBack) {
		this.mMyCallBack = mMyCallBack;

	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.home_serch, container, false);
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		home_serch_gv = (GridView) view.findViewById(R.id.home_serch_gv);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager im = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
		// Precondition: the fragment carries an arguments Bundle holding "goto1"; without it the
		// equals calls that follow fail.
		Bundle arguments = getArguments();
		goto1 = arguments.getString("goto1");
		tableLayout = (LinearLayout) view.findViewById(R.id.Tabid);
		TextView search = (TextView) view.findViewById(R.id.home_search);
		home_serch_edittext = (EditText) view
				.findViewById(R.id.home_serch_edittext);
		// Focus goes to the text field so the user can start typing at once.
		home_serch_edittext.setFocusable(true);
		home_serch_edittext.setFocusableInTouchMode(true);
		home_serch_edittext.requestFocus();
		loadhottag();
		search.setOnClickListener(this);
		return view;

	}

	private void loadhottag() {
		String url = "";
		// The endpoint depends on the mode: search keywords for home, hot product tags for
		// products.
		if (goto1.equals("home")) {
			url = "https://api.healthclub.example/club/GetSearchKeywords";
		} else if (goto1.equals("pruduct")) {
			url = "https://api.healthclub.example/category/GetHotProductTag";
		}

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result.toString());
						System.out.println("1");
						Gson gson = new Gson();
						mHomeSerchHotTagBean = gson.fromJson(
								responseInfo.result,
								HomeSerchHotTagBean.class);
						// Stored in the field so the adapter and the click handler see the same
						// list.
						result = mHomeSerchHotTagBean.getResponse()
								.getResult();
						process2(mHomeSerchHotTagBean);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});

	}

	/**
	 * The click listener is attached only here, once the tags exist, so no tap can index result
	 * before it is filled.
	 */
	protected void process2(HomeSerchHotTagBean mHomeSerchHotTagBean) {
		GvAdapter mGvAdapter = new GvAdapter();
		home_serch_gv.setAdapter(mGvAdapter);
		home_serch_gv.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_search:
			// The typed text goes both in keyword and in inputString, and both reach the home result
			// list.
			keyword = home_serch_edittext.getText().toString();
			inputString = keyword;
			process();
			break;

		default:
			break;
		}
	}

	private void process() {
		InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
				.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// In home mode the results page replaces this screen, which is also hidden and kept on the
		// back stack so back returns to the search.
		if (goto1.equals("home")) {
			HomeSerchListFragment homeListSerchFragment = new HomeSerchListFragment(
					inputString, istag, keyword);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.id_content, homeListSerchFragment);
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (goto1.equals("pruduct")) {

			// In product mode the typed text goes back through the callback, if one is set, and
			// this screen is popped, returning to the page that opened it.
			if (mMyCallBack != null) mMyCallBack.notifyme(inputString);
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			fragmentManager.popBackStack();
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (goto1.equals("home")) {

			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// A tag tap sends an empty typed string and the tag name as the keyword.
			HomeSerchListFragment homeListSerchFragment = new HomeSerchListFragment(
					"", istag, result.get(position).getName());
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.id_content, homeListSerchFragment);
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();

		} else if (goto1.equals("pruduct")) {
			// The same hand-back as a typed search, but with the tapped tag's name.
			if (mMyCallBack != null) mMyCallBack.notifyme(result.get(position).getName());

			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			fragmentManager.popBackStack();
			
		}
	}

	public class GvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// result is already set whenever this adapter exists, since process2 creates it right
			// after the assignment.
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "全部" : result.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is inflated anew, with no view reuse, and shows the tag at the same index
			// that onItemClick reads.
			View view = View.inflate(getActivity(),
					R.layout.home_search_gv_item, null);
			TextView home_search_gv_item_bt = (TextView) view
					.findViewById(R.id.home_search_gv_item_bt);
			home_search_gv_item_bt.setText(result.get(position).getName());
			return view;
		}
	}

}
