package com.selnotro.atwork.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bluewhale.windtalk.R;

import static com.selnotro.atwork.modules.androidPermission.W6sAndroidPermissionIntroContentKt.getIntroTitlePermissionName;

public class AtworkUtil {

    /**
     * Tells the user that the permission is refused and offers the app's system settings page to
     * turn it on.
     */
    public static void popAuthSettingAlert(Context context, String permission) {
        String permissionName = getIntroTitlePermissionName(context, permission);
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.auth_setting_alert, permissionName == null ? permission : permissionName))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.auth_setting_go, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .show();
    }
}
