/*
 * Shows a screen that binds a new mobile number to the signed-in member. init inflates the layout,
 * sets the title and makes the left title icon pop the back stack. It then binds the view fields
 * and routes clicks on the two buttons to onClick. One button requests a check code and the other
 * submits the bind. Both go through post, which sends the same four form fields and shows the
 * server's message as a toast.
 */
package com.meltaria.health.member.fragment;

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
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyMyProfileGenderBean;
import com.meltaria.health.member.bean.MyMyProfileGenderBean.Response;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMyProfileEditPhoneFragment1 extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.my_profile_phone_edit1_phone)
    EditText myProfilePhoneEdit1Phone;
    @Bind(R.id.my_profile_phone_edit1_num)
    fancybutton myProfilePhoneEdit1Num;
    @Bind(R.id.my_resigster_verifiedcode)
    EditText myResigsterVerifiedcode;
    @Bind(R.id.title_bar_rightZC)
    ImageView titleBarRightZC;
    @Bind(R.id.my_profile_phone_edit1_bt)
    fancybutton myProfilePhoneEdit1Bt;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.my_profile_phone_edit1, container,
                false);

        TextView textView = (TextView) rootView.findViewById(R.id.title_bar_mid);
        textView.setText("绑定手机");

        ImageView imageView = (ImageView) rootView.findViewById(R.id.title_bar_left);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.popBackStack();
            }
        });
        // Binding must run before the two setOnClickListener calls below, because the button
        // fields stay null until it assigns them.
        ButterKnife.bind(this, rootView);
        myProfilePhoneEdit1Num.setOnClickListener(this);
        myProfilePhoneEdit1Bt.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone; the next init binds them again against a
        // freshly inflated layout.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in init reach this switch, and any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.my_profile_phone_edit1_num: {
                my_profile_phone_edit1_num();
                break;
            }
            case R.id.my_profile_phone_edit1_bt: {
                my_profile_phone_edit1_bt();
                break;
            }

        }
    }

    private void my_profile_phone_edit1_num() {
        // Requests a check code for the typed number. All four fields are still sent, and false
        // keeps the screen open whatever the reply is.
        post("SendCheckCodeToNewMobile", false);
    }

    private void my_profile_phone_edit1_bt() {
        // Submits the number together with the entered code; true lets a successful reply close
        // the screen.
        post("BindMobile", true);
    }

    /** Posts the member, its key, the new phone and the code to the AccountBind path; a bind goes back on success. */
    private void post(String path, final boolean bind) {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // MemberId and Key are read from stored preferences; if either is missing, null is passed
        // as that pair's value.
        nameValuePairs.add(new BasicNameValuePair("MemberId", sharedPreferences.getString("MemberId", null)));
        nameValuePairs.add(new BasicNameValuePair("sign", sharedPreferences.getString("Key", null)));
        nameValuePairs.add(new BasicNameValuePair("Mobile", myProfilePhoneEdit1Phone.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("CheckCode", myResigsterVerifiedcode.getText().toString()));
        params.addBodyParameter(nameValuePairs);
        String url = "https://api.member-app.example/AccountBind/" + path;
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is parsed as MyMyProfileGenderBean only to reach its Response, whose
                // message is shown and whose result flag decides success.
                Response response = new Gson().fromJson(responseInfo.result, MyMyProfileGenderBean.class).getResponse();
                StringUtils.toast(getActivity(), response.getMessage());
                // For example, a bind reply with result true shows its message and pops this
                // fragment, while a code request with the same reply only shows the message.
                if (bind && response.isResult()) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport failure shows a fixed network-error toast, because no server
                // message is available in this branch.
                StringUtils.toast(getActivity(), "网络连接失败");
            }
        });
    }

}
