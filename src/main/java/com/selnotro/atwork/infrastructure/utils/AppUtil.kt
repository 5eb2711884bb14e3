/*
 * Package helpers built on PackageManager and the system uninstall screen.
 */
package com.selnotro.atwork.infrastructure.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object AppUtil {

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    @JvmStatic
    fun isInstall(context: Context, packageName: String?): Boolean {
        // A null or empty name counts as not installed, without asking PackageManager.
        if (packageName.isNullOrEmpty()) return false
        return try {
            // Throws NameNotFoundException when no such package is visible, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Asks the system to uninstall the package. */
    @JvmStatic
    fun unInstallApp(activity: Activity, packageName: String?) {
        activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
    }

    /**
     * versionName can be null; the Elvis operator turns that into an empty string.
     */
    @JvmStatic
    fun getVersionName(context: Context): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
