/*
 * Logs a user in on the test backend, then checks that both the user-level and the device-level
 * sync key fetches succeed and return the server's public key.
 */
package com.selnotro.atwork.api.sdk.auth

import backend.BackendRule
import com.selnotro.atwork.api.sdk.auth.model.GetDevicePublicKeyResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainAuthSyncNetServiceTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun fetchesThePublicKeyForTheLoggedInUserAndForTheDevice() {
        backend.login("user-1", "token-1")

        for (result in listOf(getUserDevicePublicKeySync(backend.context), getDevicePublicKeySync(backend.context))) {
            assertTrue(result.isRequestSuccess)
            assertEquals(backend.server.publicKeyBase64, (result.resultResponse as GetDevicePublicKeyResponse).result!!.publicKey)
        }
    }
}
