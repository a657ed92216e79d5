/*
 * Shows the follow-us page from the more_qr_wechat layout under its own title; the back arrow is
 * its only behavior.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 更多----微信二维码

**/

public class MoreQRWechatFragment extends BaseFragment {


	@Override
	public View init(LayoutInflater inflater, ViewGroup container)  {
		View view = inflater.inflate(R.layout.more_qr_wechat, container, false);
		((TextView) view.findViewById(R.id.title_bar_mid)).setText("关注我们");
		ImageView title_bar_left=(ImageView)view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Removes this screen by popping the back-stack entry MoreFragment added when it
				// pushed it, which restores the more menu.
				fragmentManager.popBackStack();
			}
		});
		return view;
	}

}
