/*
 * Hosts the app's six bottom tabs in a FragmentTabHost, with one root fragment class per tab. It
 * also keeps the current city id in a static field that fragments read. onCreate loads the stored
 * city and builds each tab from the parallel arrays. onPostCreate then adds the tab-change
 * listener that clears the fragment back stack.
 */
package com.meltaria.health.member;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltaria.health.member.fragment.GroupFragment;
import com.meltaria.health.member.fragment.HomeFragment;
import com.meltaria.health.member.fragment.MoreFragment;
import com.meltaria.health.member.fragment.MyDataFragment;
import com.meltaria.health.member.fragment.OneFragment;
import com.meltaria.health.member.fragment.ServiceFragment;

/**
 * 主界面: the bottom tabs, each hosting a tab root fragment in realtabcontent. Activity results reach
 * the fragment that asked for them through FragmentActivity.
 */
public class MainTabActivity extends FragmentActivity {

	// 当前城市id: the located city until a city is picked on the home tab
	public static String cityid;
	// true once a city was chosen, so fragments read the stored "cityid"
	public static boolean isloction;

	/**
	 * TAB_ROOTS, TAB_IMAGES and TAB_NAMES are parallel by index. The loop runs over TAB_ROOTS, so
	 * the other two must be at least as long. The name also serves as the tab's tag.
	 */
	private static final Class<?>[] TAB_ROOTS = { HomeFragment.class, OneFragment.class, ServiceFragment.class, GroupFragment.class, MyDataFragment.class, MoreFragment.class };
	private static final int[] TAB_IMAGES = { R.drawable.tab_home_btn, R.drawable.tab_one_btn, R.drawable.tab_visit_btn, R.drawable.tab_group_btn, R.drawable.tab_my_btn, R.drawable.tab_more_btn };
	private static final String[] TAB_NAMES = { "首页", "抢购", "上门", "团购", "我的", "更多" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		// Stays an empty string until a city id has been stored under "cityid".
		cityid = getSharedPreferences("information", MODE_PRIVATE).getString("cityid", "");

		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab; each tab's fragment is placed in realtabcontent.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < TAB_ROOTS.length; i++) {
			// Inflated with no parent, so the root layout attributes in tab_item_view are not
			// applied.
			View item = getLayoutInflater().inflate(R.layout.tab_item_view, null);
			((ImageView) item.findViewById(R.id.imageview)).setImageResource(TAB_IMAGES[i]);
			((TextView) item.findViewById(R.id.textview)).setText(TAB_NAMES[i]);
			tabHost.addTab(tabHost.newTabSpec(TAB_NAMES[i]).setIndicator(item), TAB_ROOTS[i], null);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// the tabs share the activity's back stack: a switch drops the screens opened in the tab left
		// (set after a restore has put back the tab and its screens, which it would drop)
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// A null name with INCLUSIVE pops every entry on the back stack, not just the top
				// one.
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
	}
}
