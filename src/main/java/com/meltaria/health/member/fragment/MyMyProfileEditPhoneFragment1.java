package com.meltaria.health.member.fragment;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;

public class MyMyProfileEditPhoneFragment1 extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.my_profile_phone_edit1_phone)
    EditText myProfilePhoneEdit1Phone;
    @Bind(R.id.my_profile_phone_edit1_num)
    fancybutton myProfilePhoneEdit1Num;
    @Bind(R.id.my_resigster_verifiedcode)
    EditText myResigsterVerifiedcode;
    @Bind(R.id.title_bar_rightZC)
    ImageView titleBarRightZC;
    @Bind(R.id.my_profile_phone_edit1_bt)
    fancybutton myProfilePhoneEdit1Bt;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.my_profile_phone_edit1, container,
                false);

        TextView textView = (TextView) rootView.findViewById(R.id.title_bar_mid);
        textView.setText("绑定手机");

        ImageView imageView = (ImageView) rootView.findViewById(R.id.title_bar_left);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                // Returns to the previous back-stack entry. If the stack is empty, this does
                // nothing.
                manager.popBackStack();
            }
        });
        // Binding must happen before the two listener calls below, because the bound fields stay
        // null until then. The title bar views above are looked up directly and do not depend on
        // it.
        ButterKnife.bind(this, rootView);
        myProfilePhoneEdit1Num.setOnClickListener(this);
        myProfilePhoneEdit1Bt.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the view is destroyed, so the fragment holds no old views.
        // The next init binds fresh ones.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener. Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.my_profile_phone_edit1_num: {
                my_profile_phone_edit1_num();
                break;
            }
            case R.id.my_profile_phone_edit1_bt: {
                my_profile_phone_edit1_bt();
                break;
            }

        }
    }

    private void my_profile_phone_edit1_num() {
    }

    private void my_profile_phone_edit1_bt() {
    }

}
