/*
 * Stand-in for the app's server (see BackendServer): the wallet. Accounts are kept per device;
 * each gets an AES key and a sign key, handed out RSA-encrypted with the server's private key.
 * Wallet requests come AES-encrypted and signed with the sign key; answers go back the same way.
 * Payments themselves are the Alipay stand-in's: the server confirms a red packet only once the stand-in
 * answered its payment ticket paid.
 */
package backend

import com.alipay.sdk.app.PayTask
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val TYPE_INCOME = 0
private const val TYPE_EXPENDITURE = 1
private const val DAY_MS = 24 * 60 * 60 * 1000L

class WalletState {
    /** The login password that binding and unbinding ask for. */
    @Volatile var loginPassword = ""

    /** The most one may pay a day (cents). */
    @Volatile var payLimitPerDay = 100000L

    val covers = CopyOnWriteArrayList(listOf("classic"))

    /** Device id -> its wallet account. */
    val accounts = ConcurrentHashMap<String, WalletAccount>()

    val packets = ConcurrentHashMap<String, RedPacketState>()
}

class WalletAccount(val aesKey: String, val signKey: String) {
    @Volatile var provider: String? = null
    /** The pending bind: its pin id and the nonce the pre-bind answered with. */
    @Volatile var pin: Pair<String, String>? = null
    val records: MutableList<Record> = CopyOnWriteArrayList()
}

class Record(val type: Int, val title: String, val amount: Long, val time: Long)

class RedPacketState(val id: String, val owner: String, val amount: Long, val count: Int) {
    /** unpaid, cancelled or active. */
    @Volatile var state = "unpaid"
    @Volatile var expireTime = 0L
    @Volatile var grabRequests = 0
    /** Device id -> its latest grab ticket; device id -> what it collected. */
    val tickets = ConcurrentHashMap<String, String>()
    val collected = ConcurrentHashMap<String, Long>()
}

private val wallets = Collections.synchronizedMap(WeakHashMap<BackendServer, WalletState>())

val BackendServer.wallet: WalletState get() = wallets.getOrPut(this) { WalletState() }

private val random = SecureRandom()

