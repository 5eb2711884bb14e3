/*
 * Tests the boss domain-verification call against the server that BackendRule provides. The sync
 * call's reply is decrypted and checked. The test then breaks the reply's signature header and
 * moves the server clock back, and expects each reply to be refused.
 */
package com.selnotro.atwork.api.sdk.boss

import backend.BackendRule
import com.selnotro.atwork.api.sdk.boss.model.response.BossVerifyDomainResponse
import com.selnotro.atwork.api.sdk.model.EncryptionResponseJson
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BossSyncNetServiceTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun signedVerifyDomainReplyIsDecryptedAndChecked() {
        val result = remoteBossVerifyDomainSync()

        assertTrue(result.isRequestSuccess)
        // The stand-in vouches for no domain, so the checked reply carries no validity.
        assertNull((result.resultResponse as BossVerifyDomainResponse).result!!.validity)
        // The suspend variant of the same call is expected to throw HttpResultException, even
        // though the sync variant succeeds.
        assertThrows(HttpResultException::class.java) { runBlocking { remoteBossVerifyDomainSuspend() } }
    }

    @Test
    fun replyOlderThanFiveMinutesOrWronglySignedIsRefused() {
        val fresh = remoteBossVerifyDomainSync()
        // Pulls the encrypted payload out of the raw JSON body so it can be checked again against
        // the same response headers.
        val encrypted = NetGsonHelper.fromNetJson(fresh.result, EncryptionResponseJson::class.java)!!.result
        assertNotNull(decodeResultAndCheck(encrypted, fresh))
        // Overwrites the signature header with 64 zero characters; the unchanged payload must then
        // fail the check and give null.
        fresh.header["X-ACCESS-SIGN"] = listOf("0".repeat(64))
        assertNull(decodeResultAndCheck(encrypted, fresh))

        // Sets the server clock six minutes back, one minute past the five-minute window, so the
        // new reply is refused and no parsed response is set.
        backend.server.clock = { System.currentTimeMillis() - 6 * 60 * 1000 }
        val stale = remoteBossVerifyDomainSync()
        assertNull(stale.resultResponse)
    }
}
