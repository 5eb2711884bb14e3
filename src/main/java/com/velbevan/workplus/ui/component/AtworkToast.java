package com.velbevan.workplus.ui.component;

import android.widget.Toast;

import androidx.annotation.StringRes;

import static com.w6s.W6sKt.getCtxApp;

public class AtworkToast {

    public static void showResToast(@StringRes int resId) {
        Toast.makeText(getCtxApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
