/*
 * Activates a cash coupon. The user enters a coupon number and an activation code, and the button
 * posts both, with the stored member id, to the coupon activation URL. The reply is parsed with
 * Gson into MyCashcoupouActivationBean, and its Response decides the toast: a true result shows a
 * fixed success text, false shows the message the server sent, and a transport failure shows a
 * fixed no-connection text. The back arrow pops the back stack. Nothing on screen changes besides
 * the toast, and the fields keep their text.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.meltaria.health.member.bean.MyCashcoupouActivationBean;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的---现金优惠券    ---点击激活现金券跳进来
 **/
public class MyCashcoupouActivationFragment extends BaseFragment {

    /**
     * Holds the inflated root; inside the click listener, the parameter also named view shadows
     * it.
     */
    private View view;
    private fancybutton my_cashcoupou_activation_bt;
    private EditText my_cashcoupou_activation_ed1;
    private EditText my_cashcoupou_activation_ed2;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.my_cashcoupou_activation, container, false);
        ((TextView) view.findViewById(R.id.title_bar_mid)).setText("激活现金券");
        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        my_cashcoupou_activation_bt = (fancybutton) view.findViewById(R.id.my_cashcoupou_activation_bt);

        /*EditText*/
        my_cashcoupou_activation_ed1 = (EditText) view.findViewById(R.id.my_cashcoupou_activation_ed1);
        my_cashcoupou_activation_ed2 = (EditText) view.findViewById(R.id.my_cashcoupou_activation_ed2);
        my_cashcoupou_activation_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                my_cashcoupou_activation_bt();

            }
        });
        return view;
    }

    /*点击确定按钮*/
    private void my_cashcoupou_activation_bt() {

        // Read from sharedPreferences under MemberId; it is null when nothing was saved under that
        // key.
        String mid =sharedPreferences.getString("MemberId",null);

        String url = "https://api.member-service.example/Member/ActiveCoupon";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        // The fields are sent exactly as typed, with no trimming or empty check, so blank entries
        // still reach the server.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("MemberId",mid));
        nameValuePairs.add(new BasicNameValuePair("CouponNo",my_cashcoupou_activation_ed1.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("ActiveCode",my_cashcoupou_activation_ed2.getText().toString()));
        params.addBodyParameter(nameValuePairs);
        // send returns at once and the result arrives later in onSuccess or onFailure, so this
        // method itself reports nothing.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                MyCashcoupouActivationBean mMyCashcoupouActivationBean = gson.fromJson(responseInfo.result, MyCashcoupouActivationBean.class);
                MyCashcoupouActivationBean.Response response = mMyCashcoupouActivationBean.getResponse();
                // Only the result flag picks the branch; the message is read only when the flag is
                // false.
                boolean result = response.isResult();
                if (result) {
                    StringUtils.toast(getActivity(), "成功");
                } else {
                    StringUtils.toast(getActivity(),response.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                  // The error and msg are not shown; every failure of the request itself gives the
                  // same toast.
                  StringUtils.toast(getActivity(),"网络未连结");
            }
        });

    }
}
