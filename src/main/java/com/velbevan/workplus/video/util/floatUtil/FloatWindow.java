/*
 * Keeps at most one overlay view in a static field and adds or removes it through the window
 * manager of the app context. show always destroys the previous window first, and destroy clears
 * the field, so later calls do nothing.
 */
package com.velbevan.workplus.video.util.floatUtil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.w6s.W6sKt;

/**
 * The one floating window over other apps' screens (it needs SYSTEM_ALERT_WINDOW), which keeps a
 * player on screen after the player screen is left.
 */
public class FloatWindow {

    private static IFloatWindow sFloatWindow;

    /** The floating window on screen, or null. */
    public static IFloatWindow get() {
        return sFloatWindow;
    }

    /** Shows the view in the floating window, in place of the one shown before. */
    public static IFloatWindow show(View view) {
        destroy();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored to the bottom end corner of the screen.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        windowManager().addView(view, params);
        // The lambda holds the view, which is what destroy later removes.
        sFloatWindow = () -> view;
        return sFloatWindow;
    }

    /** Takes the floating window off the screen. */
    public static void destroy() {
        if (sFloatWindow != null) {
            windowManager().removeView(sFloatWindow.getView());
            sFloatWindow = null;
        }
    }

    private static WindowManager windowManager() {
        // Takes the app context from ctxApp, which must already be set.
        return (WindowManager) W6sKt.getCtxApp().getSystemService(Context.WINDOW_SERVICE);
    }
}
