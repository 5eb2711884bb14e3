package com.velbevan.workplus.utils;

import android.app.Activity;

/**
 * Applies the app's text size setting to a screen.
 */
public class WorkplusTextSizeChangeHelper {

    /** The app keeps no text size setting of its own, so a screen keeps the system's text size. */
    public static void setTextSizeTheme(Activity activity) {
    }
}
