/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver with just the endpoints the app calls, its state in memory, and answers
 * computed from each request, signed and encrypted the way the client checks them. Start it with
 * BackendServer.start() and point AtworkConfig.API_URL at its baseUrl. Each area adds its
 * endpoints in a file of its own and one call in start().
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class BackendServer private constructor(private val server: HttpServer) {

    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    /** The server's RSA key pair: 1024 bits, the size the client's RSA chunks are cut for. */
    val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    /** Access token -> id of each logged-in user. */
    val users = ConcurrentHashMap<String, String>()

    /** Access key -> secret of each H5 app that may ask for domain authorisation. */
    val apps = ConcurrentHashMap<String, String>()

    /** The server's clock (ms), for the times it stamps on its answers. */
    var clock: () -> Long = System::currentTimeMillis

    val publicKeyBase64: String get() = Base64.getEncoder().encodeToString(keyPair.public.encoded)

    /** Serves the requests whose path starts with [path]. */
    fun route(path: String, handle: (Call) -> Unit) {
        server.createContext(path) { exchange -> exchange.use { handle(Call(it)) } }
    }

    fun stop() = server.stop(0)

    companion object {
        @JvmStatic
        fun start(): BackendServer =
            BackendServer(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)).apply {
                authEndpoints()
                bossEndpoints()
                appEndpoints()
                appUpgradeEndpoints()
                fileEndpoints()
                meetEndpoints()
                liteEndpoints()
                favoriteEndpoints()
                walletEndpoints()
                orgTreeEndpoints()
                federationEndpoints()
                discussionEndpoints()
                domainEndpoints()
                server.start()
            }
    }
}

/** One request, and its answer: the server's status (0 for success), a message and the result. */
class Call(val exchange: HttpExchange) {

    val path: String = exchange.requestURI.path

    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    /** The body as sent. */
    val rawBody: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }

    val body: JsonObject by lazy {
        JsonParser.parseString(rawBody.ifEmpty { "{}" }).asJsonObject
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun answer(result: Any?, headers: Map<String, String> = emptyMap()) =
        send(mapOf("status" to 0, "message" to "ok", "result" to result), headers)

    fun refuse(status: Int, message: String, headers: Map<String, String> = emptyMap()) =
        send(mapOf("status" to status, "message" to message), headers)

    private fun send(json: Map<String, Any?>, headers: Map<String, String>) {
        val bytes = gson.toJson(json).toByteArray()
        headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

internal val gson = Gson()

private val random = SecureRandom()

internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

internal fun nonce(): String = (100000 + random.nextInt(900000)).toString()

internal fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

internal fun unhex(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

internal fun digest(algorithm: String, data: String): ByteArray = MessageDigest.getInstance(algorithm).digest(data.toByteArray())

internal fun hmacSha1(key: String, data: String): ByteArray =
    Mac.getInstance("HmacSHA1").run { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")); doFinal(data.toByteArray()) }

/** One RSA block with PKCS#1 padding; with the private key, encrypting signs. */
internal fun rsa(mode: Int, key: Key, data: ByteArray): ByteArray =
    Cipher.getInstance("RSA/ECB/PKCS1Padding").run { init(mode, key); doFinal(data) }

internal fun sortedJoin(vararg values: String?): String = values.map { it.orEmpty() }.sorted().joinToString("")
