/*
 * Shows a paged list of club job postings fetched by POST from a recruitment search endpoint and
 * opens a detail page for the tapped posting. init wires the list and back button, then process
 * loads the first page into the shared result list, sets page to 1 and works out totalpage.
 * ListAdapter draws rows straight from that list. Load-more goes through onLoadingMore to
 * getnewdata, which requests the next page and appends to the list. Pull-down refresh reruns
 * process, which replaces the list.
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeRecruitmenBean;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会所招聘
 */
public class HomeRecruitmentFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener {
    private RefreshListView lv;
    private ListAdapter adapter;
    private String url;
    /**
     * The last page asked for: reset to 1 by each first-page reply, raised before each load-more
     * request and lowered if that request fails.
     */
    private int page = 1;
    /**
     * 0 until a first-page reply with positive pageSize, so early load-more attempts only show the
     * toast.
     */
    private int totalpage;
    /**
     * Read by the adapter on every draw; replaced by process and extended by getnewdata.
     */
    private List<HomeRecruitmenBean.Resu> result;
    private int totalCount;
    private int pageSize;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.home_news, container, false);
        lv = (RefreshListView) view.findViewById(R.id.home_news_list);
        // Turns on both pull-down refresh and load-more; the list view reports these through the
        // OnRefreshListener methods below.
        lv.setEnableLoadingMore(true);
        lv.setEnablePullDownRefresh(true);
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);

        TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);//标题
        tv.setText("会所招聘");

        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);//返回按钮
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not remain over the screen revealed by
                // the pop.
                im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //退出当前Fragment
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });

        // The first page is requested right away; the list is empty until the reply arrives.
        process();

        return view;
    }

    private void process() {

        url = "https://api.health-app.example/Job/SearchRecruitmentList";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The first-page body has only CityId and no page number; the reply counts as page 1.
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                HomeRecruitmenBean mHomeRecruitmenBean = gson.fromJson(responseInfo.result.toString(), HomeRecruitmenBean.class);
                // Any pages appended by load-more are discarded when the list is replaced.
                result = mHomeRecruitmenBean.getResponse().getResult();
                page = 1;
                totalCount = mHomeRecruitmenBean.getResponse().getTotalCount();
                pageSize = mHomeRecruitmenBean.getResponse().getPageSize();
                // With pageSize 0 or below there is no page count and no adapter, so that reply
                // leaves the list as it was.
                if (pageSize > 0) {
                    // Rounds up: 41 postings with pageSize 20 give 41/20 = 2.05, so 3 pages; the
                    // float cast keeps integer division from cutting it to 2.
                    totalpage = (int) Math.ceil((float) totalCount / pageSize);
                    processperparse(result);
                }
            }

            // A failed first load changes nothing, so the list stays empty or keeps its old rows.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    protected void processperparse(List<HomeRecruitmenBean.Resu> result) {
        // The adapter reads the result field, not this parameter; both point to the same list on
        // this path.
        adapter = new ListAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is taken from the position before indexing, so tapping position 1 shows result[0];
        // the posting id and a fixed title go to HomeRecruitmentDetailsFragment.
        HomeRecruitmentDetailsFragment mHomeRecruitmentDetailsFragment = new HomeRecruitmentDetailsFragment(result.get(position - 1).getId(), "招聘详情");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_content, mHomeRecruitmentDetailsFragment);
        // Added to the back stack so the detail screen's back button, which pops the stack,
        // returns here.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void OnPullDownRefresh() {
        process();
        // The request from process runs in the background, so the refresh state is ended right
        // after sending, not when the data comes in.
        lv.onRefreshFinish();
    }

    @Override
    public void onLoadingMore() {
        // After the last page, page equals totalpage: with 3 pages and page 3, a toast is shown
        // and no request is made.
        if (page >= totalpage) {
            lv.onRefreshFinish();
            Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
        } else {
            getnewdata();
        }
    }


    private void getnewdata() {

        // Incremented first, so the request carries the next page number: after page 2 it sends
        // "3".
        page += 1;
        url = "https://api.health-app.example/Job/SearchRecruitmentList";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        String spage = String.valueOf(page);
        nameValuePairs.add(new BasicNameValuePair("page", spage));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lv.onRefreshFinish();
                Gson gson = new Gson();
                HomeRecruitmenBean mHomeRecruitmenBean = gson.fromJson(responseInfo.result.toString(), HomeRecruitmenBean.class);
                // getnewdata is reached only when page < totalpage, which needs a first-page reply
                // that assigned result and adapter. The new page is appended to that list and the
                // list view redraws.
                result.addAll(mHomeRecruitmenBean.getResponse().getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure page goes back, so the next attempt asks for the same page again.
                page--;
                lv.onRefreshFinish();
            }
        });

    }


    /**
     * Caches the four views of a recruitment row so recycled rows skip the lookups.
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
            // result is null before the first reply, which gives zero rows.
            return result != null ? result.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            Holder mHolder;
            // A row is inflated and tagged with a new Holder only when there is no recycled view
            // to reuse.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.home_recruitment_item, null);
                mHolder = new Holder();
                mHolder.img = (ImageView) convertView.findViewById(R.id.home_recruitment_item_img);//图片
                mHolder.home_recruitment_item_title = (TextView) convertView.findViewById(R.id.home_recruitment_item_title);
                mHolder.home_recruitment_item_JobPositionName = (TextView) convertView.findViewById(R.id.home_recruitment_item_JobPositionName);
                mHolder.home_recruitment_item_ModifyTime = (TextView) convertView.findViewById(R.id.home_recruitment_item_ModifyTime);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            HomeRecruitmenBean.Resu resu = result.get(position);
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            // Loads the posting photo from its URL into the row's image view, replacing any image
            // left on a recycled row.
            bitmapUtils.display(mHolder.img, resu.getPhoto());
            mHolder.home_recruitment_item_title.setText(resu.getTitle());
            mHolder.home_recruitment_item_JobPositionName.setText(resu.getJobPositionName());
            StringUtils.datechange2(resu.getModifyTime());
            // ModifyTime is shown only after it goes through StringUtils.datechange2.
            mHolder.home_recruitment_item_ModifyTime.setText(StringUtils.datechange2(resu.getModifyTime()));

            return convertView;
        }
    }
}
