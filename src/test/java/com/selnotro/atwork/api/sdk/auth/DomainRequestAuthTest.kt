/*
 * Checks request signatures the way the test server reads them: each signature is hex RSA
 * ciphertext that the server's private key decrypts to a hex digest of the sorted nonce,
 * timestamp, device id and, for domain requests, app key.
 */
package com.selnotro.atwork.api.sdk.auth

import backend.BackendRule
import com.selnotro.atwork.api.sdk.auth.device.DeviceRequestAuth
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class DomainRequestAuthTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun domainAuthHeadersAndSignedUrlsCarryTheServerReadableSignature() {
        val headers = assembleAuthHeaderMap(backend.context, "app-key")

        assertEquals(AtworkConfig.DEVICE_ID, headers["X-WP-DEVICE-ID"])
        assertEquals(AtworkConfig.DOMAIN_ID, headers["X-WP-DOMAIN"])
        // Values are sorted as strings before joining, so ["b1", "a2"] signs as "a2b1"; the header
        // names take no part.
        val signed = listOf("app-key", AtworkConfig.DEVICE_ID, headers["X-WP-NONCE"]!!, headers["X-WP-TIMESTAMP"]!!).sorted().joinToString("")
        assertEquals(hex(MessageDigest.getInstance("SHA-1").digest(signed.toByteArray())), serverDecrypt(headers["X-WP-SIGNATURE"]!!))

        val urls = assembleUrlsWithAuthQueryParams(backend.context, listOf("https://a.test/x", "https://a.test/y?q=1"), "app-key")
        // 256 hex digits are 128 bytes of RSA output; a URL without a query gets ? before the auth
        // parameters.
        assertTrue(urls["https://a.test/x"]!!.matches(Regex("https://a\\.test/x\\?x-wp-.*x-wp-signature=[0-9a-f]{256}.*")))
        // An existing query is kept, and the auth parameters follow an &.
        assertTrue(urls["https://a.test/y?q=1"]!!.startsWith("https://a.test/y?q=1&x-wp-"))
    }

    @Test
    fun deviceAuthHeadersCarryTheSignSecretsHmacForTheServer() {
        val headers = DeviceRequestAuth.assembleAuthHeaderMap(backend.server.publicKeyBase64)

        val signed = listOf(AtworkConfig.DEVICE_ID, headers["X-WP-NONCE"]!!, headers["X-WP-TIMESTAMP"]!!).sorted().joinToString("")
        // Device requests sign with HMAC-SHA1 under the shared sign secret in place of the plain
        // SHA-1.
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("YOUR_SIGN_SECRET".toByteArray(), "HmacSHA1")) }
        assertEquals(hex(mac.doFinal(signed.toByteArray())), serverDecrypt(headers["X-WP-SIGNATURE"]!!))
        assertEquals(AtworkConfig.DEVICE_ID, headers["X-WP-DEVICE-ID"])
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aff" gives 10 and -1, before the RSA
     * decryption.
     */
    private fun serverDecrypt(hexSignature: String): String =
        String(Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, backend.server.keyPair.private) }
            .doFinal(ByteArray(hexSignature.length / 2) { hexSignature.substring(it * 2, it * 2 + 2).toInt(16).toByte() }))

    /**
     * Two lowercase digits per byte; a negative byte such as -1 prints as ff.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
