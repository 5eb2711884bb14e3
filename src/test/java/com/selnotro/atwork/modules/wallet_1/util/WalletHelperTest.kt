/*
 * Checks wallet helpers: getResultAndCheck must decrypt a server answer and accept it only when
 * its signature was made with the saved sign key, and amounts, durations and names must format as
 * shown. signedAnswer saves the AES and sign keys through PersonalShareInfo, encrypts a fixed JSON
 * with aesEncrypt and lets each test supply the signature.
 */
package com.selnotro.atwork.modules.wallet_1.util

import com.selnotro.atwork.api.sdk.wallet_1.WalletRequestAuth
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountDoBindResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountsInfoResult
import com.selnotro.atwork.infrastructure.model.wallet_1.RedEnvelopeType
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    /** 32 key bytes, Base64 without padding, as the server hands them out. */
    private val aesKey = "MDDcKsN6Kil3VIPdG8YaDmPcChS7JYT8WPafYoEsLMD"

    private fun signedAnswer(signature: (String) -> String): Pair<Boolean, String> {
        PersonalShareInfo.getInstance().updateWalletAesSignKeySaved(context, """{"aes_key":"$aesKey","sign_key":"sk"}""")
        val json = """{"redPacketId":"p1"}"""
        // The 7L and "n1" passed here match those given to generateSignature in the tests, so only
        // the signing key differs between them.
        return getResultAndCheck(context, 0, "ok", aesEncrypt(aesKey, json), 7L, "n1", signature(json))
    }

    @Test
    fun signedAnswerIsDecryptedWithItsStatus() {
        val (ok, json) = signedAnswer { WalletRequestAuth.generateSignature("sk", 7L, "n1", 0, null, it).third }

        assertEquals(true, ok)
        assertEquals("p1", JSONObject(json).getString("redPacketId"))
        // The answer status 0 is added to the decrypted JSON.
        assertEquals(0, JSONObject(json).getInt("status"))
    }

    @Test
    fun forgedSignatureIsRefused() {
        // A signature from another key gives false and an empty string.
        assertEquals(false to "", signedAnswer { WalletRequestAuth.generateSignature("another key", 7L, "n1", 0, null, it).third })
    }

    @Test
    fun fundAccountAmountsAndNamesFormat() {
        val alipay = AccountDoBindResponse("alipay", false)
        val accounts = findFundAccounts(AccountsInfoResult(listOf(AccountDoBindResponse("bank", false), alipay), null))
        assertEquals(alipay, findFundAccount(accounts))
        assertNull(findFundAccount(findFundAccounts(AccountsInfoResult(null, null))))

        assertEquals("10.50", amountLong2Str(1050))
        assertEquals("10.50", divideAndFormat(1050, 100))
        // 100000 / 100 = 1000 prints with no decimals, unlike 10.50.
        assertEquals("1000", divideAndFormat(100000, 100))
        // 3,900,000 ms is 65 minutes, shown as 1h5min.
        assertEquals("1h5min", duration2TimeAndFormat(context, 3_900_000))
        assertEquals("Lucky red envelope", getRedEnvelopeType(context, RedEnvelopeType.random_red_packet))
        assertEquals("Red envelope", getRedEnvelopeType(context, null))
    }
}
