/*
 * Wraps AndPermission runtime permission requests in callback-style helpers. Each helper builds a
 * request, registers its granted and denied handlers, and then starts it. A storage denial is
 * passed to AtworkUtil.popAuthSettingAlert. A location denial first rechecks each location
 * permission on its own, so that a partial grant still reaches onGranted. The two-argument
 * location overload forwards with no onDenied.
 */
@file:JvmName("AndroidPermission")

package com.selnotro.atwork.modules.androidPermission

import android.content.Context

import com.selnotro.atwork.utils.AtworkUtil
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

/**
 * action runs only from onGranted; on denial it is not invoked and the settings alert is raised
 * for WRITE_EXTERNAL_STORAGE instead.
 */
fun checkRequestStoragePermissions(context: Context, action: () -> Unit) {
    AndPermission.with(context)
        .runtime()
        .permission(
            Permission.Group.STORAGE
        )
        .onGranted {
            action()
        }
        .onDenied {
            AtworkUtil.popAuthSettingAlert(
                context,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        }
        .start()
}


fun checkRequestLocationPermissions(
    context: Context,
    onDenied: ((List<String>) -> Unit)? = null,
    onGranted: (List<String>) -> Unit
) {

    // Held in a local because the denied handler walks this same array to recheck each permission
    // on its own.
    val locationPermissions = arrayOf(
        Permission.ACCESS_FINE_LOCATION,
        Permission.ACCESS_COARSE_LOCATION
    )

    val permissionQuery: Array<out Array<String>> = arrayOf(locationPermissions)

    AndPermission.with(context)
        .runtime()
        .permission(*permissionQuery)
        .onGranted {
            onGranted(it)
        }
        .onDenied { deniedPermissions ->
            // a partial grant (e.g. only coarse location) still counts as granted
            val grantedPermissions = mutableListOf<String>()

            // Example: coarse granted and fine denied gives grantedPermissions =
            // [ACCESS_COARSE_LOCATION], and onGranted receives that one-element list.
            for (permission in locationPermissions) {
                if (AndPermission.hasPermissions(context, permission)) {
                    grantedPermissions.add(permission)
                }
            }

            if (grantedPermissions.any()) {
                onGranted(grantedPermissions)
                return@onDenied
            }

            // Priority order: a partial grant comes first, then the caller's onDenied, and only
            // when neither applies the alert for ACCESS_FINE_LOCATION.
            if (onDenied != null) {
                onDenied(deniedPermissions)
                return@onDenied
            }

            AtworkUtil.popAuthSettingAlert(
                context,
                Permission.ACCESS_FINE_LOCATION
            )
        }
        .start()
}


/**
 * With onDenied null, a full denial always ends in the settings alert.
 */
fun checkRequestLocationPermissions(
    context: Context,
    onGranted: (List<String>) -> Unit
) {
    checkRequestLocationPermissions(context, null, onGranted)
}
