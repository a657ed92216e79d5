/*
 * Inflates the my_paypassword_up layout for the container without attaching it and returns it;
 * none of its views get any behaviour.
 */
package com.meltaria.health.member.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.health.member.R;

public class MyPayPasswordUpFragment extends BaseFragment {

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_paypassword_up, container, false);

        return view;
    }
}
