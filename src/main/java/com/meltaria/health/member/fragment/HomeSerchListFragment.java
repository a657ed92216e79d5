/*
 * Shows a paged list of clubs from a search, with a four-tab filter bar above it, and opens a
 * club's detail screen when a row is tapped. init registers for events, sets up the list and
 * starts four POST requests at once. Three of them fetch county and business-area data, metro data
 * and categories, and the fourth, load, fetches page one of results. Each of the three filter
 * replies stores its data and calls initVaule, which builds the filter bar only once all three
 * have arrived. Filter picks and events update shared fields (area ids, category, order type,
 * flag) and call load again, while pull-up paging through getnewdata adds later pages to the list
 * the adapter holds.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.LTextAdapter;
import com.example.view.ExpandTabView;
import com.example.view.ViewLeft;
import com.example.view.ViewMiddle;
import com.example.view.ViewRight;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.BaseApplication;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MechantListCategoryBean;
import com.meltaria.health.member.bean.MerchantListBean;
import com.meltaria.health.member.bean.ShangQuanBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The constructor the callers use takes the search arguments, so lint's fragment check is
 * suppressed. They are kept in the saved state for the empty constructor.
 */
@SuppressLint("ValidFragment")
public class HomeSerchListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener {
    private String countyId;
    private Fragment mContent;
    private ExpandTabView expandTabView;
    private ListAdapter listAdapter;
    private ArrayList<String> shangquangroups;
    private SparseArray<LinkedList<String>> shangquanchildren;
    private int page = 1;
    private String url;
    private ListAdapter adapter;
    private RefreshListView lv;
    private BitmapUtils bitmapUtils;
    /**
     * Holds the rows shown. load replaces it with page one, and getnewdata appends later pages to
     * the same object.
     */
    private List<MerchantListBean.Resu> result;
    private int totalCount;
    private int pageSize;
    /**
     * Derived from totalCount and pageSize in load's reply. It stays 0 until that reply arrives,
     * and it is not updated when the server reports a page size of 0.
     */
    private int totalpage;
    private ViewMiddle viewMiddle;
    private ViewMiddle viewMiddle1;
    private ViewRight viewleft;
    private MechantListCategoryBean mMechantListCategoryBean;
    private ViewRight viewRight;
    /**
     * The four filter views, in the order initVaule adds them. getPositon searches this list by
     * identity.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Sent as OrderType with every request. "6" is the value initVaule pairs with the last sort
     * label.
     */
    private String orderType = "6";
    /**
     * A bit set built in onEventMainThread: bit 1 for the first filter option and bit 2 for the
     * second.
     */
    private int flag;
    private ArrayList<String> ditiegroups;
    private SparseArray<LinkedList<String>> ditiechildren;
    /**
     * After an area pick, the region listener leaves at most one of metroStationId, businessAreaId
     * and countyId set. A null id is still added as a request parameter.
     */
    public String categoryId;
    public String metroStationId;
    public String businessAreaId;
    private String keyword;
    private boolean istag;
    private String inputString;

    /**
     * The Keywords value sent to the server is keyword when istag is true, and input otherwise.
     * onSaveInstanceState stores all three values so they survive re-creation.
     */
    public HomeSerchListFragment(String input, boolean istag, String keyword) {
        this.keyword = keyword;
        this.istag = istag;
        this.inputString = input;
    }

