package com.selnotro.atwork.modules.appstore

import com.bluewhale.windtalk.R
import com.w6s.ctxApp

/** The app store of the app. */
object Appstore {

    /** The app store's test accounts are the user names the build lists in R.array.appstore_test_accounts. */
    fun isAppStoreTestAccount(username: String): Boolean {
        return ctxApp.resources.getStringArray(R.array.appstore_test_accounts).contains(username)
    }
}
