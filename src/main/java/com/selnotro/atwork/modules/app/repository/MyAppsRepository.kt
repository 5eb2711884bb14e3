/*
 * Both calls ask the shared AppSyncNetService instance and return its reply as it is. orEmpty
 * turns a null reply into an empty list, so callers need no null check.
 */
package com.selnotro.atwork.modules.app.repository

import android.content.Context
import com.selnotro.atwork.api.sdk.app.AppSyncNetService
import com.selnotro.atwork.infrastructure.model.app.AppBundles

/** The user's own apps and the org's new apps, from the server; empty when it can't be had. */
class MyAppsRepository {

    fun fetchMyAppsFromRemote(context: Context): List<AppBundles> {
        return AppSyncNetService.getInstance().queryMyApps(context).orEmpty()
    }

    fun fetchNewAppsFromRemote(context: Context): List<String> {
        return AppSyncNetService.getInstance().queryNewApps(context).orEmpty()
    }
}
