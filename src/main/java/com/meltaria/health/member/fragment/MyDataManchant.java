/*
 * Merchant entry screen: one button places a phone call to a fixed number, and the back arrow pops
 * the back stack to return to the screen that opened it.
 */
package com.meltaria.health.member.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;

/**
 * 我是商家
 */
public class MyDataManchant extends BaseFragment {

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		
		View	view = inflater.inflate(R.layout.my_data_machant, container, false);
		fancybutton my_resigster_button = (fancybutton) view.findViewById(R.id.my_resigster_button);
		my_resigster_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				
				// ACTION_CALL places the call directly instead of opening the dialer. Without the
				// CALL_PHONE permission, startActivity throws a SecurityException.
				Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
				startActivity(intentPhone);  
				
			}
		});
		   
	      ((TextView) view.findViewById(R.id.title_bar_mid)).setText("我是商家");
	      ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
	      title_bar_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Pops this transaction to return to the fragment that added it to the back
					// stack.
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					fragmentManager.popBackStack();
				}
			});
	      
		return view;
	}

}
