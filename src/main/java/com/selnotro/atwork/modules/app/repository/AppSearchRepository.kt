/*
 * Reads the app-search history kept on the device and sends search keywords to the server's log.
 */
package com.selnotro.atwork.modules.app.repository

import android.content.Context
import com.selnotro.atwork.api.sdk.app.AppSyncNetService
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo

/** The user's app-search history and the server's log of searches. */
class AppSearchRepository {

    fun loadLocalAppSearchTagList(context: Context): ArrayList<String> {
        // The history list lives in PersonalShareInfo.
        return PersonalShareInfo.getInstance().getAppSearchHistoryList(context)
    }

    fun appSearchLog(context: Context, keyword: String) {
        // The keyword goes to the server through AppSyncNetService.
        AppSyncNetService.getInstance().postAppSearchLog(context, keyword)
    }
}
