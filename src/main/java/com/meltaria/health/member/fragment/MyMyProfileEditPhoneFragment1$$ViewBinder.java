/*
 * Connects the fragment's five view fields to views in its inflated layout by id, and clears them
 * again. bind looks up each id in source through the finder, which requires the view to exist. It
 * casts the view to the field's type and stores it on the target. unbind sets the same five fields
 * back to null, so the fragment keeps no view references after its view is destroyed.
 */
package com.meltaria.health.member.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;

public class MyMyProfileEditPhoneFragment1$$ViewBinder<T extends com.meltaria.health.member.fragment.MyMyProfileEditPhoneFragment1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each lookup names the field, so a missing id or a view of the wrong
    // type is reported against that field.
    view = finder.findRequiredView(source, R.id.my_profile_phone_edit1_phone, "field 'myProfilePhoneEdit1Phone'");
    target.myProfilePhoneEdit1Phone = finder.castView(view, R.id.my_profile_phone_edit1_phone, "field 'myProfilePhoneEdit1Phone'");
    view = finder.findRequiredView(source, R.id.my_profile_phone_edit1_num, "field 'myProfilePhoneEdit1Num'");
    target.myProfilePhoneEdit1Num = finder.castView(view, R.id.my_profile_phone_edit1_num, "field 'myProfilePhoneEdit1Num'");
    view = finder.findRequiredView(source, R.id.my_resigster_verifiedcode, "field 'myResigsterVerifiedcode'");
    target.myResigsterVerifiedcode = finder.castView(view, R.id.my_resigster_verifiedcode, "field 'myResigsterVerifiedcode'");
    view = finder.findRequiredView(source, R.id.title_bar_rightZC, "field 'titleBarRightZC'");
    target.titleBarRightZC = finder.castView(view, R.id.title_bar_rightZC, "field 'titleBarRightZC'");
    view = finder.findRequiredView(source, R.id.my_profile_phone_edit1_bt, "field 'myProfilePhoneEdit1Bt'");
    target.myProfilePhoneEdit1Bt = finder.castView(view, R.id.my_profile_phone_edit1_bt, "field 'myProfilePhoneEdit1Bt'");
  }

  @Override public void unbind(T target) {
    target.myProfilePhoneEdit1Phone = null;
    target.myProfilePhoneEdit1Num = null;
    target.myResigsterVerifiedcode = null;
    target.titleBarRightZC = null;
    target.myProfilePhoneEdit1Bt = null;
  }
}
