/*
 * An extension on FragmentActivity that picks the route from the bundle's mNative flag.
 */
package com.selnotro.atwork.modules.discussion.manager

import androidx.fragment.app.FragmentActivity
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.modules.app.route.UrlRouteHelper

/** Opens an app bundle: a native one through its installed package, a web one in the web view screen. */
fun FragmentActivity.routeAppInside(appBundle: AppBundles) {
    if (appBundle.mNative) {
        // With no package id, or no launchable activity for that package, nothing opens, and a
        // native bundle never falls back to the web route.
        packageManager.getLaunchIntentForPackage(appBundle.mPackageId ?: return)?.let { startActivity(it) }
        return
    }
    UrlRouteHelper.routeUrl(this, WebViewControlAction.newAction().setUrl(appBundle.mBundleUrl)!!)
}
