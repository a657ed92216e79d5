package com.meltaria.health.member.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.health.member.R;

/**
 * Inflates evalute_fragment; page and id are fixed once by the constructor.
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
		
		return view;
	}

	
}
