/*
 * Shows a static about screen: it inflates its layout, sets the title text and makes the back icon
 * leave the screen.
 */
package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaria.health.member.R;

public class MoreAboutDFragment extends BaseFragment {

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.more_about_d, container, false);
        TextView title_bar_mid = (TextView) view.findViewById(R.id.title_bar_mid);
        title_bar_mid.setText("云禾简介");
        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Pops the top back-stack entry, returning to the screen that pushed this one.
                fragmentManager.popBackStack();
            }
        });
        return view;
    }

}
