/*
 * Copies views out of an inflated layout into the fields of a MyMyProfileFragment, and clears them
 * again later. bind looks up each of thirteen ids in source through the ButterKnife Finder, casts
 * each view to its field's declared type and stores it on the target. unbind sets the same
 * thirteen fields back to null. bind must run before the fragment touches any of these fields, and
 * unbind after its view is gone, so that the fragment stops holding views it no longer shows.
 */
package com.meltaria.health.member.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.tool.fancybutton;

/**
 * The type bound lets one binder serve the fragment or any subclass of it. The fields are written
 * directly, so they must not be private and the binder must stay in the fragment's package.
 */
public class MyMyProfileFragment$$ViewBinder<T extends com.meltaria.health.member.fragment.MyMyProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required find followed by a cast. findRequiredView fails with an error
   * quoting the description string when the id is missing from source, and castView fails the same
   * way when the view has another type. A layout change therefore surfaces here at bind time
   * rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_profile_edit, "field 'myProfileEdit'");
    target.myProfileEdit = finder.<ImageView>castView(view, R.id.my_profile_edit, "field 'myProfileEdit'");
    view = finder.findRequiredView(source, R.id.my_profile_gender, "field 'myProfileGender'");
    target.myProfileGender = finder.<LinearLayout>castView(view, R.id.my_profile_gender, "field 'myProfileGender'");
    view = finder.findRequiredView(source, R.id.my_profile_brithday, "field 'myProfileBrithday'");
    target.myProfileBrithday = finder.<LinearLayout>castView(view, R.id.my_profile_brithday, "field 'myProfileBrithday'");
    view = finder.findRequiredView(source, R.id.my_profile_editphone, "field 'myProfileEditphone'");
    target.myProfileEditphone = finder.<LinearLayout>castView(view, R.id.my_profile_editphone, "field 'myProfileEditphone'");
    view = finder.findRequiredView(source, R.id.my_profile_uppasswordr, "field 'myProfileUppasswordr'");
    target.myProfileUppasswordr = finder.<LinearLayout>castView(view, R.id.my_profile_uppasswordr, "field 'myProfileUppasswordr'");
    view = finder.findRequiredView(source, R.id.my_profile_left, "field 'myProfileLeft'");
    target.myProfileLeft = finder.<ImageView>castView(view, R.id.my_profile_left, "field 'myProfileLeft'");
    view = finder.findRequiredView(source, R.id.my_profile_ll, "field 'myProfileLl'");
    target.myProfileLl = finder.<LinearLayout>castView(view, R.id.my_profile_ll, "field 'myProfileLl'");
    view = finder.findRequiredView(source, R.id.my_profile_show, "field 'myProfileShow'");
    target.myProfileShow = finder.<LinearLayout>castView(view, R.id.my_profile_show, "field 'myProfileShow'");
    view = finder.findRequiredView(source, R.id.my_profile_show_ok, "field 'myProfileShowOk'");
    target.myProfileShowOk = finder.<TextView>castView(view, R.id.my_profile_show_ok, "field 'myProfileShowOk'");
    view = finder.findRequiredView(source, R.id.my_profile_show_cancle, "field 'myProfileShowCancle'");
    target.myProfileShowCancle = finder.<TextView>castView(view, R.id.my_profile_show_cancle, "field 'myProfileShowCancle'");
    // fancybutton and CircleImageView are the app's own view classes, so the layout must declare
    // these ids with exactly those types or the cast fails.
    view = finder.findRequiredView(source, R.id.my_profile_logout, "field 'myProfileLogout'");
    target.myProfileLogout = finder.<fancybutton>castView(view, R.id.my_profile_logout, "field 'myProfileLogout'");
    view = finder.findRequiredView(source, R.id.my_profile_photo1, "field 'myProfilePhoto1'");
    target.myProfilePhoto1 = finder.<CircleImageView>castView(view, R.id.my_profile_photo1, "field 'myProfilePhoto1'");
    view = finder.findRequiredView(source, R.id.my_profile_name, "field 'myProfileName'");
    target.myProfileName = finder.<TextView>castView(view, R.id.my_profile_name, "field 'myProfileName'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. After it runs, every bound
   * field is null, so code reaching these fields later would throw NullPointerException.
   */
  @Override public void unbind(T target) {
    target.myProfileEdit = null;
    target.myProfileGender = null;
    target.myProfileBrithday = null;
    target.myProfileEditphone = null;
    target.myProfileUppasswordr = null;
    target.myProfileLeft = null;
    target.myProfileLl = null;
    target.myProfileShow = null;
    target.myProfileShowOk = null;
    target.myProfileShowCancle = null;
    target.myProfileLogout = null;
    target.myProfilePhoto1 = null;
    target.myProfileName = null;
  }
}
