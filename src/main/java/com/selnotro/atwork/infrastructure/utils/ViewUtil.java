/*
 * Changes a view's layout size by editing its existing layout params and setting them back.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    public static void setWidth(View view, int width) {
        // The view must already have layout params, or this throws a NullPointerException.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets both values before one setLayoutParams, so only one layout request is made.
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