internal fun BackendServer.walletEndpoints() {
    val state = wallet

    // Device-signed and plain: the account info (with its key) and the account's creation.
    route("/wallet/accounts") { call ->
        val deviceId = deviceSigned(call) ?: return@route call.refuse(401, "signature mismatch")
        val account = state.accounts[deviceId] ?: return@route call.refuse(404, "no wallet account")
        val key = gson.toJson(mapOf("aes_key" to account.aesKey, "sign_key" to account.signKey)).toByteArray()
        val encrypted = ByteArrayOutputStream()
        key.toList().chunked(117).forEach { encrypted.write(rsa(Cipher.ENCRYPT_MODE, keyPair.private, it.toByteArray())) }
        call.answer(mapOf("fund_accounts" to fundAccounts(account), "key" to Base64.getEncoder().encodeToString(encrypted.toByteArray())))
    }
    route("/wallet/accounts/init") { call ->
        val deviceId = deviceSigned(call) ?: return@route call.refuse(401, "signature mismatch")
        state.accounts.getOrPut(deviceId) {
            WalletAccount(Base64.getEncoder().withoutPadding().encodeToString(randomBytes(32)), hex(randomBytes(16)))
        }
        call.answer(emptyMap<String, Any>())
    }

    walletRoute("/wallet/accounts/pre-bind") { call ->
        if (!passwordMatches(call.arg("password"))) return@walletRoute call.fail(214420, "wrong login password")
        val pinId = UUID.randomUUID().toString()
        val nonce = nonce()
        call.account.pin = pinId to nonce
        call.ok(mapOf("code" to "bind:$pinId", "pin_id" to pinId), nonce)
    }
    walletRoute("/wallet/accounts/bind") { call ->
        val pin = call.account.pin
        if (pin == null || pin != (call.arg("pin_id") to call.arg("nonce")) || call.arg("code").isNullOrEmpty()) {
            return@walletRoute call.fail(100000, "bind refused")
        }
        call.account.pin = null
        call.account.provider = "alipay"
        call.ok(fundAccounts(call.account).first())
    }
    walletRoute("/wallet/accounts/unbind") { call ->
        if (!passwordMatches(call.arg("password"))) return@walletRoute call.fail(214420, "wrong login password")
        if (call.account.provider == null || call.account.provider != call.arg("provider")) return@walletRoute call.fail(100000, "not bound")
        call.account.provider = null
        call.ok(emptyMap<String, Any>())
    }

    walletRoute("/wallet/transactions/kept") { call ->
        val kept = state.packets.values.filter { it.owner == call.deviceId && it.state == "active" && it.rest() > 0 && it.expireTime > clock() }
        call.ok(mapOf("transactions" to kept.map { mapOf("amount" to it.rest(), "expire_time" to it.expireTime) }))
    }

    walletRoute("/wallet/red-packets") { call ->
        val amount = call.arg("amount")?.toLongOrNull() ?: 0L
        val count = call.arg("count")?.toIntOrNull() ?: 0
        if (call.account.provider == null) return@walletRoute call.fail(250020, "bind Alipay first")
        if (amount <= 0 || count <= 0 || amount < count) return@walletRoute call.fail(100000, "invalid red packet")
        val paidToday = call.account.records.filter { it.type == TYPE_EXPENDITURE && it.time > clock() - DAY_MS }.sumOf { it.amount }
        if (paidToday + amount > state.payLimitPerDay) return@walletRoute call.fail(250222, "daily limit reached")
        val packet = RedPacketState(UUID.randomUUID().toString(), call.deviceId, amount, count)
        state.packets[packet.id] = packet
        call.ok(mapOf("paymentTicket" to packet.paymentTicket(), "redPacket" to packetJson(packet)))
    }
    walletRoute("/wallet/red-packets/") { call ->
        val (id, action) = call.path.removePrefix("/wallet/red-packets/").split('/').let { it[0] to it.getOrElse(1) { "" } }
        val packet = state.packets[id] ?: return@walletRoute call.fail(100000, "no such red packet")
        val mine = packet.owner == call.deviceId
        when (action) {
            "confirm" -> {
                if (!mine || packet.state != "unpaid" || call.arg("amount")?.toLongOrNull() != packet.amount ||
                    !PayTask.isPaid(packet.paymentTicket())) {
                    return@walletRoute call.fail(100000, "nothing to confirm")
                }
                packet.state = "active"
                packet.expireTime = clock() + DAY_MS
                call.account.records += Record(TYPE_EXPENDITURE, "red packet", packet.amount, clock())
                call.ok(mapOf("redPacket" to packetJson(packet)))
            }
            "cancel" -> {
                if (!mine || packet.state != "unpaid") return@walletRoute call.fail(100000, "nothing to cancel")
                packet.state = "cancelled"
                call.ok(emptyMap<String, Any>())
            }
            "grab" -> {
                packet.grabRequests++
                val open = packet.state == "active" && packet.expireTime > clock() && packet.collected.size < packet.count &&
                    !packet.collected.containsKey(call.deviceId)
                val ticket = if (open) UUID.randomUUID().toString().also { packet.tickets[call.deviceId] = it } else null
                call.ok(mapOf("grabTicket" to ticket, "redPacket" to packetJson(packet)))
            }
            "collect" -> {
                val ticket = call.arg("grabTicket")
                if (ticket == null || !packet.tickets.remove(call.deviceId, ticket)) return@walletRoute call.fail(250108, "grab ticket expired")
                val left = packet.count - packet.collected.size
                val share = if (left == 1) packet.rest() else packet.rest() / left
                packet.collected[call.deviceId] = share
                call.account.records += Record(TYPE_INCOME, "red packet", share, clock())
                call.ok(mapOf("redPacket" to packetJson(packet)))
            }
            else -> call.ok(mapOf("redPacket" to packetJson(packet)))
        }
    }

    walletRoute("/wallet/pay-settings") { call -> call.ok(mapOf("payerPayAmountPerDayLimit" to state.payLimitPerDay)) }
    walletRoute("/wallet/covers") { call -> call.ok(mapOf("covers" to state.covers.toList())) }
    walletRoute("/wallet/billings") { call ->
        val type = call.arg("type")?.toIntOrNull()
        call.ok(mapOf("records" to call.account.records.filter { it.type == type }.map { mapOf("title" to it.title, "amount" to it.amount) }))
    }
    walletRoute("/wallet/billings/statistics") { call ->
        val since = call.arg("since")?.toLongOrNull() ?: 0L
        val records = call.account.records.filter { it.time >= since }
        call.ok(mapOf("income" to records.filter { it.type == TYPE_INCOME }.sumOf { it.amount },
            "expenditure" to records.filter { it.type == TYPE_EXPENDITURE }.sumOf { it.amount }))
    }
}

/** A wallet request whose signature held: its account, its decrypted body, and the signed answers. */
class WalletCall(private val server: BackendServer, private val call: Call, val deviceId: String, val account: WalletAccount, private val body: JsonElement) {

