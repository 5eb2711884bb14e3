/*
 * Shows an intro view over an activity while permissions are requested and removes it afterwards.
 * attachIntroView launches a job that waits 500 ms and then adds the view the provider builds.
 * detachIntroView cancels that pending job and removes any view already added. Jobs are kept per
 * activity, keyed by its toString(), so a new attach for the same activity replaces the pending
 * one.
 */
package com.velbevan.android.permission.intro

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.velbevan.android.permission.R
import com.velbevan.android.permission.intro.spi.AndroidPermissionRequestIntroViewProvider
import com.velbevan.ktx.coroutine.getCoroutineScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AndroidPermissionRequestIntro {

    /**
     * When this is null, or its introView returns null, no view is added.
     */
    var androidPermissionRequestIntroViewProvider: AndroidPermissionRequestIntroViewProvider? = null

    private val introJobs = HashMap<String, Job>()

    fun attachIntroView(activity: Activity, permissions: List<String>) {
        cancelAttachIntroViewJob(activity)
        val job = activity.getCoroutineScope().launch {
            try {
                delay(500L)
                doAttachIntroView(activity, permissions)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            } finally {
                // Only this job's own entry: a newer attach may have stored its job already.
                introJobs.remove(activity.toString(), coroutineContext[Job])
            }
        }
        introJobs.put(activity.toString(), job)
    }

    private fun doAttachIntroView(activity: Activity, permissions: List<String>): View? {
        // The delayed job may run after the activity has begun closing, so nothing is added then.
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        val view = androidPermissionRequestIntroViewProvider?.introView(activity, permissions) ?: return null
        // With one argument, setTag stores the id itself as the tag, and detachIntroView finds it
        // again through findViewWithTag.
        view.setTag(R.id.key_permission_intro)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        activity.addContentView(view, layoutParams)
        return view
    }

    fun detachIntroView(activity: Activity) {
        cancelAttachIntroViewJob(activity)
        val view = activity.window.decorView.findViewWithTag<View>(R.id.key_permission_intro) ?: return
        val parent = view.parent
        if (parent == null || parent !is ViewGroup) {
            return
        }
        parent.removeView(view)
    }

    private fun cancelAttachIntroViewJob(activity: Activity) {
        introJobs.get(activity.toString())?.apply {
            cancel()
            introJobs.remove(activity.toString())
        }
    }

}
