package com.meltaria.health.member.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.health.member.R;

/**
 * Inflates evalute_fragment and shows the technician's comments (BaseFragment2, in 3) in it.
 */
public class EvaluateFragment extends BaseFragment{

	private final int page;
	private final String id;

	public EvaluateFragment(int page,String id) {
		this.page = page;
		this.id = id;
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view=inflater.inflate(R.layout.evalute_fragment, container, false);
		getChildFragmentManager().beginTransaction().replace(R.id.my_data_gotoshoporder_viewpager, BaseFragment2.newInstance(page, 3, id)).commit();
		
		return view;
	}

	
}
