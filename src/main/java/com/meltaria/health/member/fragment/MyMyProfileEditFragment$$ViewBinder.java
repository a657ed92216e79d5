/*
 * Connects MyMyProfileEditFragment's six annotated view fields to the views in an inflated layout,
 * and later clears them. bind looks up each id in source through the Finder, then casts the view
 * to the field's declared type. unbind sets every field back to null, so the fragment keeps no
 * view references once its view is gone. The ids and field names here must stay in step with the
 * @Bind annotations in the fragment.
 */
package com.meltaria.health.member.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.CircleImageView;

public class MyMyProfileEditFragment$$ViewBinder<T extends MyMyProfileEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by its cast, field by field. The quoted description names the field in
   * the error that the Finder raises when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_data_myprofile_edit_iv, "field 'myDataMyprofileEditIv'");
    target.myDataMyprofileEditIv = finder.castView(view, R.id.my_data_myprofile_edit_iv, "field 'myDataMyprofileEditIv'");
    view = finder.findRequiredView(source, R.id.my_data_myprofile_edit_et, "field 'myDataMyprofileEditEt'");
    target.myDataMyprofileEditEt = finder.castView(view, R.id.my_data_myprofile_edit_et, "field 'myDataMyprofileEditEt'");
    view = finder.findRequiredView(source, R.id.my_data_myprofile_edit_pai, "field 'myDataMyprofileEditPai'");
    target.myDataMyprofileEditPai = finder.castView(view, R.id.my_data_myprofile_edit_pai, "field 'myDataMyprofileEditPai'");
    view = finder.findRequiredView(source, R.id.my_data_myprofile_edit_select, "field 'myDataMyprofileEditSelect'");
    target.myDataMyprofileEditSelect = finder.castView(view, R.id.my_data_myprofile_edit_select, "field 'myDataMyprofileEditSelect'");
    view = finder.findRequiredView(source, R.id.my_data_myprofile_edit_cancle, "field 'myDataMyprofileEditCancle'");
    target.myDataMyprofileEditCancle = finder.castView(view, R.id.my_data_myprofile_edit_cancle, "field 'myDataMyprofileEditCancle'");
    view = finder.findRequiredView(source, R.id.my_data_myprofile_edit_show, "field 'myDataMyprofileEditShow'");
    target.myDataMyprofileEditShow = finder.castView(view, R.id.my_data_myprofile_edit_show, "field 'myDataMyprofileEditShow'");
  }

  @Override public void unbind(T target) {
    target.myDataMyprofileEditIv = null;
    target.myDataMyprofileEditEt = null;
    target.myDataMyprofileEditPai = null;
    target.myDataMyprofileEditSelect = null;
    target.myDataMyprofileEditCancle = null;
    target.myDataMyprofileEditShow = null;
  }
}
