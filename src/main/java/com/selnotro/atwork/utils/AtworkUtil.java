/*
 * Alerts for a refused permission that send the user to the app's system settings page, and
 * helpers that show or hide the soft keyboard. Both alerts name the permission by its intro title
 * when getIntroTitlePermissionName gives one, and by the raw permission string otherwise.
 * popAuthSettingAlert builds and shows a platform AlertDialog at once. getAuthSettingAlert returns
 * an AtworkAlertDialog for the caller to show. The keyboard helpers do nothing for a null context.
 */
package com.selnotro.atwork.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.ui.component.dialogFragment.AtworkAlertDialog;

import static com.selnotro.atwork.modules.androidPermission.W6sAndroidPermissionIntroContentKt.getIntroTitlePermissionName;

public class AtworkUtil {

    /**
     * Tells the user that the permission is refused and offers the app's system settings page to
     * turn it on.
     */
    public static void popAuthSettingAlert(Context context, String permission) {
        String permissionName = getIntroTitlePermissionName(context, permission);
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.auth_setting_alert, permissionName == null ? permission : permissionName))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.auth_setting_go, (dialog, which) -> {
                    // The "package" scheme with this package name points the details settings page
                    // at this app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .show();
    }

    /**
     * The same alert, not shown yet; when the caller goes on without the permission, its dead
     * button reads "Skip" instead of "Cancel".
     */
    public static AtworkAlertDialog getAuthSettingAlert(Context context, String permission, boolean skippable) {
        String permissionName = getIntroTitlePermissionName(context, permission);
        AtworkAlertDialog dialog = new AtworkAlertDialog(context);
        dialog.setContent(context.getString(R.string.auth_setting_alert, permissionName == null ? permission : permissionName));
        // skippable changes only the dead button's text. What happens after a skip is left to the
        // caller.
        dialog.setDeadBtnText(skippable ? R.string.auth_setting_skip : android.R.string.cancel);
        dialog.setBrightBtnText(R.string.auth_setting_go);
        // Only the bright button gets a listener here. It opens the same settings page as
        // popAuthSettingAlert.
        dialog.setClickBrightColorListener(() -> context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null))));
        return dialog;
    }

    public static void showInput(Context context, View view) {
        if (context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard from the activity's focused view, if any. */
    public static void hideInput(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            hideInput(activity, activity.getCurrentFocus());
        }
    }

    /**
     * view must be non-null, because its window token is read. The null check covers only the
     * context.
     */
    public static void hideInput(Context context, View view) {
        if (context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
