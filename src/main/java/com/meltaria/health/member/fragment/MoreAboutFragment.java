/*
 * Builds the about screen: it inflates the more_about layout, sets the title, shows the installed
 * version name, and wires three taps. The back arrow pops the fragment back stack. The more_d row
 * pushes a MoreAboutDFragment into the same id_more container this screen sits in. The more_phone
 * row opens a dialog built from more_about_phone. The dialog is kept in the ad field because its
 * cancel button's listener is created before the dialog exists and must reach it later.
 */
package com.meltaria.health.member.fragment;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 更多----关于
 *
 **/
public class MoreAboutFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout more_d;
    private LinearLayout more_phone;
    /**
     * Set only when the phone row is tapped; each tap overwrites it with a new dialog, so cancel
     * dismisses the latest one.
     */
    private AlertDialog ad;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.more_about, container, false);
        ((TextView) view.findViewById(R.id.title_bar_mid)).setText("关于悦康");

        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });

        TextView more_vision = (TextView) view.findViewById(R.id.more_vision);
        more_d = (LinearLayout) view.findViewById(R.id.more_d);
        more_phone = (LinearLayout) view.findViewById(R.id.more_phone);

        more_d.setOnClickListener(this);
        more_phone.setOnClickListener(this);

        PackageManager pm = getActivity().getPackageManager();

        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package data and only versionName is read, so a name of 1.2
            // gives 悦康 1.2Beta. If the lookup throws, the empty catch leaves the layout's own
            // text.
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;

            more_vision.setText(String.format("悦康 %sBeta",versionName));
        } catch (Exception e) {
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_d:
                MoreAboutDFragment mMoreAboutDFragment=new MoreAboutDFragment();

                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                /**
                 * 跳转
                 */
                transaction.replace(R.id.id_more,
                        mMoreAboutDFragment);
                // The back-stack entry lets the back arrow in the pushed screen pop back here
                // instead of leaving the replacement in place.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.more_phone:
                View view = View.inflate(getActivity(), R.layout.more_about_phone,
                        null);




                TextView cancle = (TextView) view
                        .findViewById(R.id.more_about_phone_cancel);

                cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });

                ad = new AlertDialog.Builder(getActivity(), R.style.mydialog).setView(view)
                        .show();
                break;

        }

    }
}
