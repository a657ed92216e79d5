/*
 * Shows one technician's detail screen and the shop products that technician offers. When the view
 * is built it sends two POST requests: one for the technician's profile, keyed by id, and one for
 * the product list, keyed by id and shopId. Gson turns the profile reply into result, which is
 * written into the views. The product reply fills result2 and a selection map, which back a list
 * where at most one row is checked, and beSelectedData mirrors that row. The pay and evaluate
 * clicks read result and beSelectedData, then swap in the next fragment inside the container
 * chosen by from. Scrolling moves the pay bar between two holders, using the header image's height
 * as the threshold.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.ServiceProductorListBean;
import com.meltaria.health.member.bean.ServiceTechnicianDetailsBean;
import com.meltaria.health.member.tool.CYTextView;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.tool.RoundedImageView;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.SegmentView1;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.view.MyListView;
import com.meltaria.health.member.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The lint warning is suppressed because the class keeps a constructor with arguments. A
 * re-created instance comes through the no-arg constructor, so id, shopId and from travel in the
 * saved state instead.
 */
@SuppressLint("ValidFragment")
public class ServiceTechnicianDetailsFragment extends BaseFragment  implements View.OnClickListener,MyScrollView.OnScrollListener{

	   DisplayImageOptions options;
	   private ImageLoader imageLoader;
	   private MyListView FWGroupList;
	   private FragmentActivity activity;
	   /**
	    * Holds one entry per product row index, keyed from 0. The product reply rebuilds it with
	    * every value false, and the checkbox handler keeps at most one value true.
	    */
	   private Map<Integer, Boolean> isSelected;
	   private LinearLayout CYTextViewList;
	   private LinearLayout fwList;
	   /**
	    * Holds either nothing or the single checked product; pay reads only element 0.
	    */
	   private List beSelectedData = new ArrayList();
	   private LinearLayout search01;
	   private LinearLayout search02;
	   private LinearLayout service_technician_details_paygruop;
	   private ImageView service_technician_details_img;
	   private LinearLayout service_technician_details_evaluate;
	   private ServiceTechnicianDetailsBean mServiceTechnicianDetailsBean;
	   /**
	    * Stays null until the profile reply arrives, and pay and evaluate return early while it is
	    * null.
	    */
	   private ServiceTechnicianDetailsBean.Resu result;
	   /**
	    * Picks the container the next fragment replaces: 1 gives id_content, 2 gives id_one, and
	    * any other value, including the default 0, gives id_service.
	    */
	   private int from =0;
	   private String id, shopId;
	   public ServiceTechnicianDetailsFragment()
	   {
	   }
	   public ServiceTechnicianDetailsFragment(String id, String shopid,int from)
	   {
		   this.id = id;
		   this.shopId = shopid;
		   this.from = from;
	   }
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   // A null bundle means a fresh instance, so the constructor's values stand; otherwise
		   // the values are read back under the keys onSaveInstanceState wrote.
		   if (savedInstanceState != null) {
			   id = savedInstanceState.getString("id");
			   shopId = savedInstanceState.getString("shopId");
			   from = savedInstanceState.getInt("from");
		   }
	   }
	   @Override
	   public void onSaveInstanceState(Bundle outState) {
		   super.onSaveInstanceState(outState);
		   // These keys must match the ones onCreate reads, or a re-created screen would request
		   // with null ids.
		   outState.putString("id", id);
		   outState.putString("shopId", shopId);
		   outState.putInt("from", from);
	   }
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		    View view = inflater.inflate(R.layout.service_technician_details, container, false);
	        TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
	        title_bar_mid.setText("技师详情");
	        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
	        // The back arrow pops the top entry of the activity's back stack.
	        title_bar_left.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	                fragmentManager.popBackStack();
	            }
	        });
	        // Must be assigned before the replies render, since processperparse and the adapter
	        // load images through it.
	        imageLoader = ImageLoader.getInstance();
         
	     	fancybutton fb =(fancybutton)view.findViewById(R.id.facy);
	        fb.setGhost(true);
	     	fancybutton fb2 =(fancybutton)view.findViewById(R.id.facy2);
	        fb2.setGhost(true);
	        fancybutton fb3 =(fancybutton)view.findViewById(R.id.facy3);
	        fb3.setGhost(true);
	        
	     	CYTextViewList=(LinearLayout)view.findViewById(R.id.CYTextViewList);
	     	service_technician_details_evaluate=(LinearLayout)view.findViewById(R.id.service_technician_details_evaluate);
	     	service_technician_details_evaluate.setOnClickListener(this);
	     	fwList=(LinearLayout)view.findViewById(R.id.fwList);
	    	// At first the introduction panel shows and the product list is hidden. Segment index
	    	// 0 swaps to the products and index 1 swaps back; any other index changes nothing.
	    	CYTextViewList.setVisibility(View.VISIBLE);
	    	fwList.setVisibility(View.GONE);
	    	   SegmentView1 SSV= (SegmentView1) view.findViewById(R.id.xuanze);
	    	   if (SSV != null) {  
	   			SSV.setOnIndexChangedListener(new SegmentView1.OnIndexChangedListener() {

	   				@Override
	   				public void onChanged(SegmentView1 v, int index) {
	   				if(index==0)
	   				{
	   			    fwList.setVisibility(View.VISIBLE);
	   		     	CYTextViewList.setVisibility(View.GONE);
	   				}
	   				if(index==1)
	   				{
		   			    fwList.setVisibility(View.GONE);
		   		     	CYTextViewList.setVisibility(View.VISIBLE);
 
	   				}
	   				}
	   			
	   			});
	    	   }
	     	// The rating is fixed at five stars and cannot be clicked; nothing from the replies
	     	// updates it.
	     	RatingBar ratingbar_love = (RatingBar) view.findViewById(R.id.ratingbar_love);
	     	ratingbar_love.setStarImageSize(5);
	     	ratingbar_love.setmClickable(false);
	     	ratingbar_love.setStar(5);// 设置默认星星
	     	
	     	service_technician_details_img=(ImageView)view.findViewById(R.id.service_technician_details_img);
	     	search01=(LinearLayout)view.findViewById(R.id.search01);
	     	search02=(LinearLayout)view.findViewById(R.id.search02);
	     	service_technician_details_paygruop=(LinearLayout)view.findViewById(R.id.service_technician_details_paygruop);
	     	((MyScrollView)view.findViewById(R.id.service_technician_details_scr)).setOnScrollListener(this);
	     	fancybutton service_technician_details_pay=(fancybutton)view.findViewById(R.id.service_technician_details_pay);
	     	service_technician_details_pay.setOnClickListener(this);
	     	
	     	
	     	// imgsetting runs before the requests so options is set by the time a reply loads
	     	// images.
	     	imgsetting();
	     	process();
	     	process2();
		return view;
	}
	   @Override
		public void onActivityCreated(Bundle savedInstanceState) {
		   super.onActivityCreated(savedInstanceState);
	      activity = this.getActivity();
	      // FWGroupList is assigned only here, and the product reply's setAdapter call relies on
	      // this having run first.
	      FWGroupList=(MyListView)this.getView().findViewById(R.id.FWGroupList);
		}
	    /**
	     * Every image load uses these options: no memory or disc cache, stretched to the view's
	     * exact size, RGB_565 pixels, the view cleared before loading, and a 100 ms fade-in.
	     */
	    public void imgsetting(){
		        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false).considerExifParams(true)
		        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
		        .resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))
		        .build();
	    }	
	    /**
	     * Sends id as TechnicianId in a POST body. On success it parses the reply, keeps the
	     * result and hands it to processperparse.
	     */
	    private void process() {
	        String url = "https://api.health-service.example/visit/getShopTechnicianById";
	        HttpUtils httpUtils = new HttpUtils();
	        RequestParams params = new RequestParams();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("TechnicianId", id));
	        params.addBodyParameter(nameValuePairs);
	        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
	            
	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo) {
	            	if (getActivity() == null) return; // the screen was left before the reply
	            	System.out.println("技师详情JSON");
	                Gson gson = new Gson();
	                mServiceTechnicianDetailsBean = gson.fromJson(responseInfo.result, ServiceTechnicianDetailsBean.class);
	                // Kept in a field because evaluate and pay pass it on to the next screen.
	                result=mServiceTechnicianDetailsBean.getResponse().getResult();
	                processperparse(result);
	            }

	            @Override
	            public void onFailure(HttpException error, String msg) {
	            	System.out.println("2");
	            }
	        });

	    }
	    /**
	     * Finds every view through getActivity() rather than the fragment's own view, so it
	     * depends on the onSuccess guard that returns when the activity is gone.
	     */
	    protected void processperparse(ServiceTechnicianDetailsBean.Resu technician) {
	        TextView technicianme = (TextView) getActivity().findViewById(R.id.technicianme); 
	        technicianme.setText(technician.getName());
		     	fancybutton facy =(fancybutton)getActivity().findViewById(R.id.facy);
		     	facy.setText(technician.getAge()+"岁");
		     	fancybutton facy2 =(fancybutton)getActivity().findViewById(R.id.facy2);
		     	facy2.setText(technician.getPositionalTitle());
		     	TextView jdsl = (TextView) getActivity().findViewById(R.id.jdsl); 
		     	jdsl.setText(technician.getOrderQuantity());
		     	TextView dngh = (TextView) getActivity().findViewById(R.id.dngh); 
		     	dngh.setText(technician.getJobNumber());
		     	// An empty job number shows as "0" instead of leaving the field blank.
		     	if(dngh.getText().toString().equals(""))
		     	{
		     		dngh.setText("0");
		     	}
    	        String photo=technician.getPhoto();
    	        CircleImageView CI=(CircleImageView) getActivity().findViewById(R.id.CPhotoView);
    	        List<ServiceTechnicianDetailsBean.photoResu> photoList=technician.getPhotoList();
    	        //动态遍历图片集合
    	        RoundedImageView rIaImageViewa=(RoundedImageView) getActivity().findViewById(R.id.PhotoViewa);
    	        RoundedImageView rIaImageViewb=(RoundedImageView) getActivity().findViewById(R.id.PhotoViewb);
    	        RoundedImageView rIaImageViewc=(RoundedImageView) getActivity().findViewById(R.id.PhotoViewc);
    	        RoundedImageView rIaImageViewd=(RoundedImageView) getActivity().findViewById(R.id.PhotoViewd);
    	        List<RoundedImageView> imageviewList = new ArrayList<RoundedImageView>();
    	        imageviewList.add(rIaImageViewa);
    	        imageviewList.add(rIaImageViewb);
    	        imageviewList.add(rIaImageViewc);
    	        imageviewList.add(rIaImageViewd);
    	        // Photos are loaded only when there are at least four. With six photos the first
    	        // four are shown; with three, none are loaded and all four slots keep their
    	        // previous content.
    	        if(photoList.size()>=imageviewList.size())
    	        {
        	        for(int i=0;i<imageviewList.size();i++)
        	        {
        	        	ServiceTechnicianDetailsBean.photoResu prResu=photoList.get(i);
        	        	imageLoader.displayImage(prResu.getphotourl(), imageviewList.get(i), options);
        	        }
    	        }
    	        CYTextView CYTextViewid=(CYTextView)getActivity().findViewById(R.id.CYTextViewid);
    	        CYTextViewid.setText(technician.getIntroduce());
    	        // The avatar loads last, with the same options as the gallery.
    	        imageLoader.displayImage(photo, CI, options);
	    }
	    
	    private int getTextViewHeight(TextView pTextView) {  
	        Layout layout = pTextView.getLayout(); 
	        int desired = layout.getLineTop(pTextView.getLineCount());  
	        int padding = pTextView.getCompoundPaddingTop()   
	                        + pTextView.getCompoundPaddingBottom(); 
	        return desired + padding;}
	    private List<ServiceProductorListBean.Resu> result2;
	    /**
	     * Sends id as ShopTechnicianId and shopId as ShopId in a POST body. On success it stores
	     * the product list in result2 and attaches the adapter.
	     */
	    private void process2() {
	        String url = "https://api.health-service.example/visit/getShopProductByTechnician";
	        HttpUtils httpUtils = new HttpUtils();
	        RequestParams params = new RequestParams();

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("ShopTechnicianId", id));
	        nameValuePairs.add(new BasicNameValuePair("ShopId", shopId));
	        params.addBodyParameter(nameValuePairs);
	        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo) {

	                Gson gson = new Gson();

	                ServiceProductorListBean mServiceProductorListBean = gson.fromJson(responseInfo.result, ServiceProductorListBean.class);
	                result2 = mServiceProductorListBean.getResponse().getResult();
					// A null list leaves the list view without an adapter. Otherwise the map is
					// rebuilt with all values false before the adapter is set, because getView
					// reads isSelected.get(position) for every row.
					if (result2 != null) {
						isSelected = new HashMap<Integer, Boolean>();
						for (int i = 0; i < result2.size(); i++) {
							isSelected.put(i, false);
						}
						FWGroupList.setAdapter(new UserListAdapter());
					}


	            }

	            @Override
	            public void onFailure(HttpException error, String msg) {

	            	System.out.println("22");
	            	System.out.println(msg.toString());
	            }
	        });
	    }
	    /**
	     * Reads result2 directly, so the row count follows that list. Rows reuse convertView when
	     * one is handed in.
	     */
	    class UserListAdapter extends BaseAdapter {

	        @Override
	        public int getCount() {
	            return result2.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return result2.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(final int position,View convertView, ViewGroup parent) {

	                if (convertView == null) {
	                    LayoutInflater layoutInflater = activity.getLayoutInflater();
	                    convertView = layoutInflater.inflate(R.layout.find_userfw_list_item, parent, false);
	                }
	            // Every field is rebound on each call, because a recycled row still shows the
	            // values of the position it last held.
	            ServiceProductorListBean.Resu resu = result2.get(position);

	                TextView GroupName = (TextView) convertView.findViewById(R.id.GroupName);
	                GroupName.setText(resu.getName());

	                TextView OrderPrice = (TextView) convertView.findViewById(R.id.OrderPrice);
	                OrderPrice.setText(resu.getOrderPrice());

	                TextView ShopPrice = (TextView) convertView.findViewById(R.id.ShopPrice);
	                ShopPrice.setText(resu.getShopPrice());

	                TextView OrderQuantity =  (TextView) convertView.findViewById(R.id.OrderQuantty);
	                // The quantity string is put into the sold-count pattern; for example, "12"
	                // yields the text with 12 in place of %s.
	                OrderQuantity.setText(String.format("已售%s份", resu.getOrderQuantity()));

	                TextView ServiceTime =  (TextView) convertView.findViewById(R.id.ServiceTime);
	                ServiceTime.setText("约"+resu.getServiceTime() + "分钟");

	                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
	                String photo=resu.getPhoto();
	                RoundedImageView RI=(RoundedImageView) convertView.findViewById(R.id.PhotoView);
	                imageLoader.displayImage(photo, RI, options);

	               
	            CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.service_productor_details_list_item_checkBox);
	            // A new listener is set on every bind, capturing this call's final position, so a
	            // recycled checkbox acts on the row it now shows.
	            mCheckBox.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    
	                    // Work out the new state first, clear every entry, then set only this row.
	                    // Example: with row 2 checked, tapping row 2 leaves every row false;
	                    // tapping row 0 then makes row 0 the only true entry.
	                    boolean checked = ! isSelected.get(position) ;
	                    for (Integer p : isSelected.keySet()) {
	                        isSelected.put(p, false);
	                    }
	                    isSelected.put(position, checked);
	                    // Rebinding the visible rows makes the other checkboxes show unchecked.
	                    notifyDataSetChanged();


	                    // Keeps beSelectedData in step with the map: empty after an uncheck,
	                    // holding only the tapped product after a check.
	                    beSelectedData.clear();
	                    if (checked) {
	                        beSelectedData.add(result2.get(position));
	                    }
	                }
	            });
	            // Setting the state from the map on every bind keeps recycled checkboxes right;
	            // setChecked does not fire the click listener.
	            mCheckBox.setChecked(isSelected.get(position));
	            return convertView;
	        }

	    }
		@Override
		public void onClick(View v) {
			// Only the pay button and the evaluate row are handled; clicks from other views are
			// ignored.
			switch(v.getId()) {
			case R.id.service_technician_details_pay:
				pay();
				break;
			case R.id.service_technician_details_evaluate:
				service_technician_details_evaluate();
				break;
			default:
				break;
			}
		}
		/**
		 * Opens EvaluateFragment with 1 and the technician's id, in the same container that from
		 * picks for pay.
		 */
		private void service_technician_details_evaluate() {
			if (result == null) return; // the technician's details are not in (yet)
			EvaluateFragment mEvaluateFragment = new EvaluateFragment(1, result.getId());
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (from == 1) {
				transaction.replace(R.id.id_content, mEvaluateFragment);
			} else if (from == 2) {
				transaction.replace(R.id.id_one, mEvaluateFragment);
			} else {
				transaction.replace(R.id.id_service, mEvaluateFragment);
			}
			// Hiding this fragment and adding the step to the back stack lets Back bring the
			// screen back with its loaded data.
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();
		}
		/**
		 * The login check comes first, using the "islogin" flag in the "information" preferences
		 * with false as the default. Only then must a product be checked; each failure shows its
		 * own toast.
		 */
		private void pay() {
			if (result == null) return; // the technician's details are not in (yet)
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("information",
					Context.MODE_PRIVATE);
			boolean isLogin = sharedPreferences.getBoolean("islogin", false);
			if (isLogin) {
				if (!beSelectedData.isEmpty()) {
					System.out.println("点击预定");
					ServiceProductorListBean.Resu resu2 = (ServiceProductorListBean.Resu) beSelectedData
							.get(0);
					// The pay screen receives from, the chosen product and the technician, so it
					// can use the same container when it navigates on.
					GroupPayFragment mGroupPayFragment = new GroupPayFragment(from, resu2, result);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					if (from == 1) {
						transaction.replace(R.id.id_content, mGroupPayFragment);
					} else if (from == 2) {
						transaction.replace(R.id.id_one, mGroupPayFragment);
					} else {
						transaction.replace(R.id.id_service, mGroupPayFragment);
					}
					// The same values also go into the arguments bundle as strings, with "isvisit"
					// always set to "2" from this screen.
					Bundle bundle = new Bundle();
					bundle.putString("tname", result.getName());
					bundle.putString("tid", result.getId());
					bundle.putString("pname", resu2.getName());
					bundle.putString("price", resu2.getOrderPrice());
					bundle.putString("ShopProductId", resu2.getId());
					bundle.putString("isvisit", "2");
					mGroupPayFragment.setArguments(bundle);
					transaction.hide(this);
					transaction.addToBackStack(null);
					transaction.commit();
				} else {
					StringUtils.toast(getActivity(), "请选择技师");
				}
			} else {
				StringUtils.toast(getActivity(), "请登陆");
			}
		}
		@Override
		public void onScroll(int scrollY) {
			// 滚动超过头图高度时把预定栏移到顶部容器,否则移回原位置
			int bottom=service_technician_details_img.getHeight();
			// The header image's height is the threshold. With a height of 300, a scrollY of 300
			// moves the bar into search01, and 299 moves it back into search02. The parent checks
			// keep the bar from being removed and re-added on every scroll event.
			if(scrollY>=bottom){
				if(service_technician_details_paygruop.getParent()!=search01)
				{
					search02.removeView(service_technician_details_paygruop);
					search01.addView(service_technician_details_paygruop);
				}
			}else if(scrollY<=bottom){
							if(service_technician_details_paygruop.getParent()!=search02)
							{
								search01.removeView(service_technician_details_paygruop);		
								search02.addView(service_technician_details_paygruop);
							}
			}
		}

}
