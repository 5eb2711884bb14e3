/*
 * Sets how a window's status and navigation bars are drawn, and reads the status bar's height and
 * whether content sits under it. The bars are drawn either transparent with the content laid out
 * beneath, or in a solid colour. Each setter clears the translucent-status flag and adds the
 * draw-backgrounds flag before setting a colour. The window paints a bar colour only with that
 * flag on, and the translucent flag would override the colour. After setFullScreenTransparent,
 * isFullscreen reports true and the content starts at the top edge; getStatusBarHeight gives the
 * pixels it must keep clear.
 */
package com.selnotro.atwork.infrastructure.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

public class StatusBarUtil {

    /** Whether the status bar can be drawn transparent with light or dark icons. */
    public static boolean supportStatusBarMode() {
        // Light status bar icons (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) arrive with API 23, hence this
        // check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Lays the window's content out under a transparent status bar, keeping the given system UI
     * flags (e.g. light status bar icons).
     */
    public static void setFullScreenTransparent(Window window, int systemUiVisibility) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The caller's flags are ORed in, so a light-icon flag passed here survives. LAYOUT_STABLE
        // keeps the insets the same whether or not the bars show.
        window.getDecorView().setSystemUiVisibility(systemUiVisibility
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The transparent colour lets the content drawn beneath show through.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setNavigationBarColor(Window window, @ColorInt int color) {
        // Without this flag the navigation bar colour isn't painted.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimen by name. getIdentifier answers 0 when there is none,
        // and then the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Whether the activity hides the status bar or lays its content out under it. */
    public static boolean isFullscreen(Activity activity) {
        Window window = activity.getWindow();
        // The first test catches a hidden status bar, the second catches content laid out under a
        // visible one, as after setFullScreenTransparent.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** Lays the activity's content out under a transparent status bar. */
    public static void setFullScreenTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces every system UI flag on the decor view, so a light-icon flag set earlier is
        // dropped. The Window overload keeps such flags.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours the status bar, with the content kept below it. */
    public static void setStatusBarColorNoTranslucent(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
