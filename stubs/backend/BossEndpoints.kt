/*
 * Stand-in for the back office behind the app's server (see BackendServer): domain verification,
 * with signed requests and an AES-encrypted, signed answer. Like any licence server's stand-in, it
 * vouches for no domain: the answer carries no validity.
 */
package backend

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The back office's API secret, which the app holds too. */
private const val BOSS_API_SECRET = "YOUR_BOSS_API_SECRET"

internal fun BackendServer.bossEndpoints() {
    // POST boss/domains/{domainId}/verify
    route("/boss/domains/") { call ->
        val domainId = call.path.split('/')[3]
        if (call.header("X-ACCESS-SIGN") != bossSign(domainId, call.header("X-ACCESS-TIMESTAMP"), call.header("X-ACCESS-NONCE"))) {
            return@route call.refuse(403, "signature mismatch")
        }
        val plain = gson.toJson(mapOf("domain_id" to domainId))
        val key = hex(digest("MD5", BOSS_API_SECRET)).take(16).toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key))
        }
        val nonce = nonce()
        val timestamp = clock().toString()
        call.answer(
            Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray())),
            mapOf("X-ACCESS-NONCE" to nonce, "X-ACCESS-TIMESTAMP" to timestamp, "X-ACCESS-SIGN" to bossSign(domainId, timestamp, nonce, plain))
        )
    }
}

private fun bossSign(vararg parts: String?): String = hex(digest("SHA-256", listOf(BOSS_API_SECRET, *parts).joinToString("&")))
