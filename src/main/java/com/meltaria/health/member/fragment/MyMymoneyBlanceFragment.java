/*
 * Shows a member's balance movements as a paged list with pull-to-refresh. init inflates the
 * layout, binds the list through Butter Knife, reads MemberId and calls load. load POSTs MemberId
 * to the advance-payment endpoint, parses the JSON with Gson, works out the page count and passes
 * the first page to process, which builds the adapter and turns refreshing on. Pull-down calls
 * load again from page 1, and loading more calls getnewdata, which fetches the next page and
 * appends it to the list the adapter already holds. The page, totalpage and result fields are
 * shared by these asynchronous callbacks.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyMoneyAdvancePaymentBean;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMymoneyBlanceFragment extends BaseFragment implements
                   OnRefreshListener{
    /**
     * pageSize and totalCount come from the first-page response; totalpage is derived from them
     * and limits onLoadingMore.
     */
    private int  pageSize;
    private int  totalpage;
    private int  totalCount;
    /**
     * Number of the last page loaded, starting at 1; getnewdata raises it before each request and
     * lowers it again on failure.
     */
    private int page=1;
    private int statas=1;
    @Bind(R.id.my_money_blance_lv)
    RefreshListView myMoneyBlanceLv;
    private MyMoneyAdvancePaymentBean mMyMoneyAdvancePaymentBean;
    /**
     * The same list object that the adapter displays; getnewdata appends to it, so the adapter
     * shows the new rows without being rebuilt.
     */
    private List<MyMoneyAdvancePaymentBean.Resu> result;
    private String memberId;
    private String advancePaymentUrl;
    private Listadapter adapter;
    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_money_blance, container,
                false);
        TextView title_bar_mid = (TextView)view.findViewById(R.id.title_bar_mid);
        title_bar_mid.setText("金额流动");
        ImageView title_bar_left = (ImageView)view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        // Runs after inflation, so myMoneyBlanceLv is already set when a request callback reaches
        // process.
        ButterKnife.bind(this, view);
        // Is null when no MemberId has been stored; the value is sent as the request parameter
        // either way.
        memberId=sharedPreferences.getString("MemberId", null);
        load();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears myMoneyBlanceLv through the generated binder, so the field is null from this
        // point on.
        ButterKnife.unbind(this);
    }
    /**
     * Requests the first page. Only MemberId is sent, with no page parameter.
     */
    private void load() {
        advancePaymentUrl = "https://api.memberservice.example/Member/AdvancePayment";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new  ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, advancePaymentUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Stops when the fragment is no longer attached, because process touches
                        // views and getResources.
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        mMyMoneyAdvancePaymentBean = gson.fromJson(
                                responseInfo.result,
                                MyMoneyAdvancePaymentBean.class);
                        result = mMyMoneyAdvancePaymentBean.getResponse()
                                .getResult();
                        totalCount= mMyMoneyAdvancePaymentBean.getResponse()
                                .getTotalCount();
                        pageSize= mMyMoneyAdvancePaymentBean.getResponse()
                                .getPageSize();
                        // The list is set up only when the server reports a positive page size,
                        // which also keeps the division below from using zero.
                        if(pageSize>0){
                        // Rounds up so that a partial last page counts. For example, 25 records
                        // with pageSize 10 give 2.5, so totalpage is 3. The float cast keeps 25/10
                        // from being cut down to 2.
                        totalpage =(int)Math.ceil((float)totalCount/pageSize);
                        if (result != null) {
                            process(result);
                        }
                        }
                    }
                    // If the first request fails, the list has no adapter and refreshing stays
                    // off; a failed refresh leaves the old adapter in place.
                    @Override
                    public void onFailure(HttpException error,
                            String msg) {
                    }
                });
    }

    /**
     * Builds a new adapter on every successful load, so a pull-down refresh replaces the appended
     * pages with a fresh first page. Loading more and pull refresh are only turned on once data
     * exists.
     */
    private void process(List<MyMoneyAdvancePaymentBean.Resu> result) {
        adapter = new Listadapter(result);
        myMoneyBlanceLv.setAdapter(adapter);
        myMoneyBlanceLv.setEnableLoadingMore(true);
        myMoneyBlanceLv.setEnablePullDownRefresh(true);
        myMoneyBlanceLv.setOnRefreshListener(this);
    }

    @Override
    public void OnPullDownRefresh() {
         page = 1;
         load();
         // Ends the indicator as soon as the request is sent. The response comes later and
         // rebuilds the adapter at that point.
         myMoneyBlanceLv.onRefreshFinish();
    }

    @Override
    public void onLoadingMore() {
        // totalpage stays 0 until the first response arrives, so earlier calls end here as well.
        // With page 3 of 3, the toast is shown and no request is made.
        if (page >= totalpage) {
            myMoneyBlanceLv.onRefreshFinish();
            Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();
        } else {
            getnewdata(advancePaymentUrl);
        }
    }
    /**
     * Sends to the url argument, which onLoadingMore passes as advancePaymentUrl. The page number
     * is raised before sending, so page 1 becomes a request for page 2.
     */
    private void getnewdata(String url) {
        page++;
        advancePaymentUrl = "https://api.memberservice.example/Member/AdvancePayment";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new  ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
        String spage = String.valueOf(page);
        nameValuePairs.add(new BasicNameValuePair("page", spage));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) return;
                        // Ends the loading-more indicator before the body is parsed.
                        myMoneyBlanceLv.onRefreshFinish();
                        Gson gson = new Gson();
                        MyMoneyAdvancePaymentBean mMyMoneyAdvancePaymentBean = gson.fromJson(
                                responseInfo.result.toString(),
                                MyMoneyAdvancePaymentBean.class);
                        // Appends to the list object the adapter shares; notifyDataSetChanged then
                        // redraws the rows.
                        result.addAll(mMyMoneyAdvancePaymentBean.getResponse()
                                .getResult());
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                  if (getActivity() == null) return;
                  // Lowers page again so the next attempt asks for the same page.
                  page--;
                  myMoneyBlanceLv.onRefreshFinish();
                    }
                });
    }
    // 自定义适配器
    class Listadapter extends BaseAdapter {
        /**
         * Holds the same reference as the fragment's result field, so rows appended there appear
         * after notifyDataSetChanged.
         */
        private List<MyMoneyAdvancePaymentBean.Resu> result;
        private int count=0;
        public Listadapter(List<MyMoneyAdvancePaymentBean.Resu> result) {
            this.result = result;
        }
        @Override
        public int getCount() {
            // A null list shows as an empty list.
            return result != null ? result.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return result.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; no stable ids are derived.
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // Inflates a row and stores its views in a Holder tag only when no recycled view is
            // supplied. Recycled rows read the tag back and skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.my_data_money_list_item, null);
                mHolder = new Holder();
                mHolder.mymymoney_list_item_transactionamount = (TextView) convertView
                        .findViewById(R.id.mymymoney_list_item_transactionamount);
                mHolder.mymymoney_list_item_time = (TextView) convertView
                        .findViewById(R.id.mymymoney_item_time);
                mHolder.mymymoney_list_item = (LinearLayout) convertView
                        .findViewById(R.id.mymymoney_list_item);
                mHolder.mymymoney_item_status = (TextView) convertView
                        .findViewById(R.id.mymymoney_item_status);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            // A MoneyFlow of "0" gets the first status label, a leading "+" and dark green. Any
            // other value gets the second label, a leading "-" and red. Both branches set the
            // label, text and color, so a recycled row never keeps the previous row's style.
            if(result.get(position).getMoneyFlow().equals("0")){
                mHolder.mymymoney_item_status.setText("充值纪录");
            mHolder.mymymoney_list_item_transactionamount.setText("+"
                    + result.get(position).getMoney());
            mHolder.mymymoney_list_item_transactionamount.setTextColor(getResources().getColor(R.color.dark_green));
            }
            else{
                mHolder.mymymoney_item_status.setText("消费纪录");
                 mHolder.mymymoney_list_item_transactionamount.setText("-"
                 + result.get(position).getMoney());
                 mHolder.mymymoney_list_item_transactionamount.setTextColor(getResources().getColor(R.color.red));
            }
            String createTime = result.get(position).getCreateTime();
            // The raw CreateTime string is reformatted by StringUtils.datechange3 before it is
            // displayed.
            createTime = StringUtils.datechange3(createTime);
            mHolder.mymymoney_list_item_time.setText(createTime);
            count++;
            return convertView;
        }
    }

    /**
     * Caches the child views of one row; getView fills them, and the row's tag keeps the Holder
     * for reuse.
     */
    public class Holder {
        public LinearLayout mymymoney_list_item;
        public TextView mymymoney_list_item_transactionamount;
        public TextView mymymoney_list_item_time;
        public TextView mymymoney_item_status;
    }
}
