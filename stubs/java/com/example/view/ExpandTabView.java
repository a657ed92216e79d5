/*
 * Replacement of ExpandTabView from the unserved "com.example" filter widgets, written from the
 * app's calls (GoShop, HomeNearby, HomeSerchList and Visit fragments). A row of toggle buttons,
 * one per title; a checked toggle shows its view in a PopupWindow below the row.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.meltaria.health.member.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout {

    private final ArrayList<ToggleButton> toggles = new ArrayList<ToggleButton>();
    private final ArrayList<View> views = new ArrayList<View>();
    private FrameLayout popupContent;
    private PopupWindow popup;
    /** Index of the open tab, -1 when none is open. */
    private int open = -1;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per title; views.get(i) is what tab i opens. */
    public void setValue(ArrayList<String> titles, ArrayList<View> tabViews) {
        onPressBack();
        removeAllViews();
        toggles.clear();
        views.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            ToggleButton tb = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
            setToggleText(tb, titles.get(i));
            tb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((ToggleButton) v).isChecked()) {
                        show(index);
                    } else {
                        onPressBack();
                    }
                }
            });
            addView(tb);
            toggles.add(tb);
            View view = i < tabViews.size() ? tabViews.get(i) : null;
            views.add(view);
            if (view instanceof ViewRight) {
                ((ViewRight) view).owner = this;
            } else if (view instanceof ViewMiddle) {
                ((ViewMiddle) view).owner = this;
            }
        }
    }

    /** Closes the open tab; true when one was open. */
    public boolean onPressBack() {
        int was = open;
        open = -1;
        for (ToggleButton tb : toggles) {
            tb.setChecked(false);
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (popupContent != null) {
            popupContent.removeAllViews();
        }
        return was >= 0;
    }

    /** The current text of tab position, or "" when there is no such tab. */
    public String getTitle(int position) {
        if (position < 0 || position >= toggles.size()) {
            return "";
        }
        CharSequence text = toggles.get(position).getText();
        return text == null ? "" : text.toString();
    }

    /** Called by a tab's view when something is chosen in it: the tab shows the choice. */
    void showChoice(View tabView, String title) {
        int i = views.indexOf(tabView);
        if (i >= 0 && title != null && title.length() > 0) {
            setToggleText(toggles.get(i), title);
        }
    }

    private static void setToggleText(ToggleButton tb, String text) {
        // A ToggleButton rewrites its text from textOn/textOff whenever it is checked or unchecked.
        tb.setTextOn(text);
        tb.setTextOff(text);
        tb.setText(text);
    }

    private void show(int index) {
        View view = views.get(index);
        if (view == null || getWindowToken() == null) {
            toggles.get(index).setChecked(false);
            return;
        }
        for (int i = 0; i < toggles.size(); i++) {
            toggles.get(i).setChecked(i == index);
        }
        if (popup == null) {
            popupContent = new FrameLayout(getContext());
            popupContent.setBackgroundResource(R.color.expand_tab_dim);
            popupContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack(); // a tap on the dimmed area below the list
                }
            });
            popup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setAnimationStyle(R.style.PopupWindowAnimation);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (open >= 0) {
                        onPressBack();
                    }
                }
            });
        }
        popupContent.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setClickable(true); // taps on the list's own background do not close it
        popupContent.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        open = index;
        if (!popup.isShowing()) {
            popup.showAsDropDown(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        onPressBack();
        super.onDetachedFromWindow();
    }
}
