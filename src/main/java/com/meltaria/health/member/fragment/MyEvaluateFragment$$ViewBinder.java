/*
 * Copies eight views from the evaluation layout into the fragment's fields and clears them again.
 * bind looks each view up by its resource id in the given source and casts it to the field's
 * declared type. unbind sets the same eight fields back to null, so the fragment keeps no view
 * references after its view is gone. The quoted field name is only used in Butter Knife's error
 * message when a required view is missing or has the wrong type.
 */
package com.meltaria.health.member.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;
import com.meltaria.health.member.tool.RatingBar;
import com.meltaria.health.member.tool.RoundedImageView;
import com.meltaria.health.member.tool.fancybutton;

public class MyEvaluateFragment$$ViewBinder<T extends MyEvaluateFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup; each lookup-and-cast pair must use the same id so
        // the cast checks the view that was found.
        View view;
        view = finder.findRequiredView(source, R.id.my_evalute_photo, "field 'myEvalutePhoto'");
        target.myEvalutePhoto = finder.castView(view, R.id.my_evalute_photo, "field 'myEvalutePhoto'");

        view = finder.findRequiredView(source, R.id.my_evalute_name, "field 'myEvaluteName'");
        target.myEvaluteName = finder.castView(view, R.id.my_evalute_name, "field 'myEvaluteName'");

        view = finder.findRequiredView(source, R.id.my_evalute_ds, "field 'myEvaluteDs'");
        target.myEvaluteDs = finder.castView(view, R.id.my_evalute_ds, "field 'myEvaluteDs'");

        view = finder.findRequiredView(source, R.id.my_evalute_love1, "field 'myEvaluteLove1'");
        target.myEvaluteLove1 = finder.castView(view, R.id.my_evalute_love1, "field 'myEvaluteLove1'");

        view = finder.findRequiredView(source, R.id.my_evalute_love2, "field 'myEvaluteLove2'");
        target.myEvaluteLove2 = finder.castView(view, R.id.my_evalute_love2, "field 'myEvaluteLove2'");

        view = finder.findRequiredView(source, R.id.my_evalute_love3, "field 'myEvaluteLove3'");
        target.myEvaluteLove3 = finder.castView(view, R.id.my_evalute_love3, "field 'myEvaluteLove3'");

        view = finder.findRequiredView(source, R.id.my_evalute_et, "field 'myEvaluteEt'");
        target.myEvaluteEt = finder.castView(view, R.id.my_evalute_et, "field 'myEvaluteEt'");

        // The fourth rating bar is not among these bindings; the fragment looks it up itself when
        // it builds its view.
        view = finder.findRequiredView(source, R.id.my_evalute_bt, "field 'myEvaluteBt'");
        target.myEvaluteBt = finder.castView(view, R.id.my_evalute_bt, "field 'myEvaluteBt'");
    }

    @Override
    public void unbind(T target) {
        // Must cover every field set in bind, or a field added there would keep its old view after
        // unbinding.
        target.myEvalutePhoto = null;
        target.myEvaluteName = null;
        target.myEvaluteDs = null;
        target.myEvaluteLove1 = null;
        target.myEvaluteLove2 = null;
        target.myEvaluteLove3 = null;
        target.myEvaluteEt = null;
        target.myEvaluteBt = null;
    }
}
