/*
 * Turns Android permission strings into localized text for a permission-intro prompt.
 * getIntroTitle and getIntroContent fill format resources with lists built by the two plural
 * helpers. Those helpers map each permission through a per-permission when table, drop unmapped
 * permissions and duplicates, and join the rest with common_separator_0. Both return null when no
 * permission in the list is recognized, and the intro view relies on that to skip itself.
 */
package com.selnotro.atwork.modules.androidPermission

import android.Manifest
import android.content.Context

import com.bluewhale.windtalk.R
import com.selnotro.atwork.utils.StringConfigHelper

/**
 * Fine and coarse location share one name, so distinct reduces [FINE, COARSE, CAMERA] to two
 * entries. An empty list, or one with only unmapped permissions, joins to an empty string and
 * therefore returns null.
 */
fun getIntroTitlePermissionNames(context: Context, permissions: List<String>): String? {
    val permissionNames = permissions.mapNotNull {
        getIntroTitlePermissionName(context, it)
    }.distinct()

    val permissionNamesStr = permissionNames.joinToString(separator = context.getString(R.string.common_separator_0))

    return permissionNamesStr.ifEmpty { null }
}

/**
 * Several permissions share a resource: all three location kinds, read and write storage, both
 * contact permissions, both calendar permissions, and CALL_PHONE with READ_CALL_LOG. Anything else
 * returns null, and the caller's mapNotNull filters it out.
 */
fun getIntroTitlePermissionName(context: Context, permission: String): String? {
    return when(permission) {
        Manifest.permission.ACCESS_FINE_LOCATION -> context.getString(R.string.auth_location_name)
        Manifest.permission.ACCESS_COARSE_LOCATION -> context.getString(R.string.auth_location_name)
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.auth_storage_name)
        Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.auth_storage_name)
        Manifest.permission.CAMERA -> context.getString(R.string.auth_camera_name)
        Manifest.permission.READ_PHONE_STATE -> context.getString(R.string.auth_phone_state_name)
        Manifest.permission.CALL_PHONE -> context.getString(R.string.auth_phone_name)
        Manifest.permission.RECORD_AUDIO -> context.getString(R.string.auth_record_name)
        Manifest.permission.READ_CONTACTS -> context.getString(R.string.auth_contact_name)
        Manifest.permission.WRITE_CONTACTS -> context.getString(R.string.auth_contact_name)
        Manifest.permission.WRITE_CALENDAR -> context.getString(R.string.calendar)
        Manifest.permission.READ_CALENDAR -> context.getString(R.string.calendar)
        Manifest.permission.READ_CALL_LOG -> context.getString(R.string.auth_phone_name)
        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> context.getString(R.string.auth_location_name)
        else -> null
    }
}


fun getIntroContentPermissionFuncs(context: Context, permissions: List<String>): String? {
    // A single function string may already hold several entries joined by the same separator.
    // Splitting before distinct removes entries repeated across permissions, not only identical
    // whole strings.
    val permissionFuncs = permissions.mapNotNull {
        getIntroContentPermissionFunc(context, it)
    }.map {
        it.split(context.getString(R.string.common_separator_0))
    }.flatten().distinct()

    val permissionFuncsStr = permissionFuncs.joinToString(separator = context.getString(R.string.common_separator_0))

    return permissionFuncsStr.ifEmpty { null }
}

/**
 * Camera, phone-state and record-audio texts come from StringConfigHelper; every other mapped
 * permission reads a string resource directly.
 */
fun getIntroContentPermissionFunc(context: Context, permission: String): String? {
    return when(permission) {
        Manifest.permission.ACCESS_FINE_LOCATION -> context.getString(R.string.auth_location_function)
        Manifest.permission.ACCESS_COARSE_LOCATION -> context.getString(R.string.auth_location_function)
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.auth_storage_function)
        Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.auth_storage_function)
        Manifest.permission.CAMERA -> StringConfigHelper.getAuthCameraFunction(context)
        Manifest.permission.READ_PHONE_STATE -> StringConfigHelper.getAuthPhotoStateFunction(context)
        Manifest.permission.CALL_PHONE -> context.getString(R.string.auth_phone_function)
        Manifest.permission.RECORD_AUDIO -> StringConfigHelper.getAuthRecordFunction(context)
        Manifest.permission.READ_CONTACTS -> context.getString(R.string.auth_contact_function)
        Manifest.permission.WRITE_CONTACTS -> context.getString(R.string.auth_contact_function)
        Manifest.permission.WRITE_CALENDAR -> context.getString(R.string.my_calendar)
        Manifest.permission.READ_CALENDAR -> context.getString(R.string.my_calendar)
        Manifest.permission.READ_CALL_LOG -> context.getString(R.string.auth_phone_function)
        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> context.getString(R.string.auth_location_function)
        else -> null
    }
}

fun getIntroTitle(context: Context, permissions: List<String>): String? {
    // Returning early keeps the title resource from being formatted with an empty list.
    val permissionNamesStr = getIntroTitlePermissionNames(context, permissions)?: return null

    return context.getString(R.string.require_auth_intro_title, permissionNamesStr)
}


fun getIntroContent(context: Context, permissions: List<String>): String? {
    // Same null rule as the title: no mapped function text means no content.
    val permissionFuncsStr = getIntroContentPermissionFuncs(context, permissions) ?: return null

    return context.getString(R.string.require_auth_intro, permissionFuncsStr)
}
