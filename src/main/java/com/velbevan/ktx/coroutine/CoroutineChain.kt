/*
 * A DSL builder collects a request and two callbacks. launchChainIO applies the builder and
 * launches in the receiver scope. It switches to the IO dispatcher only for the request, then runs
 * the callbacks back on the scope's dispatcher.
 */
package com.velbevan.ktx.coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A request and what follows it: the result goes to onSuccess, a failure of the request to onError. */
class ChainBuilder<T> {
    internal var onRequest: (suspend () -> T)? = null
    internal var onSuccess: ((T) -> Unit)? = null
    internal var onError: ((Throwable) -> Unit)? = null

    fun setOnRequest(block: suspend () -> T) {
        onRequest = block
    }

    fun setOnSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun setOnError(block: (Throwable) -> Unit) {
        onError = block
    }
}

/** Runs the chain's request on the IO dispatcher, then its callbacks in this scope. */
fun <T> CoroutineScope.launchChainIO(block: ChainBuilder<T>.() -> Unit): Job {
    val chain = ChainBuilder<T>().apply(block)
    return launch {
        val result = try {
            // If setOnRequest was never called, the !! throws a NullPointerException, which
            // reaches onError like any other failure.
            withContext(Dispatchers.IO) { chain.onRequest!!.invoke() }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled scope ends quietly instead of calling
            // onError.
            throw e
        } catch (e: Throwable) {
            chain.onError?.invoke(e)
            return@launch
        }
        // Runs only after success; an exception thrown by onSuccess itself is not caught here.
        chain.onSuccess?.invoke(result)
    }
}
