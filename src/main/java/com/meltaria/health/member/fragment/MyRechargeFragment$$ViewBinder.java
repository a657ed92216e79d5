package com.meltaria.health.member.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;

// Generated code from Butter Knife. Do not modify!
public class MyRechargeFragment$$ViewBinder<T extends MyRechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.my_recharge_et, "field 'myRechargeEt'");
    target.myRechargeEt = (EditText) finder.castView(view, R.id.my_recharge_et, "field 'myRechargeEt'");
    view = (View) finder.findRequiredView(source, R.id.my_recharge_bt, "field 'myRechargeBt'");
    target.myRechargeBt = (fancybutton) finder.castView(view, R.id.my_recharge_bt, "field 'myRechargeBt'");
  }

  @Override public void unbind(T target) {
    target.myRechargeEt = null;
    target.myRechargeBt = null;
  }
}
