/*
 * Screen size and soft-keyboard helpers.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

    /**
     * Both sizes are in pixels, taken from the display metrics of the context's resources.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Hides the soft keyboard from the activity's focused view. */
    public static void hideInput(Activity activity) {
        // A null activity, or one with no focused view, leaves the keyboard as it is.
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the system which window's keyboard to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
