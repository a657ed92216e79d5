/*
 * Recharge screen: the user types an amount and presses the button, which POSTs the member id and
 * that amount to the serial-number endpoint. A non-empty result from the response goes to
 * PayActivity along with the amount. An empty result or a failed request shows a toast instead.
 * ButterKnife fills the two view fields during init and clears them in onDestroyView.
 */
package com.meltaria.health.member.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.meltaria.health.member.PayActivity;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.RefundBean;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 充值*/
public class MyRechargeFragment extends BaseFragment {

    /**
     * ButterKnife.bind fills this in init and unbind sets it back to null; it holds the amount
     * exactly as typed.
     */
    @Bind(R.id.my_recharge_et)
    EditText myRechargeEt;
    @Bind(R.id.my_recharge_bt)
    fancybutton myRechargeBt;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_recharge, container, false);


        ((TextView) view.findViewById(R.id.title_bar_mid)).setText("充值");
        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();

            }
        });
        // Must run before the button listener below is attached, since myRechargeBt is null until
        // binding.
        ButterKnife.bind(this, view);
        myRechargeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRechargeBt();

            }
        });
        return view;

    }
    /*
     * 请求网络数据网络生成充值金额唯一订单
     * */
    private void myRechargeBt() {
        // sharedPreferences is inherited, not declared here; MemberId is null if it was never
        // saved.
        String memberId = sharedPreferences.getString("MemberId", null);
        String url="https://api.member-service.example/member/GenerateSerialNumber";
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("memberId", memberId));
        // The amount is sent exactly as typed, with no parsing, so an empty field sends an empty
        // string.
        nameValuePairs.add(new BasicNameValuePair("money", myRechargeEt.getText().toString()));
        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply can arrive after the fragment has left its activity; this check stops
                // the Intent below from being built with no context.
                if (getActivity() == null) return;
                Gson gson=new Gson();
                RefundBean mRefundBean = gson.fromJson(responseInfo.result, RefundBean.class);
                // The result string is the generated serial number and is passed as relatedName,
                // while orderId stays empty for a recharge.
                if(!StringUtils.nullOrString(mRefundBean.getResponse().getResult()).equals("")){
                    Intent intent= new Intent(getActivity(),
                            PayActivity.class);
                    intent.putExtra("name", "充值");
                    intent.putExtra("multiplynumPrice", myRechargeEt.getText().toString());
                    intent.putExtra("orderId", "");
                    intent.putExtra("relatedName", mRefundBean.getResponse().getResult());
                    startActivity(intent);
                }else{
                    StringUtils.toast(getActivity(), "网络未连接");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                StringUtils.toast(getActivity(), "网络未连接");
            }
        });
    }
    /**
     * Releases the bound views when the view hierarchy is destroyed; ButterKnife.unbind sets both
     * fields to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
