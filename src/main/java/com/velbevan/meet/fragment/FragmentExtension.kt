package com.velbevan.meet.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The host activity, or null once the fragment is detached (as BackHandledFragment gives it). */
internal fun Fragment.getLifecycleActivity(): FragmentActivity? = activity
