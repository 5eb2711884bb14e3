package com.velbevan.ktx.coroutine

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Used for contexts that have no lifecycle of their own. */
private val appMainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/**
 * The lifecycle scope of an Activity (or a Fragment's context) that has one, else an app-wide
 * main-thread scope.
 */
fun Context.getCoroutineScope(): CoroutineScope {
    return (this as? LifecycleOwner)?.lifecycleScope ?: appMainScope
}

/** The same scope, as a property (its JVM name apart from the function's). */
val Context.coroutineScope: CoroutineScope
    @JvmName("coroutineScope") get() = getCoroutineScope()
