/*
 * Offers two entries under a title bar. A tap on either one replaces the content of the id_service
 * container with a productor screen or a technician screen, and adds that step to the back stack
 * so that back returns here. The left title image is shown only when the constructor was given
 * true, and tapping it pops the activity's back stack.
 */
package com.meltaria.health.member.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * The lint check is suppressed because of the constructor that takes an argument. A fragment
 * recreated by the system uses the no-argument constructor, which leaves the back image hidden.
 */
@SuppressLint("ValidFragment")
public class ServiceFragment extends BaseFragment implements OnClickListener {
	boolean titile_left_viesble = false;
	private RelativeLayout service_productor ;
	private RelativeLayout service_technician ;
	public ServiceFragment(boolean titile_left_viesble) {
		this.titile_left_viesble = titile_left_viesble;
	}
public  ServiceFragment() {
}
	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.main_service, container, false);
		TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
		
		title_bar_mid.setText("上门服务");
		ImageView title_bar_left = (ImageView) view
				.findViewById(R.id.title_bar_left);
		if (titile_left_viesble) {
			title_bar_left.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the image's space, so the title stays in the same place either way.
			title_bar_left.setVisibility(View.INVISIBLE);
		}
		title_bar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Undoes the most recent transaction on the activity's support back stack, such as
				// the one that showed this screen.
				fragmentManager.popBackStack();
			}
		});
		service_productor = (RelativeLayout) view.findViewById(R.id.service_productor);
		service_technician = (RelativeLayout) view.findViewById(R.id.service_technician);
		service_productor.setOnClickListener(this);
		service_technician.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_productor:
			service_productor();
			break;
		case R.id.service_technician:
			service_technician();
			break;
	
		default:
			break;
		}

	}
private void service_productor(){
	ServiceProductorFragment mServiceProductorFragment= new ServiceProductorFragment();
	FragmentManager fm = getFragmentManager();
	// Replaces whatever sits in id_service and records the step, so back brings this screen back.
	FragmentTransaction transaction = fm.beginTransaction();
	transaction.replace(R.id.id_service, mServiceProductorFragment );
	transaction.addToBackStack(null);
	transaction.commit();
}
private void service_technician(){
	ServiceTechnicianFragment mServiceTechnicianFragment = new ServiceTechnicianFragment();
	Bundle bundle = new Bundle();
	// The technician screen receives "from" set to "0" as an argument.
	bundle.putString("from", "0");
	mServiceTechnicianFragment.setArguments(bundle);
	FragmentManager fm = getFragmentManager();
	FragmentTransaction transaction = fm.beginTransaction();
	transaction.replace(R.id.id_service, mServiceTechnicianFragment);
	transaction.addToBackStack(null);
	transaction.commit();
}

}
