/*
 * Butter Knife binder for MyMymoneyBlanceFragment: bind finds the required list view by its id and
 * assigns it to myMoneyBlanceLv, and unbind sets that field back to null.
 */
package com.meltaria.health.member.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;

// Generated code from Butter Knife. Do not modify!
public class MyMymoneyBlanceFragment$$ViewBinder<T extends com.meltaria.health.member.fragment.MyMymoneyBlanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_money_blance_lv, "field 'myMoneyBlanceLv'");
    target.myMoneyBlanceLv = finder.castView(view, R.id.my_money_blance_lv, "field 'myMoneyBlanceLv'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the list field is null
   * after the view is destroyed.
   */
  @Override public void unbind(T target) {
    target.myMoneyBlanceLv = null;
  }
}