    /**
     * Used when the system re-creates the fragment. onCreate then reads the search arguments back
     * from the saved state.
     */
    public HomeSerchListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state is null on first creation, when the fields already hold the constructor's
        // values, so only a re-created instance reads them.
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("keyword");
            istag = savedInstanceState.getBoolean("istag");
            inputString = savedInstanceState.getString("inputString");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
        outState.putBoolean("istag", istag);
        outState.putString("inputString", inputString);
    }


    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        // This pairs with the unregister in onDestroy: init runs once per instance.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.group_serch_list, container, false);
        TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
        title_bar_mid.setText("会所");
        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        // The back icon pops the fragment back stack, leaving this screen.
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });

        LinearLayout empty_cart_view = (LinearLayout) view.findViewById(R.id.empty_cart_view);
        empty_cart_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) BaseApplication.getApplication().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Tapping the empty view toggles the soft keyboard, with HIDE_NOT_ALWAYS as the
                // hide flag.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        lv = (RefreshListView) view.findViewById(R.id.home_serch_listview);
        // Pull-down calls OnPullDownRefresh and pull-up calls onLoadingMore, both through this
        // fragment as the listener.
        lv.setEnableLoadingMore(true);
        lv.setEnablePullDownRefresh(true);
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        // 列表头
        expandTabView = (ExpandTabView) view.findViewById(R.id.home_serch_expandtab_view);


        // The four requests run at the same time and may answer in any order. initVaule waits for
        // all three filter replies, while load's reply fills the list on its own.
        shangquanshuju();
        ditie();
        category();
        load();
        
        
        
        return view;
    }

    @Override
    public void OnPullDownRefresh() {
        // 下拉刷新
        page = 1;
        load();
        // Ends the pull indicator right away without waiting for the reply. load's callbacks call
        // onRefreshFinish again when the request ends.
        lv.onRefreshFinish();
    }

    @Override
    public void onLoadingMore() {
        // 上拉加载
        if (page >= totalpage) {
            lv.onRefreshFinish();
        } else {
            getnewdata();
        }
    }

    private void getnewdata() {
        // The page is advanced before sending so this request asks for the next one. onFailure
        // steps it back, so the next pull-up retries the same page.
        page++;
        url = "https://api.yunhe.example/club/searchClub";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        String spage = String.valueOf(page);
        nameValuePairs.add(new BasicNameValuePair("page", spage));
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
        nameValuePairs.add(new BasicNameValuePair("BusinessAreaId", businessAreaId));
        nameValuePairs.add(new BasicNameValuePair("MetroStationId", metroStationId));
        nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
        nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
        nameValuePairs.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
        nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
        // The same Keywords choice as in load, so a later page matches the first one.
        if (istag) {
            nameValuePairs.add(new BasicNameValuePair("Keywords", keyword));
        } else {
            nameValuePairs.add(new BasicNameValuePair("Keywords", inputString));

        }
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lv.onRefreshFinish();
                Gson gson = new Gson();
                MerchantListBean mMerchantListBean = gson.fromJson(responseInfo.result.toString(),
                        MerchantListBean.class);

                // result is the same list object that process2 passed to the adapter. Appending
                // here adds the rows to what the adapter shows, and notifyDataSetChanged redraws
                // them.
                result.addAll(mMerchantListBean.getResponse().getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                page--;
                lv.onRefreshFinish();
            }
        });

    }

    protected void load() {
        // Always starts again from page 1, so a refresh or filter change drops any pages added by
        // getnewdata.
        page = 1;
        url = "https://api.yunhe.example/club/searchClub";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        if (istag) {
            System.out.println(keyword);
            nameValuePairs.add(new BasicNameValuePair("Keywords", keyword));
        } else {
            nameValuePairs.add(new BasicNameValuePair("Keywords", inputString));

        }
        nameValuePairs.add(new BasicNameValuePair("BusinessAreaId", businessAreaId));
        nameValuePairs.add(new BasicNameValuePair("MetroStationId", metroStationId));
        nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
        nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
        nameValuePairs.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
        nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lv.onRefreshFinish();
                Gson gson = new Gson();
                MerchantListBean mMerchantListBean = gson.fromJson(responseInfo.result.toString(),
                        MerchantListBean.class);
                result = mMerchantListBean.getResponse().getResult();
                // 下拉刷新之后的总条数
                totalCount = mMerchantListBean.getResponse().getTotalCount();
                // 每一页显示的个数
                pageSize = mMerchantListBean.getResponse().getPageSize();
                // Example: 45 results at 20 per page gives ceil(2.25) = 3 pages. The float cast
                // keeps the division from truncating to 2. Either way, process2 shows the first
                // page.
                if (pageSize > 0) {
                    // 总页数
                    totalpage = (int) Math.ceil((float) totalCount / pageSize);
                    process2(result);
                } else {
                    process2(result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                lv.onRefreshFinish();
            }
        });

    }

    protected void process2(List<MerchantListBean.Resu> result) {
        // A new adapter is built around the same list object that result now holds, so
        // getnewdata's appends show up in it.
        adapter = new ListAdapter(result);
        lv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 创建实例
        HomeMerchantDetailsFragment mMerchantDetailsFragment = new HomeMerchantDetailsFragment(result.get(position - 1).getId(), 1);

        // 管理器
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // 替换
        transaction.replace(R.id.id_content, mMerchantDetailsFragment);

        // 加入栈管理
        transaction.addToBackStack(null);

        transaction.commit();
    }

    public void switchContent(Fragment from, Fragment to) {
        // mContent remembers the last target, so asking for the fragment already shown does
        // nothing. Otherwise from is hidden rather than removed, and the change goes on the back
        // stack.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.id_content, to, "OK").commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Fetches the city's counties with their business areas for the region tab, filling
     * shangquangroups and shangquanchildren.
     */
    private void shangquanshuju() {
        url = "https://api.yunhe.example/area/getCountyByCity";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("City", cityid));
        nameValuePairs.add(new BasicNameValuePair("includeBusinessArea", "true"));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                ShangQuanBean mShangQuanBean = gson.fromJson(responseInfo.result, ShangQuanBean.class);
                List<com.meltaria.health.member.bean.ShangQuanBean.Resu> result2 = mShangQuanBean.getResponse()
                        .getResult();

                shangquangroups = new ArrayList<String>();
                shangquanchildren = new SparseArray<LinkedList<String>>();
                // 县
                for (int i = 0; i < result2.size(); i++) {
                    shangquangroups.add(result2.get(i).getName());
                }
                // 商圈
                for (int j = 0; j < result2.size(); j++) {
                    LinkedList<String> tItem = new LinkedList<String>();
                    List<ShangQuanBean.Business> businessAreaList = result2.get(j).getBusinessAreaList();
                    // Each county's child list starts with an entry for the whole county: the "全部"
                    // prefix plus the county id. For a county with id 12 this is "全部12", which the
                    // region listener turns into countyId "12". Business areas follow as name plus
                    // id.
                    tItem.add("全部" + result2.get(j).getId());
                    if (businessAreaList != null) {
                        for (int i = 0; i < businessAreaList.size(); i++) {
                            ShangQuanBean.Business business = businessAreaList.get(i);
                            tItem.add(business.getName() + business.getId());

                        }
                    }
                    // Children are keyed by county index, so key j holds the entries for group j
                    // in shangquangroups.
                    shangquanchildren.put(j, tItem);
                }
                // Each of the three filter replies calls this. Only the call made after the last
                // of them has stored its data gets past initVaule's checks.
                initVaule();
            }

            // On failure shangquanchildren stays null, which keeps initVaule from building the
            // filter bar.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    // 地铁
    private void ditie() {
        // Metro lines reuse ShangQuanBean. Each line is a group, and its stations, read from
        // getMetroStationList, are the children. There is no whole-line entry, so a metro pick
        // only ever sets metroStationId.
        url = "https://api.yunhe.example/metro/getMetroLineByCity";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Cityid", cityid));
        nameValuePairs.add(new BasicNameValuePair("includeStation", "true"));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                ShangQuanBean mShangQuanBean = gson.fromJson(responseInfo.result, ShangQuanBean.class);
                List<com.meltaria.health.member.bean.ShangQuanBean.Resu> result2 = mShangQuanBean.getResponse()
                        .getResult();

                ditiegroups = new ArrayList<String>();
                ditiechildren = new SparseArray<LinkedList<String>>();
                // 线路
                for (int i = 0; i < result2.size(); i++) {
                    ditiegroups.add(result2.get(i).getName());
                }
                // 站点
                for (int j = 0; j < result2.size(); j++) {
                    LinkedList<String> tItem = new LinkedList<String>();
                    List<ShangQuanBean.Business> businessAreaList = result2.get(j).getMetroStationList();
                    if (businessAreaList != null) {
                        for (int i = 0; i < businessAreaList.size(); i++) {
                            ShangQuanBean.Business business = businessAreaList.get(i);
                            tItem.add(business.getName() + business.getId());
                        }
                    }
                    ditiechildren.put(j, tItem);
                }
                initVaule();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    // 获取商品分类信息
    private void category() {
        // Fetches all product categories. initVaule later keeps only the top-level ones for the
        // left tab.
        String url = "https://api.yunhe.example/category/getProductCategory";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                mMechantListCategoryBean = gson.fromJson(responseInfo.result, MechantListCategoryBean.class);
                initVaule();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                lv.onRefreshFinish();
            }
        });
    }

    private void initVaule() {
        if (getActivity() == null) return; // the screen was left before the reply
        // 三个请求都返回后才初始化筛选栏
        if (mMechantListCategoryBean == null || shangquanchildren == null || ditiechildren == null) {
            return;
        }
        //左列表数据
        List<com.meltaria.health.member.bean.MechantListCategoryBean.Resu> result2 = mMechantListCategoryBean
                .getResponse().getResult();
        ArrayList<String> groups = new ArrayList<String>();
        ArrayList<Integer> groupIds = new ArrayList<Integer>();
        for (int i = 0; i < result2.size(); i++) {
            // Only categories with pid 0 go into the left tab. The label is name plus id, and the
            // id is kept in groupIds at the same index.
            if (result2.get(i).getPid() == 0) {
                groups.add(result2.get(i).getName() + result2.get(i).getId());
                groupIds.add(result2.get(i).getId());
            }
        }
        String[] leftstring = new String[groups.size()];
        String[] leftid = new String[groups.size()];
        int index = 0;
        // index always equals i, so leftstring and leftid stay parallel: entry k's label and id
        // belong to the same category.
        for (int i = 0; i < groups.size(); i++) {
            leftstring[index] = groups.get(i);
            leftid[index] = String.valueOf(groupIds.get(i));
            index++;
        }
        System.out.println();
        viewleft = new ViewRight(getActivity(), leftstring, leftid);

        // 初始化
        viewMiddle1 = new ViewMiddle(getActivity(), shangquanchildren, shangquangroups, true, ditiechildren, ditiegroups);

        String[] leftArrayname = {"默认排序", "人气最高", "销量最高", "最新加盟", "距离最近"};
        // Each sort label is paired by index with the value its listener passes as orderType.
        String[] leftArrayvaule = {"0", "3", "4", "5", "6"};
        viewRight = new ViewRight(getActivity(), leftArrayname, leftArrayvaule);

        // 筛选：无需预约、支持上门
        String[] left = {"无需预约", "支持上门"};
        String[] leftvu = {"1", "2"};
        // No listener is set on this view here. The flag is computed instead in onEventMainThread
        // from LTextAdapter.isSelected.
        ViewLeft rViewLeft = new ViewLeft(getActivity(), left, leftvu);

        mViewArray.add(viewleft);
        mViewArray.add(viewMiddle1);
        mViewArray.add(viewRight);
        mViewArray.add(rViewLeft);

        // One title for each view in mViewArray, added in the same order as the views.
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("服务分类");
        mTextArray.add("区域");
        mTextArray.add("智能排序");
        mTextArray.add("筛选");

        expandTabView.setValue(mTextArray, mViewArray);
        initListener();

    }

    private void initListener() {
        viewMiddle1.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String showText, boolean isbunisse) {
                // Drops everything up to the last non-digit, leaving the id appended to the label:
                // "全部305" becomes "305", and digits in the name are dropped too, so "A1B2"
                // becomes "2".
                String selectedId = showText.replaceAll(".*\\D", "");
                // The area branch keeps either the county or the business area, chosen by the "全部"
                // prefix, and clears the metro id. The metro branch clears both area ids. After
                // each pick, at most one of the three ids is non-null.
                if (isbunisse) {
                    if (showText.contains("全部")) {
                        businessAreaId = null;
                        countyId = selectedId;

                    } else {
                        countyId = null;
                        businessAreaId = selectedId;
                    }
                    metroStationId = null;
                } else {
                    countyId = null;
                    businessAreaId = null;
                    metroStationId = selectedId;
                }

                // load resends page one with the new ids, then onRefresh closes the open dropdown.
                load();
                onRefresh(viewleft, selectedId);

            }
        });

        viewleft.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String value, String showText) {
                // The first argument is the category id, the second its label.
                categoryId = value;

                load();
                onRefresh(viewleft, showText);

            }
        });

        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String value, String showText) {
                // value is the OrderType paired with the label in initVaule, for example "0" for
                // the first sort option.
                orderType = value;

                load();
                onRefresh(viewRight, showText);
            }
        });

    }

    private void onRefresh(View view, String showText) {
        // Closes the open dropdown. getPositon's index is computed but not kept.
        expandTabView.onPressBack();
        getPositon(view);
    }

    /**
     * Returns the view's index in mViewArray, compared by identity, or -1 when the view is not
     * there.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * EventBus calls this on the main thread for each posted EventbusInter. The two checkbox
     * states are combined into bits: first alone gives 1, second alone 2, both 3, neither 0. load
     * then sends the new Flag.
     */
    public void onEventMainThread(EventbusInter event) {
        Map<Integer, Boolean> isSelected = LTextAdapter.isSelected;

        Boolean flag1 = isSelected.get(0);
        Boolean flag2 = isSelected.get(1);

        flag = 0;
        if (flag1) {
            flag = flag | 1;
        }
        if (flag2) {
            flag = flag | 2;
        }
        load();
        expandTabView.onPressBack();
    }


    /**
     * Shows the club rows. It keeps whatever list it is given, so changes to that list appear
     * after notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {
        private List<MerchantListBean.Resu> result;

        public ListAdapter(List<MerchantListBean.Resu> result) {
            this.result = result;
        }

        @Override
        public int getCount() {
            // result is null until load's first reply, and a null list shows zero rows.
            return result !=null ?result.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. onItemClick uses the row position instead.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // The child views are looked up once per new row and kept in a Holder tag, so a reused
            // row skips findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.merchantlist_item, null);
                mHolder = new Holder();
                mHolder.img = (ImageView) convertView.findViewById(R.id.merchantlist_item_img);
                mHolder.name = (TextView) convertView.findViewById(R.id.merchantlist_item_name);
                mHolder.merchantlist_item_OrderQuantity = (TextView) convertView
                        .findViewById(R.id.merchantlist_item_OrderQuantity);
                mHolder.merchantlist_item_Distance = (TextView) convertView
                        .findViewById(R.id.merchantlist_item_Distance);
                mHolder.adds = (TextView) convertView.findViewById(R.id.merchantlist_item_adds);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            MerchantListBean.Resu resu = result.get(position);
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            // Loads the club's photo asynchronously into the row's image.
            bitmapUtils.display(mHolder.img, resu.getPhoto());
            mHolder.name.setText(resu.getName());
            mHolder.merchantlist_item_OrderQuantity.setText(resu.getOrderQuantity() + "人去过");
            mHolder.adds.setText(resu.getAddress());
            double distance = resu.getDistance();
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 2.346
            // becomes "2.35km" and 2.0 becomes "2km".
            DecimalFormat df = new DecimalFormat("#.##");
            String format = df.format(distance);
            mHolder.merchantlist_item_Distance.setText(format+ "km");
            return convertView;
        }
    }

    /**
     * Caches the text and image views of one row. It is stored as the row view's tag.
     */
    public class Holder {
        public TextView merchantlist_item_Distance;
        public TextView merchantlist_item_OrderQuantity;
        public TextView name;
        public ImageView img;
        public TextView adds;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open dropdown before the view goes away.
        expandTabView.onPressBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
   
}
