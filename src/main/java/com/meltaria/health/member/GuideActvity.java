/*
 * Runs the first-launch guide. A ViewPager shows the four pictures in PAGES, and a row of grey
 * dots gives one dot per page. A separate highlight view slides along the dots as the pages
 * scroll. onCreate builds the dots and the adapter, then registers the activity as its own page
 * listener: onPageScrolled moves the highlight, and onPageSelected shows the start button only on
 * the last page. The button writes the "guide" flag to the "information" preferences, opens
 * MainTabActivity and finishes, so Back does not return here.
 */
package com.meltaria.health.member;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 引导页: pages of pictures with a dot for each; the start button on the last page remembers that the
 * guide was seen and opens the main tabs.
 */
public class GuideActvity extends Activity implements ViewPager.OnPageChangeListener {

	private static final int[] PAGES = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3, R.drawable.guide_4 };
	private ViewPager viewpager_guide;
	private Button btn_guide_start_experience;
	private LinearLayout ll_guide_point_group;
	private View v_guide_selected_point;
	// 两个点之间的距离
	private int pointSpace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		viewpager_guide = (ViewPager) findViewById(R.id.viewpager_guide);
		btn_guide_start_experience = (Button) findViewById(R.id.btn_guide_start_experience);
		ll_guide_point_group = (LinearLayout) findViewById(R.id.ll_guide_point_group);
		v_guide_selected_point = findViewById(R.id.v_guide_selected_point);

		// Dot side in pixels is 10 dp scaled by density. Each dot is size wide with a gap of size,
		// so dot centres are 2 × size apart. With density 2, size is 20 and pointSpace is 40.
		int size = (int) (10 * getResources().getDisplayMetrics().density);
		pointSpace = size * 2;
		for (int i = 0; i < PAGES.length; i++) {
			View point = new View(this);
			point.setBackgroundResource(R.color.point_grey);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// The first dot gets no margin, so dot i starts at i × pointSpace, the same offset
			// onPageScrolled gives the highlight.
			if (i > 0) {
				params.leftMargin = size;
			}
			ll_guide_point_group.addView(point, params);
		}

		viewpager_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position gets a new ImageView. destroyItem removes it, and isViewFromObject
				// compares by identity because the view itself is the key returned here.
				ImageView image = new ImageView(GuideActvity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(PAGES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager_guide.setOnPageChangeListener(this);

		btn_guide_start_experience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = getSharedPreferences("information", MODE_PRIVATE);
				// commit writes synchronously, so the flag is stored before MainTabActivity
				// starts.
				sharedPreferences.edit().putBoolean("guide", true).commit();
				startActivity(new Intent(GuideActvity.this, MainTabActivity.class));
				finish();
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_guide_selected_point
				.getLayoutParams();
		// Places the highlight between dots in proportion to the scroll: position 1, offset 0.5
		// and pointSpace 40 give leftMargin 60, halfway from dot 1 to dot 2. The cast needs the
		// highlight's parent to be a RelativeLayout.
		params.leftMargin = (int) (pointSpace * (position + positionOffset));
		v_guide_selected_point.setLayoutParams(params);
	}

	@Override
	public void onPageSelected(int position) {
		// Only the last index shows the button; before any page change, its visibility comes from
		// the layout.
		btn_guide_start_experience.setVisibility(position == PAGES.length - 1 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
