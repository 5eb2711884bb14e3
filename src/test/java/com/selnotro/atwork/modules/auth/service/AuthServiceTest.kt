/*
 * Checks that the device public key is fetched through a ticket exchange with the fake backend and
 * then kept in the personal shared info. The first call reaches the server and saves the key.
 * Later calls reuse the saved copy even with the server stopped, until the saved entry's second
 * field is changed to 1; after that the call returns an empty string.
 */
package com.selnotro.atwork.modules.auth.service

import backend.BackendRule
import com.selnotro.atwork.api.sdk.auth.getDeviceSecretByTicketSync
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.model.auth.GetDevicePublicKeyResult
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthServiceTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun deviceSecretComesThroughTheTicketExchangeAndIsReusedWhileActive() {
        val key = backend.server.publicKeyBase64
        assertEquals(key, getDeviceSecretSync(backend.context))
        assertEquals(key, PersonalShareInfo.getInstance().getDeviceScretSaved(backend.context)!!.publicKey)

        // With the server stopped, the second matching result can only come from the saved copy.
        backend.server.stop()
        assertEquals(key, getDeviceSecretSync(backend.context))

        // A saved result whose second field is 1 is no longer reused, and with the server down no
        // new key can be fetched, so the call yields "".
        PersonalShareInfo.getInstance().updateDeviceSecretSaved(backend.context, GetDevicePublicKeyResult(key, 1))
        assertEquals("", getDeviceSecretSync(backend.context))
    }

    @Test
    fun ticketExchangeWithAWrongKeyIsRefused() {
        val result = getDeviceSecretByTicketSync(backend.context, "not the shared key")

        assertFalse(result.isRequestSuccess)
        // A wrong shared key gives an unsuccessful result, which the error handler turns into an
        // exception carrying 403.
        assertEquals(403, NetworkHttpResultErrorHandler.toException(result).errorCode)
    }
}
