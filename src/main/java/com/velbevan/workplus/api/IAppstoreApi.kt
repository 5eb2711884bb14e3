/*
 * Declares a service with one yes-or-no query on a username, isAppStoreTestAccount.
 */
package com.velbevan.workplus.api

interface IAppstoreApi {
    fun isAppStoreTestAccount(username: String): Boolean
}
