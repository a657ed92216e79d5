/*
 * Shows one recruitment entry as a web page whose URL is built from the id given to the
 * constructor, with the title in the title bar. id and title go into the saved state and are read
 * back in onCreate when the system recreates the fragment through the empty constructor. The back
 * button closes the keyboard and pops the back stack.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 招聘详情
 */
@SuppressLint("ValidFragment")
public class HomeRecruitmentDetailsFragment extends BaseFragment {
    /**
     * Kept in fields set by the constructor below, and in the saved state for the empty one.
     */
    private String id;
    private String title;

    /**
     * Used by the recruitment list, which passes the entry id and the title to display.
     */
    public HomeRecruitmentDetailsFragment(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor; id and title
     * then come from the saved state.
     */
    public HomeRecruitmentDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first creation, and the constructor values are kept
        // then.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putString("title", title);
    }

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.home_news_details, container, false);
        TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);//标题
        tv.setText(title);

        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);//返回按钮
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //退出当前Fragment
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        WebView webView = (WebView) view.findViewById(R.id.home_news_details_webview);
        // The id is put directly into the path, so a null id gives a URL containing "null".
        webView.loadUrl("https://wap.health-app.example/zhaopin/" + id + ".html?from=app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截页面内的链接跳转
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN lays the page out to fit the view width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        return view;
    }
}
