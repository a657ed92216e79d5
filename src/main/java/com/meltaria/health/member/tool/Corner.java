/*
 * Source-only IntDef annotation that limits annotated int values to the four corner constants; it
 * is not kept at runtime.
 */
package com.meltaria.health.member.tool;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 显示自定义圆角切图的四个角
 *
 * @see Corner#TOP_LEFT
 * @see Corner#TOP_RIGHT
 * @see Corner#BOTTOM_LEFT
 * @see Corner#BOTTOM_RIGHT
 */
@IntDef({Corner.TOP_LEFT, Corner.TOP_RIGHT, Corner.BOTTOM_LEFT, Corner.BOTTOM_RIGHT})
@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
    /**
     * 左上角
     */
    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
    // Numbering runs clockwise from the top left, so bottom right is 2 and bottom left is 3.
    int BOTTOM_LEFT = 3;
    int BOTTOM_RIGHT = 2;
}
