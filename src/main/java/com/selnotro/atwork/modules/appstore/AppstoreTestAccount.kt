/*
 * Gets the logged-in user's name from LoginUserInfo through the application context and hands it
 * to Appstore's test-account check.
 */
package com.selnotro.atwork.modules.appstore

import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.w6s.ctxApp

/** Whether the logged-in user is one of the app store's test accounts; false with no one logged in. */
fun isAppStoreTestAccount(): Boolean {
    val username = LoginUserInfo.getInstance().getLoginUserUserName(ctxApp) ?: return false
    return Appstore.isAppStoreTestAccount(username)
}
