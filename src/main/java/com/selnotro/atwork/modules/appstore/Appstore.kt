/*
 * Answers two app-store questions from the app's resources: whether a user name is on the
 * test-account list, and whether the privacy protocol still needs signing.
 */
package com.selnotro.atwork.modules.appstore

import android.content.Context
import com.bluewhale.windtalk.R
import com.w6s.ctxApp

object Appstore {

    /**
     * True for a user name listed among the app-store test accounts of the app's settings.
     */
    fun isAppStoreTestAccount(username: String): Boolean {
        // The list comes from the application context. The match is exact and case-sensitive on
        // the whole name, so "Tester" misses a listed "tester".
        return username in ctxApp.resources.getStringArray(R.array.appstore_test_accounts)
    }

    /**
     * True while the user must still sign the app store's privacy protocol, as the app's settings
     * say; nothing is logged for the user meanwhile.
     */
    fun needSignPrivacyProtocol(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.appstore_need_sign_privacy_protocol)
    }
}
