/*
 * Runs a two-step password reset keyed by phone number and SMS code. The send-code button posts
 * the phone number; once the server replies, a background thread counts down 60 seconds through
 * mHandler, which rewrites that button's label every second. The main button's current label picks
 * the step. While it reads "找回密码", it checks the phone and code with the server, and a good reply
 * swaps layout_effect for layout_Fpass and relabels the button. With any other label, it checks
 * all four inputs and posts the new password, then leaves the screen. Server replies are judged by
 * substring search, not parsed.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.RegexpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFpassFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Declared as TextView but filled with the two password EditTexts in init; only getText is
     * used on them.
     */
    private TextView myresigsterpassword;
    private TextView myresigsterpasswordv;
    private EditText my_resigster_phone;
    private  EditText my_resigster_verifiedcode;
    private fancybutton my_resigster_button;
    private fancybutton my_resigster_verified;
    private boolean isGender;
    private String gender;
    /**
     * layout_effect is shown for the code step, and layout_Fpass for the new-password step; only a
     * successful code check switches between them.
     */
    private  LinearLayout layout_effect;
    private LinearLayout layout_Fpass;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_forgetpassword, container, false);

        TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
        title_bar_mid.setText("忘记密码");

        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        // The back arrow pops straight away; unlike popBackStack() below, it leaves the soft
        // keyboard as it is.
        title_bar_left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });


        layout_effect=(LinearLayout) view.findViewById(R.id.layout_effect);
        layout_Fpass=(LinearLayout)view.findViewById(R.id.layout_Fpass);

        // The password section starts hidden, so the user must pass the code check before entering
        // a new password.
        layout_Fpass.setVisibility(View.GONE);

        myresigsterpassword=(EditText)view.findViewById(R.id.my_resigster_password);
        myresigsterpasswordv=(EditText)view.findViewById(R.id.my_resigster_vpassword);
        my_resigster_phone=(EditText)view.findViewById(R.id.my_resigster_phone);
        my_resigster_verifiedcode=(EditText) view.findViewById(R.id.my_resigster_verifiedcode);
        my_resigster_verified=(fancybutton)view.findViewById(R.id.my_resigster_verified);
        my_resigster_button=(fancybutton)view.findViewById(R.id.my_resigster_button);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        my_resigster_button.setOnClickListener(this);
        my_resigster_verified.setOnClickListener(this);
        return view;
    }

    /**
     * Hides the keyboard first, then pops this fragment. The window token comes from
     * getCurrentFocus(), so a view in the activity must have focus.
     */
    private void popBackStack() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_resigster_button://下一步
                my_resigster_button();
                break;
            case R.id.my_resigster_verified://发送验证码
                my_resigster_verified();
                break;
        }
    }

    /**
     * The step depends only on the button label. For example, "找回密码" runs the code check; after a
     * good reply the label becomes "确认新密码", so the next tap takes the password branch.
     */
    public void my_resigster_button(){
        if(!my_resigster_button.getText().toString().equals("找回密码")) {

            String my_resigster_phone_str = my_resigster_phone.getText().toString();
            String my_resigster_verifiedcode_str = my_resigster_verifiedcode.getText().toString();
            String myresigpass = myresigsterpassword.getText().toString();
            String myresigpassv = myresigsterpasswordv.getText().toString();
            // The checks run in order: phone, code, password format, then a match between the two
            // entries. The first one that fails shows its toast and no request is sent.
            if (!RegexpUtils.isMobileNO(my_resigster_phone_str)) {
                Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_LONG).show();
            } else if (!RegexpUtils.isv(my_resigster_verifiedcode_str)) {
                Toast.makeText(getActivity(), "请输入正确验证码", Toast.LENGTH_LONG).show();
            } else if (!RegexpUtils.ispassword(myresigpass)) {
                Toast.makeText(getActivity(), "密码不正确", Toast.LENGTH_LONG).show();
            } else if (!myresigpass.equals(myresigpassv)) {
                Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_LONG).show();
            } else {

               String url = "https://api.vendor.example/retrievePassword/";
                System.out.println("url:" + url);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Recipient", my_resigster_phone_str));
                nameValuePairs.add(new BasicNameValuePair("CheckCode", my_resigster_verifiedcode_str));
                // Sends the confirmation entry, which the check above guarantees equals the first
                // one.
                nameValuePairs.add(new BasicNameValuePair("Password", myresigpassv));
                params.addBodyParameter(nameValuePairs);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // early avoids toasts and a back-stack pop with a null activity.
                        if (getActivity() == null) return;
                        // Success means the body contains no "false" anywhere. A body containing
                        // "false" goes on to a check for the member-not-found text.
                        int respon = responseInfo.result.toString().indexOf("false");
                        if (respon == -1) {
                            Toast.makeText(getActivity(), "密码修改成功!请牢记您的新密码", Toast.LENGTH_LONG).show();
                            // Every reply path leaves the screen, whether or not the reset
                            // succeeded.
                            popBackStack();
                        } else {
                            int p = responseInfo.result.toString().indexOf("会员不存在");
                            if (p != -1) {
                                Toast.makeText(getActivity(), "该会员不存在!", 5).show();
                                popBackStack();
                            } else {
                                Toast.makeText(getActivity(), "密码修改错误!请联系管理员", 3).show();
                                popBackStack();
                            }
                        }
                    }

                    // Network failures are ignored; the screen stays as it is and the user may tap
                    // again.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

            }
        }else{
            // The code step needs only the phone number and the code; the password fields are
            // still hidden.
            String my_resigster_phone_str = my_resigster_phone.getText().toString();
            String my_resigster_verifiedcode_str = my_resigster_verifiedcode.getText().toString();

            if (!RegexpUtils.isMobileNO(my_resigster_phone_str)) {
                Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_LONG).show();
            } else if (!RegexpUtils.isv(my_resigster_verifiedcode_str)) {
                Toast.makeText(getActivity(), "请输入正确验证码", Toast.LENGTH_LONG).show();
            }
            else {

                String url = "https://api.vendor.example/retrievePassword/isRightCheckCode";
                System.out.println("url:" + url);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Recipient", my_resigster_phone_str));
                nameValuePairs.add(new BasicNameValuePair("CheckCode", my_resigster_verifiedcode_str));
                params.addBodyParameter(nameValuePairs);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) return;
                        System.out.println("responseInfo:" + responseInfo.result.toString());
                        // Same test as the reset step: the code counts as correct only if "false"
                        // does not appear in the reply.
                        int respon = responseInfo.result.toString().indexOf("false");
                        if (respon == -1) {
                            // Swapping the sections and changing the label is what sends the next
                            // tap of this button into the reset branch.
                            layout_effect.setVisibility(View.GONE );
                            layout_Fpass.setVisibility(View.VISIBLE);
                            my_resigster_button.setText("确认新密码");
                        } else {
                            Toast.makeText(getActivity(),"验证码错误",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
            }
        }
    }

    /**
     * The only message type mHandler acts on; each message carries the remaining seconds as a
     * String.
     */
    public static final int TIME_STOP = 0;//倒计时消息的类型

    //消息处理器，更新验证码按钮上的倒计时文字
    public Handler mHandler = new Handler() {
        // A Handler built without a Looper uses the looper of the thread that constructs the
        // fragment, so the countdown thread can change the button label through it.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_STOP://倒计时消息
                    String onetime = (String) msg.obj;
                    // Shows, for example, "重新发送(42)". When the count reaches "0" the label goes
                    // back to "发送验证码", which is the exact text my_resigster_verified needs before
                    // it will send again.
                    my_resigster_verified.setText(String.format("重新发送(%s)", onetime));
                    if (onetime.equals("0")) {
                        my_resigster_verified.setText("发送验证码");
                    }
                    break;

            }
        }
    };

    /**
     * 倒计时。
     */

    private void my_resigster_djs(String time) {
        // Parses the start value, so a non-numeric argument throws NumberFormatException. With
        // "60" it posts "59" down to "0", sixty messages about one second apart. It blocks its
        // thread for the whole time, which is why it runs on its own thread.
        int timess = Integer.parseInt(time);
        int tt = 0;
        while (timess != tt) {//一直做循环，直到tt=timess否则继续倒数
            tt++;
            int sct = timess - tt;
            Message msg = Message.obtain();
            msg.what = TIME_STOP;
            msg.obj = String.valueOf(sct);
            mHandler.sendMessage(msg);//发送到消息处理器后交给handler去处理
            // The pause comes after each message, so the first decrement shows at once and "0"
            // shows after about 59 seconds.
            delay(1000);
        }
    }

    //等待时钟
    private void delay(int ms) {
        // An interrupt is only printed; the loop carries on, with that tick cut short.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private void my_resigster_verified(){
        // Sends only while the label reads "发送验证码". During a countdown the label reads "重新发送(n)",
        // so taps do nothing until it reaches zero.
        if(my_resigster_verified.getText().equals("发送验证码")) {
            String my_resigster_phone_str=my_resigster_phone.getText().toString();
            System.out.println("phone:"+my_resigster_phone_str.toString());
            //验证正则。
            if (RegexpUtils.isMobileNO(my_resigster_phone_str)) {
                String url = "https://api.vendor.example/retrievePassword/sendCheckCodeToMobile";
                System.out.println("url:" + url);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Mobile", my_resigster_phone_str));
                params.addBodyParameter(nameValuePairs);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                        //利用线程循环做倒计时。
                        new Thread() {
                            @Override
                            public void run() {
                                // The countdown starts only after the server has replied with
                                // success, and always from 60.
                                my_resigster_djs("60");
                            }
                        }.start();
                    }
                    // On failure no countdown starts, so the label stays "发送验证码" and the user can
                    // try again.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
            } else {
                Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_LONG).show();
            }
        }
    }

}
