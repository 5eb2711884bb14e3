/*
 * Callback interface: an implementation receives the result through onResult.
 */
package com.selnotro.meet.api

/** Hands back the one result of a meeting call. */
interface IMeetListener<T> {
    fun onResult(result: T)
}
