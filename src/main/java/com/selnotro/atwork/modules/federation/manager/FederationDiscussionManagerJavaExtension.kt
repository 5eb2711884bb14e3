/*
 * JvmName turns the file's class into FederationDiscussionManagerJavaExtension. Java calls the
 * function as a static there, passing FederationDiscussionManager.INSTANCE as the first argument.
 */
@file:JvmName("FederationDiscussionManagerJavaExtension")

package com.selnotro.atwork.modules.federation.manager

import android.content.Context
import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion

/** Calls back on the calling thread with the federation's discussions, as the local store keeps them. */
fun FederationDiscussionManager.queryAllDiscussionCombo(context: Context, federationSerialNo: String?, callback: (MutableList<FederationDiscussion>) -> Unit) {
    // The database read finishes before the callback runs, both on the caller's thread. The list
    // is a fresh mutable copy, so the callback may change it.
    callback(FederationManager.queryLocalDiscussions(context, federationSerialNo).toMutableList())
}
