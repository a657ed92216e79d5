/*
 * Shows one order's photo, product name and status, collects four integer ratings and a free-text
 * comment, and posts them as an order comment. The four-argument constructor supplies the member
 * id, order id, key and order bean. onSaveInstanceState stores them, with the bean as Gson JSON,
 * and onCreate restores them when the system recreates the fragment through the empty constructor.
 * init binds the views and fills them from the bean. Its rating listeners keep each bar's latest
 * value as a string, and the submit button's handler reads these strings when it builds the
 * request.
 */
package com.meltaria.health.member.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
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
import com.meltaria.health.member.bean.CopyOfMyMyorderformListBean;
import com.meltaria.health.member.bean.MyMyProfileGenderBean;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.tool.RoundedImageView;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyEvaluateFragment extends BaseFragment {

    @Bind(R.id.my_evalute_photo)
    RoundedImageView myEvalutePhoto;
    @Bind(R.id.my_evalute_name)
    TextView myEvaluteName;
    @Bind(R.id.my_evalute_ds)
    TextView myEvaluteDs;
    @Bind(R.id.my_evalute_love1)
    RatingBar myEvaluteLove1;
    @Bind(R.id.my_evalute_love2)
    RatingBar myEvaluteLove2;
    @Bind(R.id.my_evalute_love3)
    RatingBar myEvaluteLove3;
    @Bind(R.id.my_evalute_et)
    EditText myEvaluteEt;
    @Bind(R.id.my_evalute_bt)
    fancybutton myEvaluteBt;

    /**
     * Nothing in this class assigns the four rating strings except the bar listeners, so a bar the
     * user never touches is still null when the request is built.
     */
    private  String memberId;
    private String id;
    private String key;
    private CopyOfMyMyorderformListBean.Resu resu;
    private String starRating,environmentRating,serviceRating,technologyRating;
    /**
     * Assigned by imgsetting, which init calls before any image is displayed.
     */
    DisplayImageOptions   options;
    private ImageLoader imageLoader;

    /**
     * The system recreates a fragment through its empty constructor, so these values come back
     * only through the saved-state Bundle.
     */
    public MyEvaluateFragment(String memberId,String id,String key,CopyOfMyMyorderformListBean.Resu resu){
        this.memberId=memberId;
        this.id=id;
        this.key=key;
        this.resu=resu;
    }

    public MyEvaluateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, and the values from the constructor are kept
        // as they are.
        if (savedInstanceState != null) {
            memberId = savedInstanceState.getString("memberId");
            id = savedInstanceState.getString("id");
            key = savedInstanceState.getString("key");
            // The bean is stored as a JSON string and parsed back into a new Resu instance, so it
            // is a separate object from the one the constructor got.
            resu = new Gson().fromJson(savedInstanceState.getString("resu"), CopyOfMyMyorderformListBean.Resu.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("memberId", memberId);
        outState.putString("id", id);
        outState.putString("key", key);
        outState.putString("resu", new Gson().toJson(resu));
    }

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        // Must run before displayImage below, otherwise the options passed to the loader would
        // still be null.
        imgsetting();
        View view = inflater.inflate(R.layout.evalute, container, false);
        // The bound fields are null until this call, so every use of them comes after it.
        ButterKnife.bind(this, view);
        imageLoader = ImageLoader.getInstance();
        // Needs resu to be set, either by the constructor or from saved state, before the view is
        // built.
        myEvaluteName.setText(resu.getShopProductName());
        myEvaluteDs.setText(resu.getOrderStatusDescription());
        myEvaluteDs.setText(resu.getOrderStatusDescription());
        imageLoader.displayImage(resu.getOrderPhoto(),myEvalutePhoto,options);
        myEvaluteLove1.getChildCount();
        // Each listener stores the reported count as text; for example a count of 4 becomes "4".
        // Only the last value before submitting is sent.
        myEvaluteLove1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int ratingCount) {
                starRating=""+ratingCount;
            }
        });
        myEvaluteLove2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int ratingCount) {
                environmentRating=""+ratingCount;

            }
        });
        myEvaluteLove3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int ratingCount) {
                serviceRating=""+ratingCount;

            }
        });
        ((RatingBar) view.findViewById(R.id.my_evalute_love4)).setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int ratingCount) {
                // The fourth bar has no bound field, so it is found in the freshly inflated view
                // each time init runs.
                technologyRating=""+ratingCount;
            }
        });

        myEvaluteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEvaluteBt();
            }
        });

        return view;
    }

    /**
     * Builds eight form pairs: member id, sign, the four rating strings, the comment text and the
     * order id taken from resu. It then sends them as an asynchronous POST through xUtils and
     * reports the outcome in a toast. Nothing stops repeated taps from sending more requests.
     */
    private void myEvaluteBt() {
        // This local hides the key field; the sign comes from the stored "Key" preference and is
        // null when that entry is absent.
        String key = sharedPreferences.getString("Key", null);
        String url="https://api.vendor.example/Member/AddOrderComment";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
        nameValuePairs.add(new BasicNameValuePair("sign", key));
        nameValuePairs.add(new BasicNameValuePair("Star", starRating));
        nameValuePairs.add(new BasicNameValuePair("Environment",environmentRating));
        nameValuePairs.add(new BasicNameValuePair("Service",serviceRating));
        nameValuePairs.add(new BasicNameValuePair("Technology",technologyRating));
        nameValuePairs.add(new BasicNameValuePair("Content", myEvaluteEt.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("OrderId", resu.getId()));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // Only the nested Response is read: its result flag and its error message.
                MyMyProfileGenderBean myMyProfileGenderBean = gson.fromJson(responseInfo.result, MyMyProfileGenderBean.class);
                MyMyProfileGenderBean.Response response= myMyProfileGenderBean.getResponse();
                // A true flag shows the fixed success text; otherwise the server's own error
                // message is shown.
                if (response.isResult()){
                    StringUtils.toast(getActivity(),"成功");
                }else {
                    StringUtils.toast(getActivity(),response.getErrorMessage().toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only shows the network-failure toast; the form keeps its
                // input and nothing is retried.
                StringUtils.toast(getActivity(), "网络连接失败");
            }
        });

    }

    /**
     * With both caches turned off, the order photo is downloaded again every time the view is
     * built. RGB_565 uses two bytes per pixel, half of ARGB_8888.
     */
    public void imgsetting(){
        options= new DisplayImageOptions.Builder()
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(false)//设置下载的图片是否缓存在SDCard中
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(100))//图片加载好后渐入的动画时长
                .build();//构建完成
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated unbind, so no code may use them after the
        // view is destroyed.
        ButterKnife.unbind(this);
    }
}
