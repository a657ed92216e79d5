/*
 * Keeps the type and id given to its constructor across recreation by writing them to the saved
 * state and reading them back in onCreate, then passes both to a new list fragment each time its
 * view is built.
 */
package com.meltaria.health.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.health.member.R;

/**
 * Inflates evalute_fragment and shows the technician's comments (BaseFragment2, in 3) in it.
 */
public class EvaluateFragment extends BaseFragment{

	private int type;
	private String id;

	/**
	 * Used when the system recreates the fragment; type and id then come only from saved state,
	 * and stay 0 and null without it.
	 */
	public EvaluateFragment() {
	}

	public EvaluateFragment(int type,String id) {
		this.type = type;
		this.id = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment has saved state; a new one keeps the constructor's values.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type");
			id = savedInstanceState.getString("id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
		outState.putString("id", id);
	}

	@Override
	public View init(LayoutInflater inflater, ViewGroup container) {
		View view=inflater.inflate(R.layout.evalute_fragment, container, false);
		// Uses the child manager and replace, so a rebuilt view gets one fresh list instead of a
		// second one on top of the first; commit runs asynchronously after init returns.
		getChildFragmentManager().beginTransaction().replace(R.id.my_data_gotoshoporder_viewpager, BaseFragment2.newInstance(type, 3, id)).commit();
		
		return view;
	}

	
}
