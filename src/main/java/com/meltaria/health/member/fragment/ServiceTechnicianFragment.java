/*
 * Shows a paged, pull-to-refresh list of technicians that it fetches by POST from the
 * searchTechnician endpoint for the city in cityid. init starts the first request before inflating
 * the layout. The reply stores the first page in result, derives totalpage, and only then builds
 * the adapter, so lv must already be assigned when the reply arrives. Loading more appends later
 * pages to the same result list the adapter holds. Tapping a row opens
 * ServiceTechnicianDetailsFragment in the container chosen by from.
 */
package com.meltaria.health.member.fragment;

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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.ServiceProductorTechnicianBean;
import com.meltaria.health.member.bean.ServiceProductorTechnicianBean.Result;
import com.meltaria.health.member.view.OnRefreshListener;
import com.meltaria.health.member.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 描述 查找技师 功能  
 */
public class ServiceTechnicianFragment extends BaseFragment implements AdapterView.OnItemClickListener,OnRefreshListener {
	/**
	 * Created only after the first successful reply; getnewdata calls notifyDataSetChanged on it
	 * to show appended pages.
	 */
	private ListAdapter adapter;
	/**
	 * The list the adapter reads; later pages are appended to this same list object.
	 */
	public List<Result> result;
	private RefreshListView lv;
	/**
	 * Page number starting at 1; pull-down refresh resets it, and loading more raises it before
	 * each request.
	 */
	private int page = 1; 
	
	private int totalCount;
	private int pageSize;
	/**
	 * Derived from totalCount and pageSize in the first reply; it stays 0 until that reply
	 * arrives, which blocks loading more.
	 */
	private int totalpage;
	/**
	 * Overwritten in init from the "from" argument, which decides the container used in
	 * onItemClick.
	 */
	public String from = "0";

