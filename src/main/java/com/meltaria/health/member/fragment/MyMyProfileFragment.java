/*
 * Runs the member profile screen: it inflates the layout, binds its views, shows the photo URL and
 * nickname cached in shared preferences, and routes clicks through one switch. Editing the
 * profile, phone or password swaps another fragment into the container with a back-stack entry.
 * Gender and birthday are picked locally, in a dialog and a wheel date picker, and each is posted
 * with the cached MemberId and Key to the same update endpoint. The date wheels keep the day count
 * in step with the chosen year and month. Logout clears the cached login flag, posts an event and
 * pops the back stack. init must finish before any click, because the handlers read fields it
 * sets.
 */
package com.meltaria.health.member.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meltaria.health.member.bean.MyMyProfileGenderBean;
import com.meltaria.health.member.bean.MydataProfileBean;
import com.meltaria.health.member.inter.EventbusInter;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.tool.fancybutton;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.wheelview.WheelView;
import com.meltaria.health.member.wheelview.adapter.NumericWheelAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Bound fields are package-private so the generated binder can assign them. The single
 * OnClickListener serves the profile rows, the picker's OK and cancel buttons, and logout.
 */
public class MyMyProfileFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.my_profile_edit)
    ImageView myProfileEdit;
    @Bind(R.id.my_profile_gender)
    LinearLayout myProfileGender;
    @Bind(R.id.my_profile_brithday)
    LinearLayout myProfileBrithday;
    @Bind(R.id.my_profile_editphone)
    LinearLayout myProfileEditphone;
    @Bind(R.id.my_profile_uppasswordr)
    LinearLayout myProfileUppasswordr;
    @Bind(R.id.my_profile_left)
    ImageView myProfileLeft;


    @Bind(R.id.my_profile_ll)
    LinearLayout myProfileLl;
    /**
     * Set in init from the activity's inflater service before getDataPick runs, which needs it to
     * inflate the wheel layout; it is null until then.
     */
    private LayoutInflater inflater = null;
    /**
     * Starting date shown by the picker. mMonth is zero-based (0 is January) because getDataPick
     * adds one, so the defaults open on 1996-01-01.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;
    /**
     * Created in getDataPick. The year, month and day wheels are read by my_profile_show_ok and by
     * the change listener, so the picker must be built before it can be confirmed.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView min;
    private WheelView sec;
    @Bind(R.id.my_profile_show)
    LinearLayout myProfileShow;
    @Bind(R.id.my_profile_show_ok)
    TextView myProfileShowOk;
    @Bind(R.id.my_profile_show_cancle)
    TextView myProfileShowCancle;
    /**
     * Date picker panel that the birthday row shows and that OK and cancel hide; it is looked up
     * by id in init rather than bound.
     */
    private LinearLayout myProfileShow1;
    private View view1;
    @Bind(R.id.my_profile_logout)
    fancybutton myProfileLogout;
    /**
     * Holds the gender dialog so that the row listeners, which are created before the dialog
     * exists, can dismiss it after it has been shown.
     */
    private AlertDialog ad;
    private MydataProfileBean mMydataProfileBean;
    @Bind(R.id.my_profile_photo1)
    CircleImageView myProfilePhoto1;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    @Bind(R.id.my_profile_name)
    TextView myProfileName;
    /**
     * Value of the cached "Key" preference, sent as the sign parameter, or null if nothing is
     * cached. mMemberId holds the cached "MemberId" in the same way.
     */
    private String key;
    private String mMemberId;
    LinearLayout ll;
    TextView tv1;
    TextView tv2;
    private WheelView time;
    View view = null;
    boolean isMonthSetted = false;
    boolean isDaySetted = false;


    /**
     * Order matters here. ButterKnife.bind must come before the setOnClickListener calls on bound
     * fields, inflater must be set before getDataPick inflates the wheel layout, and imgsetting
     * must build options before displayImage uses them.
     */
    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.my_data_myprofile,container,false);
        // The back arrow is looked up directly and given its own listener, so its id has no case
        // in onClick. Popping the back stack returns to the fragment below this one.
        ImageView title_bar_left = (ImageView)view.findViewById(R.id.my_profile_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        ButterKnife.bind(this,view);

        myProfileShow1 = (LinearLayout) view.findViewById(R.id.my_profile_show1);
        myProfileEdit.setOnClickListener(this);
        myProfileGender.setOnClickListener(this);
        myProfileBrithday.setOnClickListener(this);
        myProfileEditphone.setOnClickListener(this);
        myProfileUppasswordr.setOnClickListener(this);
        //获取缓存的Key和MemberId
        key = sharedPreferences.getString("Key", null);
        mMemberId = sharedPreferences.getString("MemberId", null);
        //缓存个人信息
        String photo = sharedPreferences.getString("photo", null);
        String nickname = sharedPreferences.getString("nickname", null);

        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载图片携带的参数
        imgsetting();
        // The wheel picker is built once each time the view is created and stays in myProfileLl.
        // Showing and hiding it later goes through myProfileShow1.
        myProfileLl.addView(getDataPick());
        myProfileShowOk.setOnClickListener(this);
        myProfileShowCancle.setOnClickListener(this);
        myProfileLogout.setOnClickListener(this);

        //加载图片
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(photo, myProfilePhoto1, options);
        myProfileName.setText(nickname);
        return view;
    }

    @Override
    public void onDestroyView() {


        super.onDestroyView();
        // Nulls the thirteen bound fields through the generated binder once the view is destroyed,
        // so code running after this must not use them.
        ButterKnife.unbind(this);

    }

    @Override
    public void onClick(View view) {
        // Only ids registered with this listener in init reach here; any other id falls through
        // the switch and does nothing.
        switch (view.getId()) {
            case R.id.my_profile_edit:
                my_profile_edit();
                break;
            case R.id.my_profile_gender:
                my_profile_gender();
                break;
            case R.id.my_profile_brithday:
                my_profile_brithday();
                break;
            case R.id.my_profile_editphone:
                my_profile_editphone();
                break;
            case R.id.my_profile_uppasswordr:
                my_profile_uppasswordr();
                break;
            case R.id.my_profile_logout:
                my_profile_logout();
                break;
            case R.id.my_profile_show_ok:
                my_profile_show_ok();
                break;
            case R.id.my_profile_show_cancle:
                my_profile_show_cancle();
                break;
        }
    }

    private void my_profile_logout() {

        // commit writes synchronously, so the cleared login flag is stored before the event is
        // posted and the screen closes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("islogin", false);
        editor.commit();
        // Every subscriber registered for EventbusInter on the default bus receives this event
        // carrying "2".
        EventBus.getDefault().post(new EventbusInter("2"));
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack();
    }

    private void my_profile_show_cancle() {

        myProfileShow1.setVisibility(View.GONE);
    }

    private void my_profile_show_ok() {

        myProfileShow1.setVisibility(View.VISIBLE);//显示
        myProfileShow1.setVisibility(View.GONE);//隐藏

        // Each wheel index is turned back into a value by the inverse of getDataPick's mapping.
        // Year index 46 gives 1950 + 46 = 1996, and month index 0 and day index 0 each give 1. The
        // default picks therefore send "1996-1-1", with no zero padding.
        int n_year = year.getCurrentItem() + 1950;
        int n_month = month.getCurrentItem() + 1;
        int n_day = day.getCurrentItem() + 1;
        String time = n_year + "-" + n_month + "-" + n_day;
        brithday(time);
    }

    /**
     * Sends the birthday string to the profile update endpoint, with the cached MemberId and with
     * Key as sign. The request is asynchronous, and only a toast reports the outcome; nothing on
     * screen changes.
     */
    private void brithday(String time) {
        String url = "https://api.member.example/member/UpdateMemberForInformat";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("MemberId", mMemberId));
        nameValuePairs.add(new BasicNameValuePair("sign", key));
        nameValuePairs.add(new BasicNameValuePair("Birthday", time));

        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Gson gson = new Gson();

                // The reply is parsed with the gender response type because both updates use the
                // same endpoint and reply shape. When result is false, the toast shows the
                // server's message.
                MyMyProfileGenderBean myMyProfileGenderBean = gson.fromJson(responseInfo.result, MyMyProfileGenderBean.class);

                MyMyProfileGenderBean.Response response = myMyProfileGenderBean.getResponse();

                if (response.isResult()) {
                    StringUtils.toast(getActivity(), "成功");
                } else {
                    StringUtils.toast(getActivity(), response.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Every transport failure gets the same fixed network-failure toast, whatever msg
                // says.
                StringUtils.toast(getActivity(), "网络连接失败");
            }

        });
    }

    /**
     * Opens the password screen in the id_my container, and the back-stack entry lets a back pop
     * return to this profile. commitAllowingStateLoss does not throw if the activity has already
     * saved its state, but the change can then be lost if the activity is recreated.
     */
    private void my_profile_uppasswordr() {
        MyMyPasswordFragment mMyPasswordFragment = new MyMyPasswordFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_my, mMyPasswordFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void my_profile_editphone() {
        MyMyProfileEditPhoneFragment mMyMyProfileEditPhoneFragment = new MyMyProfileEditPhoneFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_my, mMyMyProfileEditPhoneFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each row of the inflated dialog sends a fixed code, "0", "1" or "2", and closes the dialog
     * at once without waiting for the reply. The listeners refer to ad before it is assigned. This
     * works because they can only fire after show has returned and the dialog has been stored.
     */
    private void my_profile_gender() {//性别
        View view = View.inflate(getActivity(), R.layout.my_profile_gender_edit, null);
        LinearLayout my_profile_gender_1 = (LinearLayout) view.findViewById(R.id.my_profile_gender_1);
        LinearLayout my_profile_gender_2 = (LinearLayout) view.findViewById(R.id.my_profile_gender_2);
        LinearLayout my_profile_gender_3 = (LinearLayout) view.findViewById(R.id.my_profile_gender_3);
        my_profile_gender_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_profile_gender_edit("0");
                ad.dismiss();
            }
        });
        my_profile_gender_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_profile_gender_edit("1");
                ad.dismiss();
            }
        });
        my_profile_gender_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_profile_gender_edit("2");
                ad.dismiss();
            }
        });
        ad = new AlertDialog.Builder(getActivity(), R.style.mydialog).setView(view).show();
    }

    /**
     * Same request and reply handling as brithday, with the Gender field in place of Birthday.
     */
    private void my_profile_gender_edit(String s) {
        String url = "https://api.member.example/member/UpdateMemberForInformat";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("MemberId", mMemberId));
        nameValuePairs.add(new BasicNameValuePair("sign", key));
        nameValuePairs.add(new BasicNameValuePair("Gender", s));

        params.addBodyParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Gson gson = new Gson();

                MyMyProfileGenderBean myMyProfileGenderBean = gson.fromJson(responseInfo.result, MyMyProfileGenderBean.class);

                MyMyProfileGenderBean.Response response = myMyProfileGenderBean.getResponse();

                if (response.isResult()) {
                    StringUtils.toast(getActivity(), "成功");
                } else {
                    StringUtils.toast(getActivity(), response.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                StringUtils.toast(getActivity(), "网络连接失败");
            }

        });

    }

    /**
     * Same swap as the phone and password screens, but with commit, which throws
     * IllegalStateException if the activity state has already been saved.
     */
    private void my_profile_edit() {
        MyMyProfileEditFragment mMyMyProfileEditFragment = new MyMyProfileEditFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_my, mMyMyProfileEditFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Only reveals the picker panel. The wheels keep their last positions, and nothing is sent
     * until OK is pressed.
     */
    private void my_profile_brithday() {//日期选择器
        myProfileShow1.setVisibility(View.VISIBLE);//显示
    }
    /**
     * Builds the date wheels. The year spans 1950 to the current year, so index = year - 1950.
     * Month 1..12 and day 1..getDay(...) map as index = value - 1; the day wheel is rebuilt when
     * the year or month changes. The hour and minute wheels are built but hidden.
     */
    private View getDataPick() {

        Calendar c = Calendar.getInstance();
        // The year wheel ends at the device's current year, so it holds norYear - 1950 + 1 items.
        // With mYear 1996, the start index 46 is in range for any current year from 1996 on.
        int norYear = c.get(Calendar.YEAR);
        int curYear = mYear;
        // For the defaults curMonth is 1 and curDate is 1, giving day index 0, which exists in
        // every month.
        int curMonth = mMonth + 1;
        int curDate = mDay;
        view1 = inflater.inflate(R.layout.wheel_date_picker, null);
        year = (WheelView) view1.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(getActivity(), 1950, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);// 是否可循环滑动
        month = (WheelView) view1.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(getActivity(), 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        day = (WheelView) view1.findViewById(R.id.day);
        // The day count starts from the starting year and month; 1996 and 1 give 31 entries.
        initDay(curYear, curMonth);
        day.setCyclic(true);
        // The day wheel follows the chosen year and month, so 31 April or 30 February can't be picked.
        WheelView.OnWheelChangedListener followMonth = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel) {
                initDay(year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
            }
        };
        year.setOnWheelChangedListener(followMonth);
        month.setOnWheelChangedListener(followMonth);
        min = (WheelView) view1.findViewById(R.id.min);
        min.setVisibility(View.GONE);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(getActivity(), 1, 23, "%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);
        min.setCyclic(true);
        sec = (WheelView) view1.findViewById(R.id.sec);
        sec.setVisibility(View.GONE);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(getActivity(), 1, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        sec.setCyclic(true);
        // 设置可见条目数量
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        min.setVisibleItems(7);
        sec.setVisibleItems(7);
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        return view1;
    }

    /**
     * month is 1-based.
     */
    private void initDay(int year, int month) {
        // A fresh adapter replaces the day wheel's old one, so the number of entries follows
        // getDay. For example, initDay(1997, 2) gives 1..28 and initDay(1996, 2) gives 1..29.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the number of days in a 1-based month. A year divisible by 4 counts as leap, so 1996
     * gives February 29 days and 1997 gives 28. Months outside 1..12 fall to the default branch
     * and get 30, and the switch always overwrites the initial value of day.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean leapYear = false;
        switch (year % 4) {
            case 0:
                leapYear = true;
                break;
            default:
                leapYear = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = leapYear ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
    /**
     * Built once in init for its displayImage call. Memory and disk caching are off, so nothing is
     * kept between loads. EXIF orientation is applied, the image is stretched to the view's exact
     * size and decoded as RGB_565 (two bytes per pixel, no alpha), the view is cleared before
     * loading, and the image fades in over 100 ms.
     */
    public void imgsetting() {
        options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
    }
}
