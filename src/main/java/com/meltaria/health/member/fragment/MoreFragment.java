/*
 * Top-level more menu. It inflates main_more, sets the title, hides the back arrow with INVISIBLE
 * so it keeps its space in the title bar, shows the installed version, and routes five rows to
 * onClick. Each row replaces the contents of the id_more container with a new child screen and
 * records a back-stack entry. The child screens pop that entry from their back arrows, which
 * restores this menu. The about screen pushes into the same container, so going deeper stacks
 * further entries that are popped one at a time.
 */
package com.meltaria.health.member.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltaria.health.member.R;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout more_about;
    private TextView more_vision;
    private LinearLayout more_feedback;
    private LinearLayout more_join;
    private LinearLayout more_qr_download;
    private LinearLayout more_qr_attention;


    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.main_more, container, false);


        ((TextView) view.findViewById(R.id.title_bar_mid)).setText("更多");

        ((ImageView) view.findViewById(R.id.title_bar_left)).setVisibility(View.INVISIBLE);

        more_about = (LinearLayout) view.findViewById(R.id.more_about);
        more_feedback = (LinearLayout) view.findViewById(R.id.more_feedback);
        more_join = (LinearLayout) view.findViewById(R.id.more_join);
        more_qr_download = (LinearLayout) view.findViewById(R.id.more_qr_download);
        more_qr_attention = (LinearLayout) view.findViewById(R.id.more_qr_attention);
        more_vision = (TextView) view.findViewById(R.id.more_vision);

        PackageManager pm = getActivity().getPackageManager();

        PackageInfo packageInfo = null;
        try {
            // Same lookup as the about screen: a version name of 2.0 yields 当前版本为2.0Beta, and any
            // exception leaves the layout's default text.
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;

            more_vision.setText(String.format("当前版本为%sBeta",versionName));
        } catch (Exception e) {
        }

        more_about.setOnClickListener(this);
        more_feedback.setOnClickListener(this);
        more_join.setOnClickListener(this);
        more_about.setOnClickListener(this);
        more_qr_download.setOnClickListener(this);
        more_qr_attention.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same steps: create a fresh fragment, begin a transaction, replace
        // what is in R.id.id_more, add a back-stack entry, and commit. A click from any view not
        // listed does nothing.
        switch (v.getId()) {
            case R.id.more_feedback:
                MoreFeedbackFragment mMoreFeedbackFragment = new MoreFeedbackFragment();

                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                /**
                 * 跳转
                 */
                transaction.replace(R.id.id_more,
                        mMoreFeedbackFragment);
                // The null name means the entry can only be popped by position, as popBackStack
                // does from the child's back arrow.
                transaction.addToBackStack(null);
                // commit schedules the change on the main thread rather than applying it
                // immediately.
                transaction.commit();



                break;
            // About opens MoreAboutFragment, which can itself push one more level into the same
            // container.
            case R.id.more_about:
                MoreAboutFragment mMoreAboutFragment = new MoreAboutFragment();

                FragmentTransaction aboutTransaction = getFragmentManager()
                        .beginTransaction();
                /**
                 * 跳转
                 */
                aboutTransaction.replace(R.id.id_more,
                        mMoreAboutFragment);
                aboutTransaction.addToBackStack(null);
                aboutTransaction.commit();
                break;

            // Join opens MoreJoinFragment, whose only action is going back.
            case R.id.more_join:
                MoreJoinFragment mMoreJoinFragment = new MoreJoinFragment();

                FragmentTransaction joinTransaction = getFragmentManager()
                        .beginTransaction();
                /**
                 * 跳转
                 */
                joinTransaction.replace(R.id.id_more,
                        mMoreJoinFragment);
                joinTransaction.addToBackStack(null);
                joinTransaction.commit();


                break;
            // The two QR rows open MoreQRAppFragment and, below, MoreQRWechatFragment; both are
            // static pages with only a back arrow.
            case R.id.more_qr_download:
                MoreQRAppFragment mMoreQRFragment = new MoreQRAppFragment();

                FragmentTransaction qrAppTransaction = getFragmentManager()
                        .beginTransaction();
                /**
                 * 跳转
                 */
                qrAppTransaction.replace(R.id.id_more,
                        mMoreQRFragment);
                qrAppTransaction.addToBackStack(null);
                qrAppTransaction.commit();
                break;
            case R.id.more_qr_attention:
                MoreQRWechatFragment mMoreQRWechatFragment = new MoreQRWechatFragment();

                FragmentTransaction qrWechatTransaction = getFragmentManager()
                        .beginTransaction();
                /**
                 * 跳转
                 */
                qrWechatTransaction.replace(R.id.id_more,
                        mMoreQRWechatFragment);
                qrWechatTransaction.addToBackStack(null);
                qrWechatTransaction.commit();


                break;
        }

    }
}
