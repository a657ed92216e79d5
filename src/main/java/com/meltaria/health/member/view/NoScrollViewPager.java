/*
 * ViewPager variant whose onTouchEvent returns false for every event, so it never consumes touches
 * itself.
 */
package com.meltaria.health.member.view;

import android.content.Context;
import android.view.MotionEvent;

public class NoScrollViewPager extends LazyViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
    //屏蔽所有触摸请求
}
