/*
 * Removes app bundles from the local app store on the database thread pool and reports the outcome
 * through a listener.
 */
package com.selnotro.atwork.modules.app.dao

import com.velbevan.db.service.repository.AppRepository
import com.velbevan.threadGear.DbThreadPoolExecutor

/** Changes of the local app store, run on the store's thread. */
class AppDaoService private constructor() {

    interface AddOrRemoveAppListener {
        fun addOrRemoveSuccess()

        fun addOrRemoveFail()
    }

    /** Drops a bundle that the user removed; fails when none was kept. */
    fun updateAppBundle(appId: String, bundleId: String, listener: AddOrRemoveAppListener) {
        // The listener is called on the pool's thread, not the main thread.
        DbThreadPoolExecutor.getInstance().execute {
            // The repository's boolean answer picks which callback runs.
            if (AppRepository.getInstance().removeAppBundle(appId, bundleId)) {
                listener.addOrRemoveSuccess()
            } else {
                listener.addOrRemoveFail()
            }
        }
    }

    companion object {
        private val instance = AppDaoService()

        @JvmStatic
        fun getInstance(): AppDaoService = instance
    }
}
