package com.velbevan.workplus.skin.theme.core.skin.resourse;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/** Resources as the app's skin gives them; the app has one skin, its own resources. */
public class SkinThemeResource {

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
