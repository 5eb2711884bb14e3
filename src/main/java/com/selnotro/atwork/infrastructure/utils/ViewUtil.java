package com.selnotro.atwork.infrastructure.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
