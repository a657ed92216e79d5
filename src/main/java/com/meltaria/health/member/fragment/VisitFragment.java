/*
 * Shows two switchable lists, service technicians and in-store products, each filled by POST
 * searches that send the city, the location and the current filter fields, then parse the reply
 * with Gson and hand it to an adapter. Three more requests fetch areas with business areas, metro
 * lines with stations, and product categories; initVaule waits until all three have arrived, then
 * builds the drop-down tabs of expandTabView and attaches their selection listeners. The filter
 * fields and flag are shared state read by every search request. A tab selection or an EventBus
 * event resets the page of the visible list to 1 and reloads it; isshowt picks which list that is.
 * load and tload replace a list and compute its page count, while getnewdata and tgetnewdata
 * append the next page.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.HomeSerchListBean;
import com.meltaria.health.member.bean.MechantListCategoryBean;
import com.meltaria.health.member.bean.ServiceProductorTechnicianBean;
import com.meltaria.health.member.bean.ShangQuanBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.util.SegmentView;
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

public class VisitFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener {
    /**
     * Product list, shown when the segment index is 1.
     */
    private RefreshListView product_list_lv;
    /**
     * Technician list, shown at start because isshowt begins true.
     */
    private RefreshListView home_technician_listview;
    /**
     * Rebuilt by each tload; it keeps a reference to the result2 list it was built with.
     */
    private TListAdapter tadapter;
    /**
     * Reads result1 through the outer field, so replacing result1 changes what it shows.
     */
    private ListAdapter adapter;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    private ViewLeft viewLeft;
    private ImageLoader imageLoader;
    /**
     * Both coordinates come as strings from the "information" preferences; they are null when
     * nothing was stored. load sends these fields, while the other searches call longitude() and
     * latitude().
     */
    private String latitude;
    private String longitude;
    private static String pidid;
    /**
     * Filter fields: null means the filter is left out. Listeners set them and a segment switch
     * clears them.
     */
    public String categoryId;
    public String businessAreaId;
    public String metroStationId;
    /**
     * Shared by both lists' first-page loads; each load overwrites it before computing its own
     * page count.
     */
    private int totalCount;
    /**
     * Written by getnewdata, tgetnewdata, shangquanshuju and ditie; load, tload and category use a
     * local url and leave this field unchanged.
     */
    private String url;

    private String countyId;
    /**
     * Page size of the last first-page reply, product or technician, whichever came last.
     */
    private int pageSize;
    /**
     * Page counts: totalpage belongs to products, ttotalpage to technicians. For example 45
     * results at 10 per page give 5.
     */
    private int totalpage;
    private int ttotalpage;
    /**
     * One of the codes "0" to "4" set by the sort tab.
     */
    private String orderType;
    private ViewRight viewleft;

    private ViewMiddle viewMiddle1;
    /**
     * Bit mask sent as "Flag": 1 for the first option, 2 for the second, 3 for both, 0 for none.
     */
    private int flag;
    /**
     * Product rows: load replaces them, getnewdata appends to them, and ListAdapter and
     * onItemClick read them.
     */
    private List<HomeSerchListBean.Resu> result1;
    /**
     * Technician rows: tload replaces them, tgetnewdata appends to them, and the row click reads
     * them.
     */
    private List<ServiceProductorTechnicianBean.Result> result2;
    private ServiceProductorTechnicianBean mServiceProductorTechnicianBean;

    /**
     * 1-based page numbers, one for each list.
     */
    private int tpage = 1;
    private int page = 1;
    /**
     * Never changed in this class, so process always builds a new adapter.
     */
    private boolean notify = true;
    public HomeSerchListBean mHomeSerchListBean;
    /**
     * Tab content views in tab order, handed to expandTabView; getPositon looks views up here.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private ExpandTabView expandTabView;
    /**
     * Group names by index; each child list sits in the SparseArray under its group's index.
     */
    private ArrayList<String> shangquangroups;
    private SparseArray<LinkedList<String>> shangquanchildren;
    private ArrayList<String> ditiegroups;
    private SparseArray<LinkedList<String>> ditiechildren;
    /**
     * Null until the category request succeeds, which keeps initVaule from building tabs.
     */
    private MechantListCategoryBean mMechantListCategoryBean;

    /**
     * Inflates the layout and reads the coordinates, then wires both lists and the segment switch.
     * It starts the three filter-data requests and finally loads the first technician page.
     */
    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        // Registration is paired with the unregister in onDestroy: init runs once per instance.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.home_visit, container, false);

        // sharedPreferences is a field that is not declared in this class; it is assigned here
        // before the coordinates are read.
        sharedPreferences = getActivity().getSharedPreferences("information",
                Context.MODE_PRIVATE);
        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Popping the back stack returns to the fragment this screen was added over.
                fragmentManager.popBackStack();
            }
        });
        longitude = sharedPreferences.getString("longitude", null);
        latitude = sharedPreferences.getString("latitude", null);
        home_technician_listview = (RefreshListView) view.findViewById(R.id.home_technician_listview);
        // Pull-down reloads page 1; load-more fetches the next page until ttotalpage is reached.
        home_technician_listview.setEnableLoadingMore(true);
        home_technician_listview.setEnablePullDownRefresh(true);
        home_technician_listview.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadingMore() {
                // Once the last known page has been reached, nothing is requested and only the
                // loading footer is closed.
                if (tpage >= ttotalpage) {
                    home_technician_listview.onRefreshFinish();
                    Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();

                } else {
                    tgetnewdata(url);
                }

            }

            @Override
            public void OnPullDownRefresh() {
                // The footer is closed right after sending, because tload's callback never calls
                // onRefreshFinish.
                tpage = 1;
                tload();
                home_technician_listview.onRefreshFinish();

            }
        });
        home_technician_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of result2, so position 1 opens result2.get(0); the
                // id, the shop id and 1 are passed on.
                ServiceTechnicianDetailsFragment mServiceTechnicianDetailsFragment=new ServiceTechnicianDetailsFragment(result2.get(position-1).getId(),result2.get(position-1).getShopId(),1);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Replacing id_content and adding to the back stack lets the title bar's back
                // button return here.
                transaction.replace(R.id.id_content, mServiceTechnicianDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();


            }
        });
        product_list_lv = (RefreshListView) view.findViewById(R.id.home_visit_listview);


        product_list_lv.setEnableLoadingMore(true);
        product_list_lv.setEnablePullDownRefresh(true);
        product_list_lv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadingMore() {
                // Stops at the last page, as the technician list does.
                if (page >= totalpage) {
                    product_list_lv.onRefreshFinish();
                    Toast.makeText(getActivity(), "以无数据", Toast.LENGTH_LONG).show();

                } else {
                    getnewdata(url);
                }

            }

            @Override
            public void OnPullDownRefresh() {
                // Reset to the first page; load then replaces result1 and totalpage.
                page = 1;
                load();
                product_list_lv.onRefreshFinish();

            }
        });


        // Product taps are handled by this fragment's onItemClick.
        product_list_lv.setOnItemClickListener(this);
        expandTabView = (ExpandTabView) view.findViewById(R.id.home_visit_view);
        SegmentView ssv = (SegmentView) view.findViewById(R.id.home_visit_segmentview);

        ssv.setOnIndexChangedListener(new SegmentView.OnIndexChangedListener() {
            @Override
            public void onChanged(SegmentView view, int index) {
                // A segment switch clears every filter and the flag, so the newly shown list
                // starts unfiltered.
                flag = 0;
                categoryId = null;
                businessAreaId = null;
                metroStationId = null;
                orderType = null;
                countyId = null;
                // Index 0 only swaps visibility; the technician list keeps its last loaded results
                // without a new request.
                if (index == 0) {//服务人员切换
                    home_technician_listview.setVisibility(View.VISIBLE);
                    product_list_lv.setVisibility(View.GONE);
                    isshowt = true;

                }
                // inload is always true, so switching to index 1 always reloads products from page
                // 1.
                if (index == 1) {//服务到店切换
                    boolean inload = true;
                    if (inload){
                        page = 1;
                        load();
                    }
                    home_technician_listview.setVisibility(View.GONE);
                    product_list_lv.setVisibility(View.VISIBLE);
                    isshowt = false;

                }

            }
        });

        // Shared image loader used by TListAdapter for technician photos.
        imageLoader = ImageLoader.getInstance();
        // The three filter requests run at the same time; whichever reply comes last lets
        // initVaule build the tabs.
        shangquanshuju();
        ditie();
        category();

        // Fills the technician list, which is the one visible at start.
        tload();
        return view;
    }

    /**
     * Requests the page after the current one with the current filters and appends the rows to
     * result1.
     */
    protected void getnewdata(String url2) {

        // The page counter is advanced before sending, so the request asks for the next page. A
        // failed request takes it back.
        page++;
        // The endpoint is fixed here and also stored in the url field.
        url = "https://api.health-service.example/visit/searchProduct";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 第一个参数是key，第二个参数是数据
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        String spage = String.valueOf(page);
        nameValuePairs.add(new BasicNameValuePair("page", spage));
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
        nameValuePairs.add(new BasicNameValuePair("BusinessAreaId", businessAreaId));
        nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
        nameValuePairs.add(new BasicNameValuePair("MetroStationId", metroStationId));
        nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
        nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
        // The flag bits are sent as a decimal string, e.g. "3" when both options are selected.
        nameValuePairs.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return; // the screen was left before the reply
                product_list_lv.onRefreshFinish();
                // 处理返回内容的json
                Gson gson = new Gson();
                HomeSerchListBean mHomeSerchListBean = gson
                        .fromJson(responseInfo.result.toString(),
                                HomeSerchListBean.class);
                // Appending to the list the adapter reads, then notifying, keeps the rows already
                // on screen and adds the new ones below.
                result1.addAll(mHomeSerchListBean.getResponse().getResult());

               adapter.notifyDataSetChanged();
                // With all filter data present, initVaule builds the tab views and listeners
                // again; setValue still runs only once, because of issetValue.
                initVaule();


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                product_list_lv.onRefreshFinish();
                // Undoing the increment makes the next load-more ask for the same page again.
                page--;

            }
        });


    }
    /**
     * Same flow as getnewdata, for technicians: tpage goes up before sending and down again on
     * failure.
     */
    protected void tgetnewdata(String url2) {
        tpage++;
        url = "https://api.health-service.example/visit/searchTechnician";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 第一个参数是key，第二个参数是数据
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        String spage = String.valueOf(tpage);
        nameValuePairs.add(new BasicNameValuePair("page", spage));
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
        nameValuePairs.add(new BasicNameValuePair("BusinessAreaId", businessAreaId));
        nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
        nameValuePairs.add(new BasicNameValuePair("MetroStationId", metroStationId));
        nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
        nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
        nameValuePairs.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return; // the screen was left before the reply
                home_technician_listview.onRefreshFinish();
                // 处理返回内容的json
                Gson gson = new Gson();
                ServiceProductorTechnicianBean mServiceProductorTechnicianBean = gson
                        .fromJson(responseInfo.result.toString(),
                                ServiceProductorTechnicianBean.class);
                // result2 is the same list tadapter was built with, so the new rows show after
                // notifying.
                result2.addAll(mServiceProductorTechnicianBean.getResponse().getResult());

                tadapter.notifyDataSetChanged();
                initVaule();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                home_technician_listview.onRefreshFinish();
                tpage--;
            }
        });

    }

    /**
     * Loads the product page held in page, usually 1 after a reset, replaces result1 and
     * recomputes totalpage.
     */
    private void load() {
        String url = "https://api.health-service.example/visit/searchProduct";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 第一个参数是key，第二个参数是数据
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        // The raw coordinate fields are sent here, not longitude() and latitude().
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
        nameValuePairs.add(new BasicNameValuePair("BusinessAreaId", businessAreaId));
        nameValuePairs.add(new BasicNameValuePair("MetroStationId", metroStationId));
        nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
        nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
        nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
        nameValuePairs.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
        String spage = String.valueOf(page);
        nameValuePairs.add(new BasicNameValuePair("page", spage));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 处理返回内容的json
                Gson gson = new Gson();
                mHomeSerchListBean = gson
                        .fromJson(responseInfo.result,
                                HomeSerchListBean.class);

                // Page count rounds up: 41 results at 10 per page give ceil(4.1) = 5.
                totalCount = mHomeSerchListBean.getResponse().getTotalCount();
                pageSize = mHomeSerchListBean.getResponse().getPageSize();
                // When pageSize is zero or less, the division is skipped and totalpage keeps its
                // last value.
                if (pageSize > 0) {
                    totalpage = (int) Math.ceil((float)totalCount/pageSize);
                }
                // process installs the new rows.
                process(mHomeSerchListBean);
            }

            // On failure the list, page and totalpage stay as they were.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    /**
     * Swaps in the first-page rows and attaches a fresh adapter, which resets the list to the new
     * data.
     */
    protected void process(HomeSerchListBean mHomeSerchListBean) {
        result1 = mHomeSerchListBean.getResponse().getResult();
        if (notify) {
            adapter = new ListAdapter();
            product_list_lv.setAdapter(adapter);

            product_list_lv.setOnItemClickListener(this);
        } else {

            adapter.notifyDataSetChanged();
        }
    }

    /***
     * 商圈
     */

    private void shangquanshuju() {
        // Fetches the city's counties with their business areas and turns them into the group and
        // child lists of the area tab.
        url = "https://api.health-service.example/area/getCountyByCity";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 第一个参数是key，第二个参数是数据
        nameValuePairs.add(new BasicNameValuePair("City", cityid));
        nameValuePairs.add(new BasicNameValuePair("includeBusinessArea", "true"));
        params.addBodyParameter(nameValuePairs);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return; // the screen was left before the reply
                // 处理返回内容的json
                Gson gson = new Gson();
                ShangQuanBean mShangQuanBean = gson
                        .fromJson(responseInfo.result,
                                ShangQuanBean.class);
                List<ShangQuanBean.Resu> result2 = mShangQuanBean.getResponse().getResult();

                // The lists are created only on success, so a failed request leaves them null and
                // initVaule keeps waiting.
                shangquangroups = new ArrayList<String>();
                shangquanchildren = new SparseArray<LinkedList<String>>();
                for (int i = 0; i < result2.size(); i++) {
                    shangquangroups.add(result2.get(i).getName());

                }
                for (int j = 0; j < result2.size(); j++) {
                    LinkedList<String> tItem = new LinkedList<String>();
                    List<ShangQuanBean.Business> businessAreaList = result2.get(j).getBusinessAreaList();
                    // Each county's first child is "全部" plus the county id, e.g. "全部12"; a
                    // business area becomes its name followed by its id. The area listener uses
                    // the "全部" text to decide between countyId and businessAreaId.
                    tItem.add("全部" + result2.get(j).getId());
                    if (businessAreaList != null) {
                        for (int i = 0; i < businessAreaList.size(); i++) {
                            ShangQuanBean.Business business = businessAreaList.get(i);
                            tItem.add(business.getName() + business.getId());
                        }
                    }
                    // Keyed by group index j, so children line up with shangquangroups.
                    shangquanchildren.put(j, tItem);

                }
                initVaule();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    /****
     * 地铁
     */
    private void ditie() {
        // Fetches metro lines with their stations, parsed with the same bean as the areas; it has
        // no "全部" entry, and its city key is "Cityid".
        url = "https://api.health-service.example/metro/getMetroLineByCity";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 第一个参数是key，第二个参数是数据
        nameValuePairs.add(new BasicNameValuePair("Cityid", cityid));
        nameValuePairs.add(new BasicNameValuePair("includeStation", "true"));
        params.addBodyParameter(nameValuePairs);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return; // the screen was left before the reply
                // 处理返回内容的json
                Gson gson = new Gson();
                ShangQuanBean mShangQuanBean = gson
                        .fromJson(responseInfo.result,
                                ShangQuanBean.class);
                List<ShangQuanBean.Resu> result2 = mShangQuanBean.getResponse().getResult();

                ditiegroups = new ArrayList<String>();
                ditiechildren = new SparseArray<LinkedList<String>>();
                for (int i = 0; i < result2.size(); i++) {
                    ditiegroups.add(result2.get(i).getName());

                }
                for (int j = 0; j < result2.size(); j++) {
                    LinkedList<String> tItem = new LinkedList<String>();
                    List<ShangQuanBean.Business> businessAreaList = result2.get(j).getMetroStationList();
                    if (businessAreaList != null) {
                        for (int i = 0; i < businessAreaList.size(); i++) {
                            ShangQuanBean.Business business = businessAreaList.get(i);
                            // Station name followed by its id, the form initListener strips back
                            // to the id.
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

    /**
     * Fetches all product categories without parameters and stores them for initVaule.
     */
    private void category() {
        String url = "https://api.health-service.example/category/getProductCategory";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) return; // the screen was left before the reply
                // 处理返回内容的json
                Gson gson = new Gson();
                mMechantListCategoryBean = gson
                        .fromJson(responseInfo.result,
                                MechantListCategoryBean.class);
                initVaule();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed category request closes any open refresh on the product list.
                product_list_lv.onRefreshFinish();
            }
        });
    }

    /**
     * Lets expandTabView.setValue run only the first time the tabs are built.
     */
    boolean issetValue=true;
    /**
     * Builds the tab views only once the categories, areas and metro lines are all present;
     * otherwise it returns without doing anything.
     */
    private void initVaule() {
        if (mMechantListCategoryBean != null&&shangquanchildren!=null&&ditiechildren!=null) {

            List<MechantListCategoryBean.Resu> result2 = mMechantListCategoryBean.getResponse().getResult();

            ArrayList<String> groups = new ArrayList<String>();
            SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
            for (int i = 0; i < result2.size(); i++) {


                // Categories with pid 0 become groups, in reply order.
                if (result2.get(i).getPid() == 0) {
                    groups.add(result2.get(i).getName());
                }

            }
            // Pass i gathers the categories whose pid equals i and stores them under group i - 1;
            // pass 0 gathers nothing and is skipped. For example a child with pid 2, name "Spa"
            // and id 7 becomes "Spa 7" under group index 1.
            for (int i = 0; i <= groups.size(); i++) {
                LinkedList<String> tItem = new LinkedList<String>();
                for (int j = 0; j < result2.size(); j++) {
                    if (result2.get(j).getPid() != 0 && result2.get(j).getPid() == i) {
                        tItem.add(result2.get(j).getName() + " " + result2.get(j).getId());
                    }
                }
                if (i != 0)
                    children.put(i - 1, tItem);

            }
/*
* 服务分类子列表
*/
            viewMiddle = new ViewMiddle(getActivity(), children, groups, false);
 /*
 * 商圈等listview子列表
 */
            viewMiddle1 = new ViewMiddle(getActivity(), shangquanchildren, shangquangroups, true,ditiechildren,ditiegroups);
/*
 * 智能排序
 */
            String[] items = new String[]{"默认排序","人气最高", "价格最低", "单量最高","距离最近"};
            // Codes in the same order as the sort labels; the chosen code becomes orderType.
            String[] itemsVaule = new String[]{"0","1", "2", "3","4"};
            //需要将key传入
            String[] items1 = new String[]{"无需预约", "支持上门"};
            // Values for the two filter options; the selection reaches this fragment through
            // LTextAdapter.isSelected and the EventBus event, not through a listener here.
            String[] itemsVaule1 = new String[]{"1","2"};
            viewRight = new ViewRight(getActivity(), items, itemsVaule);
            ViewLeft rViewLeft = new ViewLeft(getActivity(), items1,itemsVaule1);


            // The tab order (category, area, sort, filter) must match the labels in mTextArray.
            mViewArray.add(viewMiddle);
            mViewArray.add(viewMiddle1);
            mViewArray.add(viewRight);
            mViewArray.add(rViewLeft);
            ArrayList<String> mTextArray = new ArrayList<String>();
            mTextArray.add("服务分类");
            mTextArray.add("区域");
            mTextArray.add("智能排序");
            mTextArray.add("筛选");
            if (issetValue){
            expandTabView.setValue(mTextArray, mViewArray);
                issetValue=false;
            }
        // Runs each time the tabs are built, so the listeners are attached to the newest views.
        initListener();

        }
    }


    /**
     * Connects the area, category and sort tabs to the filter fields; each choice reloads page 1
     * of the visible list.
     */
    private void initListener() {
        viewMiddle1.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void getValue(String showText, boolean isbunisse) {

                // Deletes every non-digit that does not follow a digit: "全部12" becomes "12", "Spa
                // 7" becomes "7". A non-digit that follows a digit stays, so "A1B2" becomes "1B2".
                String showt = showText.replaceAll("(?<!\\d)\\D", "");

                // true for an area choice, false for a metro station; area and station filters
                // exclude each other.
                if (isbunisse) {
                    if (!showText.contains("全部")) {
                        countyId = null;
                        businessAreaId = showt;
                    } else {
                        businessAreaId = null;
                        countyId = showt;
                    }
                    metroStationId=null;
                } else {
                    countyId = null;
                    businessAreaId = null;
                    metroStationId=showt;

                }
                // isshowt decides which list to reload, so the filter applies only to the visible
                // one.
                if (isshowt) {

                    tpage=1;
                    tload();
                } else {
                    page=1;
                    load();
                }

                onRefresh(viewleft, showt);
            }
        });
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void getValue(String showText, boolean isbunisse) {
                // Keeps only the trailing id of a "name id" category entry.
                String showt = showText.replaceAll("(?<!\\d)\\D", "");
                categoryId=showt;
                if (isshowt) {
                    tpage=1;
                    tload();
                } else {
                    page=1;
                    load();
                }


                onRefresh(viewleft, showt);
            }
        });
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                // The value passed as distance is the sort code from itemsVaule.
                orderType = distance;

                if (isshowt) {

                    tpage=1;
                    tload();
                } else {
                    page=1;
                    load();
                }
                onRefresh(viewRight, showText);

            }


        });

    }

    /**
     * Closes the open drop-down and shows the chosen text as a short toast.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        getPositon(view);
        System.out.println("");
        Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT).show();
    }


    /**
     * Finds a view by identity in mViewArray and returns -1 when it is not there.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open drop-down as the view goes away.
        expandTabView.onPressBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in init.
        EventBus.getDefault().unregister(this);
    }

    /****
     * 到门
     */
    public boolean isshowt = true;

    /**
     * Loads the technician list, replacing result2 and recomputing ttotalpage. Unlike load, it
     * sends no page parameter.
     */
    private void tload() {
        String url = "https://api.health-service.example/visit/searchTechnician";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 构造Post上传参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 第一个参数是key，第二个参数是数据
        nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
        nameValuePairs.add(new BasicNameValuePair("OrderType", orderType));
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude()));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude()));
        nameValuePairs.add(new BasicNameValuePair("BusinessAreaId", businessAreaId));
        nameValuePairs.add(new BasicNameValuePair("MetroStationId", metroStationId));
        nameValuePairs.add(new BasicNameValuePair("CountyId", countyId));
        nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
        nameValuePairs.add(new BasicNameValuePair("Flag", String.valueOf(flag)));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 处理返回内容的json
                Gson gson = new Gson();
                mServiceProductorTechnicianBean = gson
                        .fromJson(responseInfo.result.toString(),
                                ServiceProductorTechnicianBean.class);
                // The new list is handed to process2, and the adapter keeps this exact list for
                // later appends.
                result2 = mServiceProductorTechnicianBean
                        .getResponse().getResult();
                totalCount = mServiceProductorTechnicianBean.getResponse().getTotalCount();
                pageSize = mServiceProductorTechnicianBean.getResponse().getPageSize();
                if (pageSize > 0) {
                    // Same rounding as the product list, kept apart from its totalpage.
                    ttotalpage = (int) Math.ceil((float) totalCount / pageSize);
                }
                process2(result2);

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * A new adapter on the list resets the technician list to the new rows.
     */
    protected void process2(List<ServiceProductorTechnicianBean.Result> result2) {
        tadapter = new TListAdapter(result2);
        home_technician_listview.setAdapter(tadapter);
    }

    /**
     * EventBus calls this on the main thread. It turns the two options in LTextAdapter.isSelected
     * into flag bits and reloads the visible list from page 1. Keys 0 and 1 must be present,
     * because their Boolean values are unboxed.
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

        if (isshowt) {
            tpage=1;
            tload();
        } else {
            page=1;
            load();
        }
        // Closes the filter drop-down after applying the choice.
        expandTabView.onPressBack();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same position offset as the technician list: position 1 opens result1.get(0).
        GroupListdetailsFragment mGroupListdetailsFragment=new GroupListdetailsFragment(String.valueOf(result1.get(position-1).getId()),1);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_content, mGroupListdetailsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Cached views of one product row, kept as the row's tag.
     */
    public class Holder {
        public ImageView img;
        public TextView name;
        public TextView price;
        public TextView buyinfo_list_item_shopprice;
        public TextView buyinfo_list_item_TodayOrderQuantity;
        public TextView one_list_item_distance;

    }

    /**
     * Product rows drawn from result1; an empty list shows nothing when result1 is null.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return result1 != null ? result1.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return result1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // A new row is inflated and its views cached only when there is no view to reuse.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.group_serch_list_item, null);
                mHolder = new Holder();
                mHolder.img = (ImageView) convertView
                        .findViewById(R.id.buyinfo_list_item_img);

                mHolder.name = (TextView) convertView
                        .findViewById(R.id.buyinfo_list_item_name);
                mHolder.price = (TextView) convertView
                        .findViewById(R.id.buyinfo_list_item_price);
                mHolder.buyinfo_list_item_shopprice = (TextView) convertView
                        .findViewById(R.id.buyinfo_list_item_shopprice);
                mHolder.buyinfo_list_item_TodayOrderQuantity = (TextView) convertView
                        .findViewById(R.id.buyinfo_list_item_TodayOrderQuantity);
                mHolder.one_list_item_distance = (TextView) convertView
                        .findViewById(R.id.one_list_item_distance);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            HomeSerchListBean.Resu resu = result1.get(position);
            // A BitmapUtils is created for each row to load the product photo.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(mHolder.img, resu.getPhoto());
            mHolder.name.setText(resu.Name);
            mHolder.name.getPaint().setFakeBoldText(true);
            mHolder.price.setText(resu.OrderPrice);
            mHolder.buyinfo_list_item_shopprice.setText(String.valueOf(resu.getShopPrice()));
            // Draws the shop price struck through, next to the order price.
            mHolder.buyinfo_list_item_shopprice.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 删除线。
            mHolder.buyinfo_list_item_TodayOrderQuantity.setText("已售"
                    + resu.getOrderQuantity() + "份");
            double distance = resu.getDistance();
            // At most two decimals, so 1.236 shows "1.24km", 3.5 shows "3.5km" and 2.0 shows
            // "2km".
            DecimalFormat df = new DecimalFormat("#.##");
            String format = df.format(distance);
            mHolder.one_list_item_distance.setText(format + "km");
            return convertView;
        }
    }


    /**
     * Cached views of one technician row.
     */
    public class THolder {

        public CircleImageView cV;
        public TextView name;
        public RatingBar rb;
        public TextView positionalTitle;
        public TextView age;
        public TextView orderQuantity;
        public TextView jobNumber;
    }

    /**
     * Draws the list it was given; because it keeps the reference, later appends to that list show
     * after notifying.
     */
    class TListAdapter extends BaseAdapter {
        private List<ServiceProductorTechnicianBean.Result> result;

        public TListAdapter(List<ServiceProductorTechnicianBean.Result> result) {
            this.result = result;
        }

        @Override
        public int getCount() {
            return result != null ? result.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's data is fetched before the view is inflated or reused.
            ServiceProductorTechnicianBean.Result technician = result.get(position);
            THolder mTHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.find_group_list_item, null);


                mTHolder = new THolder();
                mTHolder.rb = (RatingBar) convertView.findViewById(R.id.ratingbar_love);
                mTHolder.name = (TextView) convertView.findViewById(R.id.GroupName);
                mTHolder.positionalTitle = (TextView) convertView.findViewById(R.id.PositionalTitle);
                mTHolder.age = (TextView) convertView.findViewById(R.id.Age);
                mTHolder.orderQuantity = (TextView) convertView.findViewById(R.id.OrderQuantity);
                mTHolder.jobNumber = (TextView) convertView.findViewById(R.id.JobNumber);
                mTHolder.cV = (CircleImageView) convertView.findViewById(R.id.PhotoView);
                convertView.setTag(mTHolder);
            } else {
                mTHolder = (THolder) convertView.getTag();
            }

            // Every technician shows five stars, and the bar cannot be tapped.
            mTHolder.rb.setStarImageSize(5);
            mTHolder.rb.setmClickable(false);
            mTHolder.rb.setStar(5);
            mTHolder.name.setText(technician.getName());
            mTHolder.positionalTitle.setText(technician.getPositionalTitle());
            mTHolder.age.setText(technician.getAge());
            mTHolder.orderQuantity.setText("预约" + technician.getOrderQuantity() + "份");
            mTHolder.jobNumber.setText("工号:" + technician.getJobNumber() + "号");
            // No memory or disk cache, RGB_565 bitmaps, the view cleared before loading and a 100
            // ms fade-in; the options are rebuilt for each row.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisc(false)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(100))// 加载图片时渐显效果
                    .build();

            // None of the loading callbacks do anything, so a failed photo leaves the cleared
            // view.
            imageLoader.displayImage(technician.getPhoto(), mTHolder.cV, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
            return convertView;
        }
    }
}
