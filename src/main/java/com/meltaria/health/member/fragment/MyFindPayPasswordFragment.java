/*
 * Inflates the pay-password recovery layout and returns it as is, with no listeners attached and
 * no data loaded.
 */
package com.meltaria.health.member.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.health.member.R;

public class MyFindPayPasswordFragment extends BaseFragment {
    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_find_pay_password, container, false);
        return view;
    }
}
