/*
 * Both methods use the application context from W6sKt.getCtxApp(). showResToast shows the toast at
 * once, so it needs a thread with a Looper, such as the UI thread; showToast posts to the main
 * looper and can be called from anywhere.
 */
package com.velbevan.workplus.ui.component;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.w6s.W6sKt;

/**
 * Short toasts on the application context, so that they outlast the screen that shows them.
 */
public class AtworkToast {

    public static void showResToast(@StringRes int resId) {
        Toast.makeText(W6sKt.getCtxApp(), resId, Toast.LENGTH_SHORT).show();
    }

    /** May be called from any thread: the toast is shown on the main one. */
    public static void showToast(String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(W6sKt.getCtxApp(), text, Toast.LENGTH_SHORT).show());
    }
}
