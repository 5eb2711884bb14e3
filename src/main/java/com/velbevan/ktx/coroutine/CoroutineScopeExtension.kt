/*
 * Picks a coroutine scope for a Context and adds a launcher that logs failures. Lifecycle owners
 * get their lifecycle scope, which is cancelled when they are destroyed. Any other context shares
 * one app-wide scope that is never cancelled. There, SupervisorJob keeps one failed child from
 * cancelling the rest, and Main.immediate starts work at once when already on the main thread.
 */
package com.velbevan.ktx.coroutine

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.selnotro.atwork.infrastructure.utils.LogUtil
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Used for contexts that have no lifecycle of their own. */
private val appMainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/**
 * The lifecycle scope of an Activity (or a Fragment's context) that has one, else an app-wide
 * main-thread scope.
 */
fun Context.getCoroutineScope(): CoroutineScope {
    // A Fragment's context is its Activity, so a fragment gets the activity's scope; a context
    // that is not a LifecycleOwner, such as the Application, falls back to appMainScope.
    return (this as? LifecycleOwner)?.lifecycleScope ?: appMainScope
}

/** The same scope, for callers that pass the context. */
@JvmName("getCoroutineScopeOf")
fun getCoroutineScope(context: Context): CoroutineScope = context.getCoroutineScope()

/** The same scope, as a property (its JVM name apart from the function's). */
val Context.coroutineScope: CoroutineScope
    @JvmName("coroutineScope") get() = getCoroutineScope()

/** Launches [block], logging instead of throwing what it throws. */
fun CoroutineScope.launchSafely(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    return launch(context) {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation passes through; only Exception is caught, so an Error still fails the
            // coroutine.
            throw e
        } catch (e: Exception) {
            LogUtil.e("launchSafely: $e")
        }
    }
}
