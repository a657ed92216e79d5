/*
 * Shows a version page: it inflates more_update, sets the title, wires the back arrow to pop the
 * back stack, and fills more_update_tv with the installed version name.
 */
package com.meltaria.health.member.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 更多----版本更新
 *
 **/
public class MoreUpdateFragment extends BaseFragment {


	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.more_update, container, false);
		TextView more_update_tv=(TextView)view.findViewById(R.id.more_update_tv);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("版本");
		ImageView title_bar_left=(ImageView)view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});

		PackageManager pm = getActivity().getPackageManager();

		PackageInfo packageInfo = null;
		try {
			// The package's own name with flag 0 returns its basic info, so a version name of 3.1
			// becomes 当前版本为3.1Beta版. If the lookup throws, the empty catch leaves more_update_tv
			// with the layout's text.
			packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = packageInfo.versionName;

			more_update_tv.setText(String.format("当前版本为%sBeta版",versionName));
		} catch (Exception e) {
		}
		return view;
	}

}
