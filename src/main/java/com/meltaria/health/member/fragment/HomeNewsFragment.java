/*
 * Shows a paged list of news items fetched by POST from a news-list endpoint and opens a detail
 * screen for the tapped item. init builds the view, wires the back button and list callbacks, then
 * calls process for the first page. The reply fills the shared result list, sets page to 1 and
 * derives totalpage, and a ListAdapter draws rows straight from result. Load-more calls
 * getnewdata, which raises page, asks for that page and appends its items to the same list.
 * Pull-down refresh calls process again, which replaces the list.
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
import com.meltaria.health.member.bean.HomeNewsListBean;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻资讯
 */
public class HomeNewsFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener {

    private RefreshListView lv;
    private ListAdapter adapter;
    private String url;
    /**
     * The last page asked for: set to 1 by each first-page reply, raised by load-more before
     * sending and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Stays 0 until a first-page reply with a positive pageSize arrives, so load-more before then
     * falls into the no-more-data branch.
     */
    private int totalpage;
    /**
     * The list the adapter reads; a first-page reply replaces it and load-more appends to it.
     */
    private List<HomeNewsListBean.Resu> result;
    private int totalCount;
    private int pageSize;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.home_news, container, false);
        lv = (RefreshListView) view.findViewById(R.id.home_news_list);
        // With both modes on, the list view calls back into OnPullDownRefresh and onLoadingMore.
        lv.setEnableLoadingMore(true);
        lv.setEnablePullDownRefresh(true);
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);

        TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);//标题
        tv.setText("新闻资讯");

        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);//返回按钮
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the fragment is popped, so it does not stay open
                // over the previous screen.
                im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //退出当前Fragment
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });

        // The first request starts as soon as the view is built, and the list has no rows until
        // the reply sets the adapter.
        process();

        return view;
    }

    private void process() {
        url = "https://api.health-app.example/news/newslist";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Only CityId is sent, with no page parameter, and the reply is taken as page 1.
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                HomeNewsListBean mHomeNewsListBean = gson.fromJson(responseInfo.result.toString(), HomeNewsListBean.class);
                // Replacing the whole list drops any pages that load-more appended before.
                result = mHomeNewsListBean.getResponse().getResult();
                page = 1;
                totalCount = mHomeNewsListBean.getResponse().getTotalCount();
                pageSize = mHomeNewsListBean.getResponse().getPageSize();
                // A pageSize of 0 or less skips both the page count and the adapter setup, so that
                // reply shows nothing.
                if (pageSize > 0) {
                    // The float cast keeps the fraction: 23 items at pageSize 10 gives 2.3,
                    // rounded up to 3 pages, where integer division would give 2.
                    totalpage = (int) Math.ceil((float) totalCount / pageSize);
                    processperparse(result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    protected void processperparse(List<HomeNewsListBean.Resu> result) {
        // A new adapter is made on each first-page reply; it reads the result field, which holds
        // the same list as the argument here.
        adapter = new ListAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position is shifted down by one before indexing, so position 1 opens result[0];
        // its id and a fixed label go to the detail fragment.
        HomeNewsDetailsFragment mHomeNewsDetailsFragment = new HomeNewsDetailsFragment(result.get(position - 1).getId(), "资讯");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_content, mHomeNewsDetailsFragment);
        // The back-stack entry lets a popBackStack from the detail screen bring this list back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void OnPullDownRefresh() {
        process();
        // process only sends the request, so the refresh indicator ends here before the new list
        // has arrived.
        lv.onRefreshFinish();
    }

    @Override
    public void onLoadingMore() {
        // Once the last page is loaded, page equals totalpage; for example, with totalpage 3 and
        // page 3 the toast shows and no request is sent.
        if (page >= totalpage) {
            lv.onRefreshFinish();
            Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
        } else {
            getnewdata();
        }

    }


    private void getnewdata() {

        // Raised before sending so the body carries the next page: page 1 sends "2".
        page += 1;
        url = "https://api.health-app.example/news/newslist";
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
                HomeNewsListBean mHomeNewsListBean = gson.fromJson(responseInfo.result.toString(), HomeNewsListBean.class);
                // This runs only when page < totalpage, and totalpage becomes positive only in a
                // first-page reply that also set result and adapter. The new items are appended to
                // that list, then the list view is told to redraw.
                result.addAll(mHomeNewsListBean.getResponse().getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Ends the loading state on failure too. page goes back, so the next load-more
                // asks for the failed page again.
                page--;
                lv.onRefreshFinish();
            }
        });

    }

    /**
     * Holds the three views of one row, so a recycled row skips findViewById.
     */
    public class Holder {
        public TextView home_news_title;
        public ImageView img;
        public TextView home_news_illustrate;
    }


    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before any reply, result is null and the list shows zero rows.
            return result != null ? result.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; onItemClick works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            Holder mHolder;
            // A null convertView means a new row to inflate and tag; otherwise its Holder comes
            // back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.home_news_item, null);
                mHolder = new Holder();
                mHolder.img = (ImageView) convertView.findViewById(R.id.home_news_img);//图片
                mHolder.home_news_title = (TextView) convertView.findViewById(R.id.home_news_title);//新闻名称
                mHolder.home_news_illustrate = (TextView) convertView.findViewById(R.id.home_news_illustrate);//新闻名称说明
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            HomeNewsListBean.Resu resu = result.get(position);
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            // The photo URL is loaded into the row's image view, which replaces whatever a
            // recycled row showed before.
            bitmapUtils.display(mHolder.img, resu.getPhoto());
            mHolder.home_news_title.setText(resu.getTitle());
            mHolder.home_news_illustrate.setText(resu.getSummary());

            return convertView;
        }
    }
}
