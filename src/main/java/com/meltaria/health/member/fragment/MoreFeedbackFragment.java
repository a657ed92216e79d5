/*
 * Shows the feedback screen with a text field, a submit button and a back arrow. Submitting with
 * an empty field only shows a prompt toast. Otherwise isNetworkAvailable picks a success or
 * failure toast by whether any network is connected, and the field is cleared in both cases. The
 * back arrow and a tap on the empty area both hide the soft keyboard first; the arrow then pops
 * the back stack.
 */
package com.meltaria.health.member.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;

/**
 * 更多----意见反馈
 *
 **/
public class MoreFeedbackFragment extends BaseFragment implements View.OnClickListener {

    private fancybutton more_feedback_bt;
    private EditText more_feedback_et;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.more_feedback, container, false);
        ((TextView) view.findViewById(R.id.title_bar_mid)).setText("意见反馈");
        ImageView title_bar_left = (ImageView) view.findViewById(R.id.title_bar_left);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard before popping keeps it from staying open over the previous
                // screen; the window token comes from the tapped view.
                im.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        more_feedback_bt = (fancybutton) view.findViewById(R.id.more_feedback_bt);
        more_feedback_et = (EditText) view.findViewById(R.id.more_feedback_et);
        more_feedback_bt.setOnClickListener(this);
        // Lets the user dismiss the keyboard without leaving the screen.
        LinearLayout empty_cart_view = (LinearLayout) view.findViewById(R.id.empty_cart_view);
        empty_cart_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only an exactly empty string counts as empty, so text made only of spaces passes on.
        if (more_feedback_et.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入您的反馈", Toast.LENGTH_LONG).show();
        } else {
            // The boolean is ignored; the toast the user sees is shown inside the method.
            isNetworkAvailable(getActivity());
            more_feedback_et.setText("");
        }
    }

    /**
     * Walks every entry from getAllNetworkInfo and stops at the first in CONNECTED state, showing
     * the success toast and returning true. A null manager, a null array or no connected entry
     * falls through to the failure toast and false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        System.out.println("可");
                        Toast.makeText(context, "您以提交成功", Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
            }
        }
        System.out.println("可可");
        Toast.makeText(context, "您提交失败", Toast.LENGTH_LONG).show();
        return false;
    }
}
