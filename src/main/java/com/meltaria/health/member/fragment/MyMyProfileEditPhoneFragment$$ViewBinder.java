/*
 * Connects MyMyProfileEditPhoneFragment's five annotated fields (two EditTexts, two fancybutton
 * controls and an ImageView) to the views found in source, casting each view to its field type.
 * unbind sets every field back to null.
 */
package com.meltaria.health.member.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;

public class MyMyProfileEditPhoneFragment$$ViewBinder<T extends MyMyProfileEditPhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in the bound layout. A missing or mistyped view stops binding with an
   * error naming the field, so the layout and the annotations must change together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_profile_phone_edit_phone, "field 'myProfilePhoneEditPhone'");
    target.myProfilePhoneEditPhone = finder.castView(view, R.id.my_profile_phone_edit_phone, "field 'myProfilePhoneEditPhone'");
    view = finder.findRequiredView(source, R.id.my_profile_phone_edit_num, "field 'myProfilePhoneEditNum'");
    target.myProfilePhoneEditNum = finder.castView(view, R.id.my_profile_phone_edit_num, "field 'myProfilePhoneEditNum'");
    view = finder.findRequiredView(source, R.id.my_resigster_verifiedcode, "field 'myResigsterVerifiedcode'");
    target.myResigsterVerifiedcode = finder.castView(view, R.id.my_resigster_verifiedcode, "field 'myResigsterVerifiedcode'");
    view = finder.findRequiredView(source, R.id.title_bar_rightZC, "field 'titleBarRightZC'");
    target.titleBarRightZC = finder.castView(view, R.id.title_bar_rightZC, "field 'titleBarRightZC'");
    view = finder.findRequiredView(source, R.id.my_profile_phone_edit_bt, "field 'myProfilePhoneEditBt'");
    target.myProfilePhoneEditBt = finder.castView(view, R.id.my_profile_phone_edit_bt, "field 'myProfilePhoneEditBt'");
  }

  @Override public void unbind(T target) {
    target.myProfilePhoneEditPhone = null;
    target.myProfilePhoneEditNum = null;
    target.myResigsterVerifiedcode = null;
    target.titleBarRightZC = null;
    target.myProfilePhoneEditBt = null;
  }
}
