/*
 * One-method contract: implementers build a view from the activity and the permission strings
 * being requested.
 */
package com.velbevan.android.permission.intro.spi

import android.app.Activity
import android.view.View

/**
 * Gives the view that AndroidPermissionRequestIntro shows while permissions are being asked; null
 * shows nothing.
 */
interface AndroidPermissionRequestIntroViewProvider {

    fun introView(activity: Activity, permissions: List<String>): View?
}
