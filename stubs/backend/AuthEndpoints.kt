/*
 * Stand-in for the app's server (see BackendServer): the public key, the device-secret ticket
 * exchange and the H5 domain authorisation.
 */
package backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher

/** The key of the device-secret ticket exchange, which the app holds too. */
private const val DEVICE_SECRET_KEY = "i:X`boxg1p[wqoUi32IvJX@Tz9/dJy6NHGKpecxNItzb0[:r:6ce72gGei5K199"

private const val KEY_LIFETIME_MS = 60 * 60 * 1000L

internal fun BackendServer.authEndpoints() {
    // ticket -> (device id, the nonce handed out with it)
    val tickets = ConcurrentHashMap<String, Pair<String, String>>()

    // GET auth/users/{userId}/public-key?access_token=
    route("/auth/users/") { call ->
        if (call.query["access_token"]?.let { users[it] } != call.path.split('/')[3]) {
            return@route call.refuse(401, "invalid access token")
        }
        call.answer(publicKeyResult())
    }

    // GET auth/devices/{deviceId}/public-key?domain_id=
    route("/auth/devices/") { call -> call.answer(publicKeyResult()) }

    // POST auth/devices/secret: without a ticket, hands out a ticket and a nonce; with one, the key.
    route("/auth/devices/secret") { call ->
        val body = call.body
        val deviceId = body.str("device_id").orEmpty()
        val signed = sortedJoin(deviceId, body.str("timestamp"), body.str("nonce"))
        val ticket = body.str("ticket")
        if (ticket == null) {
            if (body.str("signature") != hex(hmacSha1(DEVICE_SECRET_KEY, signed))) {
                return@route call.refuse(403, "signature mismatch")
            }
            val newTicket = UUID.randomUUID().toString()
            val ticketNonce = nonce()
            tickets[newTicket] = deviceId to ticketNonce
            call.answer(mapOf("ticket" to newTicket, "nonce" to ticketNonce))
        } else {
            val (ticketDeviceId, ticketNonce) = tickets.remove(ticket) ?: return@route call.refuse(403, "unknown ticket")
            if (ticketDeviceId != deviceId || body.str("signature") != hex(hmacSha1(DEVICE_SECRET_KEY + ticketNonce, signed))) {
                return@route call.refuse(403, "signature mismatch")
            }
            call.answer(publicKeyResult())
        }
    }

    // POST auth/domain-auth[?access_token=]: checks the H5 app's signature and signs its answer.
    route("/auth/domain-auth") { call ->
        val body = call.body
        val token = call.query["access_token"]
        val userId = if (token == null) "" else users[token] ?: return@route call.refuse(401, "invalid access token")
        val secret = body.str("access_key")?.let { apps[it] } ?: return@route call.refuse(404, "unknown access key")
        val hmacKey = userId + body.str("device_id") + body.str("domain_id")
        val h5Signature = hex(digest("SHA-1", sortedJoin(secret, body.str("nonce"), body.str("timestamp"))))
        val expected = hex(hmacSha1(hmacKey, h5Signature))
        val sent = runCatching { String(rsa(Cipher.DECRYPT_MODE, keyPair.private, unhex(body.str("signature")!!))) }.getOrNull()
        if (sent != expected) {
            return@route call.refuse(403, "signature mismatch")
        }
        val nonce = nonce()
        val timestamp = clock()
        val signature = rsa(Cipher.ENCRYPT_MODE, keyPair.private, hmacSha1(hmacKey, sortedJoin(expected, nonce, timestamp.toString())))
        call.answer(mapOf("timestamp" to timestamp, "nonce" to nonce, "signature" to hex(signature), "signature_algo" to "HMAC-SHA1"))
    }
}

private fun BackendServer.publicKeyResult() = mapOf("public_key" to publicKeyBase64, "expire_time" to clock() + KEY_LIFETIME_MS)
