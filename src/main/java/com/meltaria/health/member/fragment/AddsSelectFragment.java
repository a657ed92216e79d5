/*
 * Shows the member's saved visit addresses in a list fetched from the server by MemberId, and lets
 * the user edit, delete, add or pick one. load fills the shared result list. process then wraps
 * that same list object in a fresh ListAdapter, so removals made through the adapter also shrink
 * result. The from value given by the caller decides which container receives the edit and add
 * screens, and whether tapping a row picks it. A pick is handed to moreCallBack, and the fragment
 * then pops itself off the back stack.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.AddSelectListBean;
import com.meltaria.health.member.inter.MoreCallBack;
import com.meltaria.health.member.util.MoreCallBackParmas;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class AddsSelectFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RefreshListView addsselect_lv;
	private List<AddSelectListBean.Resu> result;
	private ListAdapter adapter;
	private ImageView addsselect_addbt;
	private MoreCallBack moreCallBack;
	/**
	 * Caller code: 1, 2 and 3 choose id_content, id_one and id_my as the container for child
	 * screens, and any other value uses this fragment's own container; 3 also makes rows
	 * view-only.
	 */
	private int from;

	/**
	 * Used when the framework recreates the fragment. moreCallBack then stays null, and from is 0
	 * until onCreate restores it from the saved bundle.
	 */
	public AddsSelectFragment() {
	}

	public AddsSelectFragment(MoreCallBack moreCallBack, int from) {
		super();
		this.moreCallBack = moreCallBack;
		this.from = from;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on recreation; a fresh instance keeps the value passed to the constructor.
		if (savedInstanceState != null) {
			from = savedInstanceState.getInt("from");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("from", from);
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because BaseFragment.onCreateView returns this view and the
		// fragment manager attaches it.
		View view = inflater.inflate(R.layout.addsselect_fragment, container,
				false);
		TextView title_bar_mid = (TextView) view
				.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("选择上门地址");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back from the title bar undoes the transaction that showed this screen.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});
		addsselect_lv = (RefreshListView) view.findViewById(R.id.addsselect_lv);
		addsselect_addbt = (ImageView) view.findViewById(R.id.addsselect_addbt);
		addsselect_addbt.setOnClickListener(this);
		addsselect_lv.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Runs from onActivityCreated, so addsselect_lv already exists when process binds it. MemberId
	 * is null if the preference was never stored, and it is sent as is.
	 */
	private void load() {
		String memberId = this.sharedPreferences.getString("MemberId", null);
		String url = "https://api.health.example/member/GetMemberAddressList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("MemberId", memberId));
		params.addBodyParameter(parms);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						AddSelectListBean mAddSelectListBean = gson.fromJson(
								responseInfo.result, AddSelectListBean.class);
						// Replaces the whole list. On failure nothing changes, so the list keeps
						// its previous contents, which are empty the first time.
						result = mAddSelectListBean.getResponse().getResult();
						process();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	protected void process() {

		// A new adapter each time, holding the very list object stored in result.
		adapter = new ListAdapter(result);
		addsselect_lv.setAdapter(adapter);
	}

	class ListAdapter extends BaseAdapter {
		private List<AddSelectListBean.Resu> result;

		public ListAdapter(List<AddSelectListBean.Resu> result) {
			super();
			this.result = result;
		}

		@Override
		public int getCount() {
			// Zero rows while result is still null, before the first successful load.
			int count = 0;
			if (result != null) {
				count = result.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// No stable ids: every row reports 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AddSelectListBean.Resu item = result.get(position);
			Holder mHolder = null;
			// Rows are recycled: a row is inflated and its views are cached in a Holder tag only
			// once, then reused.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.addsselect_item, null);
				mHolder = new Holder();
				mHolder.deleter = (ImageView) convertView
						.findViewById(R.id.addsselect_item_deleter);
				mHolder.add = (ImageView) convertView
						.findViewById(R.id.addsselect_item_add);
				mHolder.name = (TextView) convertView
						.findViewById(R.id.addsselect_item_name);
				mHolder.adds = (TextView) convertView
						.findViewById(R.id.addsselect_item_adds);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			final AddSelectListBean.Resu resu = result.get(position);
			mHolder.name.setText(item.getAddress());
			mHolder.adds.setText(item.getDetailedAddress());
			// Listeners are set on every bind, so a recycled row always acts on its current
			// position rather than the one it was first built for.
			mHolder.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AddsEditFragment mAddsEditFragment = new AddsEditFragment(
							result.get(position).getId(), from);
					FragmentTransaction beginTransaction = getFragmentManager()
							.beginTransaction();
					// Same container choice as the add button in onClick. For example, from 2 puts
					// the edit screen into id_one, while 0 after recreation falls through to
					// getId().
					if (from == 1) {
						beginTransaction.replace(R.id.id_content,
								mAddsEditFragment);
					} else if (from == 2) {
						beginTransaction.replace(R.id.id_one,
								mAddsEditFragment);
					} else if (from == 3) {
						beginTransaction.replace(R.id.id_my, mAddsEditFragment);
					} else {
						beginTransaction.replace(getId(), mAddsEditFragment);
					}
					beginTransaction.addToBackStack(null);
					beginTransaction.commit();
				}
			});
			mHolder.deleter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is dropped right away without waiting for the server. Because the
					// adapter's list is the fragment's result object, both shrink together, and
					// notifyDataSetChanged redraws.
					deleteradds(result.get(position).getId());
					result.remove(position);
					adapter.notifyDataSetChanged();
				}

				// Posts MemberId, the stored Key as sign, and the address Id; neither callback
				// examines the reply.
				private void deleteradds(int Id) {
					String memberId = sharedPreferences.getString("MemberId",
							null);
					String key = sharedPreferences.getString("Key", null);
					String url = "https://api.health.example/member/DelMemberAddressById";
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					List<NameValuePair> parms = new ArrayList<NameValuePair>();
					parms.add(new BasicNameValuePair("MemberId", memberId));
					parms.add(new BasicNameValuePair("sign", key));
					parms.add(new BasicNameValuePair("Id", String.valueOf(Id)));
					params.addBodyParameter(parms);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {

								}
							});
				}
			});
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addsselect_addbt:
			// The add screen receives the current list object, which is still null if no load has
			// succeeded.
			AddsAddFragment mAddsAddFragment = new AddsAddFragment(result, from);
			FragmentTransaction beginTransaction = getFragmentManager()
					.beginTransaction();
			if (from == 1) {
				beginTransaction.replace(R.id.id_content, mAddsAddFragment);
			} else if (from == 2) {
				beginTransaction.replace(R.id.id_one, mAddsAddFragment);
			} else if (from == 3) {
				beginTransaction.replace(R.id.id_my, mAddsAddFragment);
			} else {
				beginTransaction.replace(getId(), mAddsAddFragment);
			}
			beginTransaction.hide(this);
			// Kept on the back stack, so Back undoes the replace and hide and shows this list
			// again.
			beginTransaction.addToBackStack(null);
			beginTransaction.commit();
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs each time the activity is created, after init, so a reattached fragment reloads the
		// list from the server.
		load();
	}

	public class Holder {
		public ImageView add;
		public ImageView deleter;
		public TextView name;
		public TextView adds;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With from 3, row taps are ignored.
		if (from != 3) {
			// The row index is shifted by one before indexing result, so list position 1 maps to
			// the first address.
			AddSelectListBean.Resu resu = result.get(position - 1);
			if (moreCallBack != null) { // none after a recreation (a callback is not saved): only go back
				// Address and detailed address are joined with no separator; for example "A" and
				// "B" give "AB".
				moreCallBack
						.notifyme(MoreCallBackParmas.ADDRS, resu.getAddress() + resu.getDetailedAddress());
			}
			// Picking always returns to the previous screen, whether or not a callback was set.
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		}
	}
}
