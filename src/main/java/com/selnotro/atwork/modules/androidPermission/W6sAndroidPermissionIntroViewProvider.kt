/*
 * Shows a banner explaining the requested permissions while AndPermission's system dialog is up.
 * The provider builds the banner view for a list of permissions. Once registered with the
 * Application, the lifecycle callbacks attach the banner when the bridge activity is created and
 * detach it when that activity is destroyed. Every other activity is left alone.
 */
package com.selnotro.atwork.modules.androidPermission

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import com.selnotro.atwork.modules.androidPermission.ui.W6sAndroidPermissionIntroView
import com.velbevan.android.permission.intro.AndroidPermissionRequestIntro
import com.velbevan.android.permission.intro.spi.AndroidPermissionRequestIntroViewProvider
import com.yanzhenjie.permission.bridge.BridgeActivity

/** The app's permission intro: the banner that tells what the asked permissions are for. */
object W6sAndroidPermissionIntroViewProvider : AndroidPermissionRequestIntroViewProvider {

    override fun introView(activity: Activity, permissions: List<String>): View? {
        return W6sAndroidPermissionIntroView.build(activity, permissions)
    }
}

/**
 * Shows the intro over AndPermission's bridge activity, which stays up while the system permission
 * dialog asks, and removes it when the bridge goes.
 */
object AndroidPermissionRequestIntroCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is BridgeActivity) return
        // The permissions come from the bridge's intent under this extra key. Without them no
        // banner is attached.
        val permissions = activity.intent.getStringArrayExtra("KEY_PERMISSIONS") ?: return
        AndroidPermissionRequestIntro.attachIntroView(activity, permissions.toList())
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Runs for every bridge activity, whether or not a banner was attached to it.
        if (activity is BridgeActivity) AndroidPermissionRequestIntro.detachIntroView(activity)
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
