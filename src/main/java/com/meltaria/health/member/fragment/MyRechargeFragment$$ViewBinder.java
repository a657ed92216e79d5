/*
 * Sets MyRechargeFragment's two annotated fields to the views found by id in the given source, and
 * clears them again on unbind.
 */
package com.meltaria.health.member.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;

// Generated code from Butter Knife. Do not modify!
public class MyRechargeFragment$$ViewBinder<T extends MyRechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up as required; if the id is absent, the error raised names the field
    // through this description string.
    view = finder.findRequiredView(source, R.id.my_recharge_et, "field 'myRechargeEt'");
    target.myRechargeEt = finder.castView(view, R.id.my_recharge_et, "field 'myRechargeEt'");
    view = finder.findRequiredView(source, R.id.my_recharge_bt, "field 'myRechargeBt'");
    target.myRechargeBt = finder.castView(view, R.id.my_recharge_bt, "field 'myRechargeBt'");
  }

  @Override public void unbind(T target) {
    target.myRechargeEt = null;
    target.myRechargeBt = null;
  }
}
