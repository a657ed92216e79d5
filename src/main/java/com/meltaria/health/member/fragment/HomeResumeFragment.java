/*
 * Shows a paged list of job-seeker resumes for the current city and opens a resume's details when
 * a row is tapped. init sets up the RefreshListView and calls process(), which fetches the first
 * page by POST, stores the rows in the shared result field and works out totalpage before
 * attaching the adapter. Reaching the bottom of the list calls onLoadingMore, which either stops
 * at the last page or has getnewdata fetch the next page and append it to that same list. The
 * adapter, the item click handler and both loaders all read result, so it is the one source of
 * rows for the list.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeRecruitmenBean;
import com.meltaria.health.member.bean.HomeRecruitmenBean.Resu;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 求职列表
 * 
 */
public class HomeResumeFragment extends BaseFragment implements
		OnRefreshListener, OnItemClickListener {

	private String url;
	private RefreshListView lv;
	/**
	 * Number of the last page fetched; process() resets it to 1 and getnewdata() advances it.
	 */
	private int page = 1;
	/**
	 * Rows shown by the list; the first-page load replaces it and each later page extends it.
	 */
	private List<Resu> result;
	private ListAdapter adapter;
	/**
	 * Page count worked out in process() from totalCount and pageSize; it stays 0 until a first
	 * page with a positive page size arrives, so onLoadingMore treats that state as having no more
	 * data.
	 */
	private int totalpage;
	private int totalCount;
	private int pageSize;

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.home_news, container, false);
		lv = (RefreshListView) view.findViewById(R.id.home_news_list);

		// Both the pull-down and the load-more gestures report to this fragment through
		// OnRefreshListener.
		lv.setEnableLoadingMore(true);
		lv.setEnablePullDownRefresh(true);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);

		TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
		title_bar_mid.setText("技师求职");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		// Back arrow: hides the soft keyboard first so it does not stay open over the previous
		// screen, then pops the back stack.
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

		// The first page is requested as soon as the view is built; the list stays empty until the
		// response arrives.
		process();
		return view;
	}

	/**
	 * Loads page 1 with only the inherited cityid as a body parameter; unlike getnewdata, no page
	 * field is sent. page is reset first so later load-more calls count on from the first page.
	 */
	private void process() {
		page = 1;
		url = "https://api.healthclub.example/Job/SearchResumeList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						HomeRecruitmenBean mHomeRecruitmenBean = gson.fromJson(
								responseInfo.result.toString(),
								HomeRecruitmenBean.class);
						result = mHomeRecruitmenBean.getResponse().getResult();

						totalCount = mHomeRecruitmenBean.getResponse()
								.getTotalCount();
						pageSize = mHomeRecruitmenBean.getResponse()
								.getPageSize();
						// A page size of 0 or less would make the division meaningless, so then no
						// page count is set and no adapter is attached. Example: totalCount 45 and
						// pageSize 10 give 4.5, rounded up to 5 pages.
						if (pageSize > 0) {
							totalpage = (int) Math.ceil((float) totalCount / pageSize);
							processperparse(result);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});

	}

	/**
	 * A new adapter is created on each first-page load; it reads the result field, which already
	 * holds the rows passed in.
	 */
	protected void processperparse(List<Resu> result) {
		adapter = new ListAdapter();
		lv.setAdapter(adapter);
	}

	/**
	 * Keeps a row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	public class Holder {
		public ImageView img;
		public TextView home_recruitment_item_title;
		public TextView home_recruitment_item_JobPositionName;
		public TextView home_recruitment_item_ModifyTime;
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while no page has arrived, so the list can be drawn before the first
			// response.
			return result != null ? result.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Recycled rows come back with their Holder in the tag; only new rows are inflated and
			// looked up.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.home_recruitment_item, null);
				mHolder = new Holder();
				mHolder.img = (ImageView) convertView
						.findViewById(R.id.home_recruitment_item_img);
				mHolder.home_recruitment_item_title = (TextView) convertView
						.findViewById(R.id.home_recruitment_item_title);
				mHolder.home_recruitment_item_JobPositionName = (TextView) convertView
						.findViewById(R.id.home_recruitment_item_JobPositionName);
				mHolder.home_recruitment_item_ModifyTime = (TextView) convertView
						.findViewById(R.id.home_recruitment_item_ModifyTime);
				convertView.setTag(mHolder);

			} else {

				mHolder = (Holder) convertView.getTag();
			}
			Resu resu = result.get(position);
			// The row's photo address is handed to xUtils BitmapUtils, which shows it in the row's
			// ImageView.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, resu.getPhoto());
			mHolder.home_recruitment_item_title.setText(resu.getTitle());
			mHolder.home_recruitment_item_JobPositionName.setText(resu
					.getJobPositionName());

			StringUtils.datechange2(resu.getModifyTime());

			mHolder.home_recruitment_item_ModifyTime.setText(StringUtils
					.datechange2(resu.getModifyTime()));

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// the list has a header row, so list positions are shifted by one
		HomeResumeDetailsFragment mHomeResumeDetailsFragment = new HomeResumeDetailsFragment(
				result.get((position - 1)).getId(), "技师求职");
		// Replaces the content container with the detail view and keeps this list on the back
		// stack, so pressing back returns here. Example: tapping list position 3 opens the resume
		// at index 2 of result.
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.id_content, mHomeResumeDetailsFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void OnPullDownRefresh() {
		process();
		lv.onRefreshFinish();
	}

	@Override
	public void onLoadingMore() {
		// Example: with 5 pages and page 5 already loaded, no request is sent and a notice is
		// shown; before any first page arrives totalpage is 0, so this branch is taken as well.
		if (page >= totalpage) {
			lv.onRefreshFinish();
			Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
		} else {
			getnewdata();
		}
	}

	private void getnewdata() {
		// Raised before the request and lowered again if it fails, so a failed page is asked for
		// again.
		page++;
		url = "https://api.healthclub.example/Job/SearchResumeList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		String spage = String.valueOf(page);
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// Closes the loading footer as soon as the response arrives, before the
						// rows are parsed.
						lv.onRefreshFinish();

						Gson gson = new Gson();
						HomeRecruitmenBean mHomeRecruitmenBean = gson.fromJson(
								responseInfo.result.toString(),
								HomeRecruitmenBean.class);
						// New rows are appended to the same list the adapter reads and the adapter
						// is told to redraw, instead of being replaced as in processperparse.
						result.addAll(mHomeRecruitmenBean.getResponse()
								.getResult());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						page--;
						lv.onRefreshFinish();
					}
				});
	}
}
