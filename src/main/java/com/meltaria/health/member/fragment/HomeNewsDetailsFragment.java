/*
 * Shows one news article in a WebView, loaded from an address built from the article id, with the
 * title in the top bar. id and title come from the constructor or, after recreation, from the
 * saved state. The back button hides the soft keyboard if a view has focus and pops the back
 * stack. Links tapped inside the page are not followed.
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
 * Suppresses the lint warning for a fragment with a constructor that takes arguments. id and title
 * are set through it and kept in the saved state for the empty constructor.
 */
@SuppressLint("ValidFragment")
public class HomeNewsDetailsFragment extends BaseFragment {

	private String title;
	private String id;

	

	public HomeNewsDetailsFragment(String id,String title) {
		this.id = id;
		this.title = title;
	}

	/**
	 * Used when the fragment is recreated; id and title are then filled in onCreate from the saved
	 * state.
	 */
	public HomeNewsDetailsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null on first creation, so the constructor's values are kept.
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
		// 对topbar进行初始化
		TextView tv = (TextView) view.findViewById(R.id.title_bar_mid);
		tv.setText(title);
		ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getActivity().getCurrentFocus();
				// hideSoftInputFromWindow needs a window token from a focused view; with no
				// focused view the step is skipped.
				if (focus != null) {
		        im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
				
			}
		});
		
		WebView webView = (WebView) view.findViewById(R.id.home_news_details_webview);
		WebViewClient client = new WebViewClient() {
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  // 拦截页面内的链接跳转,不加载新页面
	            return true;
	        }
		};
		// The id is appended to the address as given; a null id becomes the text "null" in the
		// path.
		webView.loadUrl("https://wap.clubapp.example/news/"+id+".html?from=app");
		webView.setWebViewClient(client);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		//排版适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		return view;
	}

}