    val path get() = call.path

    fun arg(name: String): String? = (body as? JsonObject)?.str(name)

    fun ok(result: Any, nonce: String = nonce()) {
        val json = gson.toJson(result)
        val timestamp = server.clock().toString()
        val cipher = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, account.aesKey, pad(json.toByteArray())))
        call.answer(cipher, headers(timestamp, nonce, sortedJoin(timestamp, nonce, "0", json)))
    }

    fun fail(status: Int, message: String) {
        val timestamp = server.clock().toString()
        val nonce = nonce()
        call.refuse(status, message, headers(timestamp, nonce, sortedJoin(timestamp, nonce, status.toString(), message)))
    }

    private fun headers(timestamp: String, nonce: String, signed: String) =
        mapOf("X-WP-TIMESTAMP" to timestamp, "X-WP-NONCE" to nonce, "X-WP-SIGNATURE" to hex(hmacSha1(account.signKey, signed)))
}

private fun BackendServer.walletRoute(path: String, handle: (WalletCall) -> Unit) = route(path) { call ->
    val deviceId = call.header("X-WP-DEVICE-ID").orEmpty()
    val account = wallet.accounts[deviceId]
    val expected = account?.let {
        hex(hmacSha1(it.signKey, sortedJoin(deviceId, call.header("X-WP-NONCE"), call.header("X-WP-TIMESTAMP"), call.rawBody)))
    }
    if (account == null || expected != call.header("X-WP-SIGNATURE")) {
        return@route call.refuse(401, "signature mismatch")
    }
    val data = Base64.getDecoder().decode(call.body.str("data").orEmpty())
    val body = JsonParser.parseString(String(unpad(aes(Cipher.DECRYPT_MODE, account.aesKey, data))))
    handle(WalletCall(this, call, deviceId, account, body))
}

/** The device id of a request signed the way the app's device auth signs, else null. */
private fun BackendServer.deviceSigned(call: Call): String? {
    val deviceId = call.header("X-WP-DEVICE-ID") ?: return null
    val signed = hex(hmacSha1("YOUR_SIGN_SECRET", sortedJoin(deviceId, call.header("X-WP-NONCE"), call.header("X-WP-TIMESTAMP"))))
    val sent = runCatching { String(rsa(Cipher.DECRYPT_MODE, keyPair.private, unhex(call.header("X-WP-SIGNATURE")!!))) }.getOrNull()
    return deviceId.takeIf { sent == signed }
}

/** The password comes as "rsa." + Base64 of the RSA cipher text of (a 13-digit time and) the password. */
private fun BackendServer.passwordMatches(wrapped: String?): Boolean =
    wallet.isLoginPassword(wrapped?.let {
        runCatching { String(rsa(Cipher.DECRYPT_MODE, keyPair.private, Base64.getDecoder().decode(it.removePrefix("rsa.")))) }.getOrNull()
    })

private fun WalletState.isLoginPassword(plain: String?): Boolean = plain != null && loginPassword.isNotEmpty() &&
    (plain == loginPassword || (plain.length == loginPassword.length + 13 && plain.endsWith(loginPassword)))

private fun fundAccounts(account: WalletAccount) = listOfNotNull(account.provider?.let { mapOf("provider" to it, "illegal" to false) })

private fun packetJson(packet: RedPacketState) = mapOf("redPacketId" to packet.id, "ownerId" to packet.owner, "amount" to packet.amount,
    "count" to packet.count, "expireTime" to packet.expireTime, "collectors" to packet.collected.keys.toList())

private fun RedPacketState.paymentTicket() = "red_packet=$id&amount=$amount"

private fun RedPacketState.rest(): Long = amount - collected.values.sum()

private fun randomBytes(size: Int) = ByteArray(size).also { random.nextBytes(it) }

/** AES/CBC without padding; the key is Base64, and its first 16 bytes are the IV. */
private fun aes(mode: Int, key: String, data: ByteArray): ByteArray {
    val keyBytes = Base64.getDecoder().decode(key)
    return Cipher.getInstance("AES/CBC/NoPadding").run {
        init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes, 0, 16))
        doFinal(data)
    }
}

/** PKCS#7 to a multiple of 32 bytes, as the app pads. */
private fun pad(data: ByteArray): ByteArray = (32 - data.size % 32).let { n -> data + ByteArray(n) { n.toByte() } }

private fun unpad(data: ByteArray): ByteArray = data.last().toInt().let { n -> if (n in 1..32) data.copyOf(data.size - n) else data }
