/*
 * Copies the five wallet views out of an inflated layout into the matching package-visible fields
 * of a MyMymoneyFragment1, and clears them again on teardown. Every lookup is required, so a
 * layout without one of these ids fails during bind instead of leaving a null field.
 */
package com.meltaria.health.member.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.fancybutton;

public class MyMymoneyFragment1$$ViewBinder<T extends MyMymoneyFragment1> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up first and then cast to the field's declared type. The quoted string only
   * labels the field in the error raised when the view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_data_money1_balance, "field 'myDataMoney1Balance'");
    target.myDataMoney1Balance = finder.castView(view, R.id.my_data_money1_balance, "field 'myDataMoney1Balance'");
    view = finder.findRequiredView(source, R.id.my_data_money1_bt, "field 'myDataMoney1Bt'");
    target.myDataMoney1Bt = finder.castView(view, R.id.my_data_money1_bt, "field 'myDataMoney1Bt'");
    view = finder.findRequiredView(source, R.id.my_data_money1_pay, "field 'myDataMoney1Pay'");
    target.myDataMoney1Pay = finder.castView(view, R.id.my_data_money1_pay, "field 'myDataMoney1Pay'");
    view = finder.findRequiredView(source, R.id.my_data_money1_blance, "field 'myDataMoney1Blance'");
    target.myDataMoney1Blance = finder.castView(view, R.id.my_data_money1_blance, "field 'myDataMoney1Blance'");
    view = finder.findRequiredView(source, R.id.my_data_money1_findpay, "field 'myDataMoney1Findpay'");
    target.myDataMoney1Findpay = finder.castView(view, R.id.my_data_money1_findpay, "field 'myDataMoney1Findpay'");
  }

  /**
   * Nulling the fields lets the fragment's network callback tell that its view is gone by checking
   * a field for null.
   */
  @Override public void unbind(T target) {
    target.myDataMoney1Balance = null;
    target.myDataMoney1Bt = null;
    target.myDataMoney1Pay = null;
    target.myDataMoney1Blance = null;
    target.myDataMoney1Findpay = null;
  }
}
