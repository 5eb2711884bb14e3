/*
 * Exposes the app store test-account check as the IAppstoreApi service by delegating each call to
 * Appstore.
 */
package com.selnotro.atwork.modules.appstore.api

import com.velbevan.workplus.api.IAppstoreApi
import com.selnotro.atwork.modules.appstore.Appstore
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IAppstoreApi::class)
class AppstoreApi : IAppstoreApi {
    override fun isAppStoreTestAccount(username: String): Boolean {
        return Appstore.isAppStoreTestAccount(username)
    }
}
