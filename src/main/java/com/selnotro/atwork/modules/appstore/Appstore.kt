package com.selnotro.atwork.modules.appstore

import com.bluewhale.windtalk.R
import com.w6s.ctxApp

object Appstore {

    /**
     * True for a user name listed among the app-store test accounts of the app's settings.
     */
    fun isAppStoreTestAccount(username: String): Boolean {
        return username in ctxApp.resources.getStringArray(R.array.appstore_test_accounts)
    }
}