	@Override
    public View init(LayoutInflater inflater, ViewGroup container) {
		// The request is asynchronous, so its reply arrives after lv has been assigned below;
		// process2 relies on that.
		process();
        View view = inflater.inflate(R.layout.service_technician, container,false);
        ((TextView)view.findViewById(R.id.title_bar_mid)).setText("技师");
        ImageView title_bar_left=(ImageView)view.findViewById(R.id.title_bar_left);
		from = getArguments().getString("from");
        title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Returns to whatever fragment was on the back stack before this one.
				fragmentManager.popBackStack();
			}
		});
        lv=(RefreshListView) view.findViewById(R.id.service_technician_serch_list);
       
        lv.setOnItemClickListener(this);
        lv.setEnableLoadingMore(true);
        lv.setEnablePullDownRefresh(true);
        lv.setOnRefreshListener(this);
        return view;
    }
	private void process() {
		String url="https://api.clinic.example/visit/searchTechnician";
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		// The first request sends no page parameter; only getnewdata adds one.
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson=new Gson();
				ServiceProductorTechnicianBean mServiceProductorTechnicianBean=gson.fromJson(responseInfo.result.toString(), ServiceProductorTechnicianBean.class);
				result = mServiceProductorTechnicianBean.getResponse().getResult();
				totalCount = mServiceProductorTechnicianBean.getResponse().getTotalCount();
				pageSize = mServiceProductorTechnicianBean.getResponse().getPageSize();
				// The list is shown only for a positive pageSize. For example, totalCount 23 and
				// pageSize 10 give ceil(2.3) = 3 pages. With pageSize 0 nothing is displayed, and
				// totalpage keeps its previous value.
				if(pageSize > 0){
					totalpage = (int) Math.ceil(((float)totalCount/pageSize));
					process2(result);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	protected void process2(List<Result> result2) {
		// The adapter keeps a reference to the field result, not a copy, so the later addAll in
		// getnewdata shows up after notifyDataSetChanged.
		adapter=new ListAdapter(result);
		lv.setAdapter(adapter);
	}
	class ListAdapter extends BaseAdapter{
		private List<Result> result;
		public ListAdapter(List<Result> result){
			this.result=result;
		}
		@Override
		public int getCount() {
			// A null list from the server counts as zero rows instead of throwing.
			return result != null ? result.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return result.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick uses position, not id.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Recycled rows reuse the Holder stored in the view's tag, so the findViewById lookups
			// run only when a row is first inflated.
			if(convertView==null){
				convertView=View.inflate(getActivity(), R.layout.service_technician_list_item, null);
				mHolder=new Holder();
				mHolder.img=(ImageView) convertView.findViewById(R.id.service_technician_list_item_img);
				mHolder.shopname=(TextView) convertView.findViewById(R.id.service_technician_list_item_shopname);
				mHolder.name=(TextView) convertView.findViewById(R.id.service_technician_list_item_name);
				mHolder.positionalTitle=(TextView) convertView.findViewById(R.id.service_technician_list_item_positionalTitle);
				convertView.setTag(mHolder);
			}else{
				mHolder=(Holder) convertView.getTag();
			}
			Result technician = result.get(position);
			// A new BitmapUtils is created for each row that is bound, and it loads the photo URL
			// into the row's image.
			BitmapUtils bitmapUtils=new BitmapUtils(getActivity());
			bitmapUtils.display(mHolder.img, technician.getPhoto());
			mHolder.shopname.setText(technician.getClubName());
			mHolder.name.setText(technician.getName());
			mHolder.positionalTitle.setText(technician.getPositionalTitle());
			return convertView;
		}
		
	}
	public class Holder {
		public ImageView img;
		public TextView shopname;
		public TextView name;
		public TextView positionalTitle;
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The list position is one ahead of the result index, so tapping position 1 opens
		// result[0] with that entry's id and shop id.
		ServiceTechnicianDetailsFragment mServiceTechnicianDetailsFragment=new ServiceTechnicianDetailsFragment(result.get(position-1).getId(),result.get(position-1).getShopId(),0);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Any from value ending in "0" uses id_service, and exactly "1" uses id_content. For any
		// other value nothing replaces this fragment, but it is still hidden and the transaction
		// is still committed.
		if(from.endsWith("0")){
			transaction.replace(R.id.id_service, mServiceTechnicianDetailsFragment);
		}else if(from.equals("1")){
			transaction.replace(R.id.id_content, mServiceTechnicianDetailsFragment);
		}
        // Hiding this fragment and adding the transaction to the back stack lets back navigation
        // bring the list back.
        transaction.hide(this);
        transaction.addToBackStack(null);
        transaction.commit();
	}
	@Override
	public void OnPullDownRefresh() {
		page = 1;
		// Reloads from page 1. onRefreshFinish runs right after the request starts and does not
		// wait for the reply.
		process(); 
		lv.onRefreshFinish();// 更新结束
	}
	@Override
	public void onLoadingMore() {
		// Stops when the last known page is reached. For example, with totalpage 3 and page 3 no
		// request is sent.
		if (page>=totalpage) {
			lv.onRefreshFinish();// 全部加载玩了。
		} else {
			getnewdata();

		}
	}
	private void getnewdata() {
		// The page number is raised before the request, so from page 1 the request asks for page
		// 2.
		page++; 
		String spage=String.valueOf(page);
		System.out.println("成功成功成功成功成功成功成功");
		String url="https://api.clinic.example/visit/searchTechnician";
		HttpUtils httpUtils= new HttpUtils();
		RequestParams params= new RequestParams();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("CityId", cityid));
		nameValuePairs.add(new BasicNameValuePair("page", spage));
		params.addBodyParameter(nameValuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("成功了");
				lv.onRefreshFinish();
				Gson gson=new Gson();
				ServiceProductorTechnicianBean mServiceProductorTechnicianBean=gson.fromJson(responseInfo.result.toString(), ServiceProductorTechnicianBean.class);
				// Appends to the list the adapter shares, so the rows already shown stay in place.
				result.addAll(mServiceProductorTechnicianBean.getResponse().getResult());
				adapter.notifyDataSetChanged();// 更新数据。
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure only ends the loading indicator; the list is left unchanged.
				lv.onRefreshFinish();
				System.out.println("成功");				
			}
		});
	} 
	
}
