/*
 * Decides which plugin calls a web page may make, and runs a synchronous domain authorization
 * handshake with the server. Plugin checks combine a fixed blacklist, which always wins, with
 * URL-prefix and service/action whitelists that only restrict anything when the BeeWorks cordova
 * mode is "strict". Domain authorization builds a SHA-1 signature from the access secret, a nonce
 * and a timestamp. It HMACs that signature with a key derived from login state, RSA-encrypts the
 * result with a server public key and posts it. It then verifies the server's reply against the
 * same HMAC key. Login state, read through the access token, picks the user or device variant of
 * every request.
 */
package com.selnotro.atwork.modules.auth

import android.content.Context

import com.selnotro.atwork.api.sdk.auth.getDevicePublicKeySync
import com.selnotro.atwork.api.sdk.auth.getUserDevicePublicKeySync
import com.selnotro.atwork.api.sdk.auth.domainAuthSync
import com.selnotro.atwork.api.sdk.auth.userDomainAuthSync
import com.selnotro.atwork.api.sdk.auth.model.DomainAuthRequest
import com.selnotro.atwork.api.sdk.auth.model.DomainAuthResponse
import com.selnotro.atwork.api.sdk.auth.model.GetDevicePublicKeyResponse
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.beeworks.BeeWorks
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.Base64Util
import com.selnotro.atwork.infrastructure.utils.encryption.getRsaPublicKey
import com.selnotro.atwork.infrastructure.utils.encryption.rsaDecrypt
import com.selnotro.atwork.infrastructure.utils.encryption.rsaEncrypt
import com.selnotro.atwork.infrastructure.utils.encryption.hmacSha1Hex
import com.selnotro.atwork.infrastructure.utils.encryption.sha1Hex
import com.selnotro.atwork.infrastructure.utils.encryption.nonce
import com.selnotro.atwork.infrastructure.utils.extension.hexToByteArray
import com.selnotro.atwork.infrastructure.utils.extension.toHexString

import java.net.URI

/**
 * The only mutable state is the in-memory URL-to-domain map; the allow and deny lists never change
 * at runtime.
 */
object DomainAuthManager {

    /**
     * Page-URL prefixes that may call any non-blacklisted action in strict mode. Matching is plain
     * startsWith, so any URL beneath these asset folders qualifies.
     */
    private val whiteDomains = listOf(
        "file:///android_asset/www/appstore",
        "file:///android_asset/www/friend",
        "file:///android_asset/www/organization",
        "file:///android_asset/www/register",
        "file:///android_asset/www/colleague-circle",
        "file:///android_asset/www/share",
    )

    /**
     * Maps a service name to its permitted action names and is consulted only in strict mode. A
     * service missing from the map allows nothing.
     */
    private val whitePlugins: HashMap<String, ArrayList<String>> = hashMapOf(
        Pair("Device", arrayListOf("getDeviceInfo")),
        Pair("File", arrayListOf("requestAllPaths")),
        Pair("WorkPlus_Config", arrayListOf("config", "ready")),
        Pair("WorkPlus_EventLog", arrayListOf("log")),
        Pair("WorkPlus_LightApp", arrayListOf("getConfig")),
        Pair("WorkPlus_Dialog", arrayListOf("showToast", "showModal", "showLoading", "showActionSheet", "hideLoading")),
        Pair("WorkPlus_BarcodeScanner", arrayListOf("generateBarcode", "generateQrcode")),
        Pair(
            "WorkPlus_WebView",
            arrayListOf(
                "configPullRefresh",
                "onPullRefresh",
                "startPullRefresh",
                "endPullRefresh",
                "overrideBack",
                "messageChannel",
                "exit",
                "changeOrientation"
            )
        ),
        Pair("InAppBrowser", arrayListOf("open", "close"))
    )

    /**
     * These actions are refused in every mode.
     */
    private val blackPlugins: HashMap<String, ArrayList<String>> = hashMapOf(
        Pair("WorkPlus_Network", arrayListOf("authRequest", "assembleAuthUrl"))
    )


    /**
     * 原始请求url 和 生成的token 所属的domain 的映射
     * */
    private val originalUrlDomain: HashMap<String, String> = HashMap()

    // 外部业务接口

    /**
     * 业务逻辑最终入口
     * */
    fun checkPluginLegal(url: String?, service: String, action: String): Boolean {
        // Order matters: the blacklist runs first, then the page URL, then the individual action.
        // Outside strict mode both whitelist checks return true, so only blacklisted actions are
        // rejected.
        if (isBlack(service, action)) {
            return false
        }

        if (isWhite(url)) {
            return true
        }

        if (isWhite(service, action)) {
            return true
        }

        return false
    }

    /**
     * A later call with the same originUrl overwrites the stored domain.
     */
    fun addDomain(originUrl: String, domain: String) {
        originalUrlDomain[originUrl] = domain
    }

    fun findDomain(url: String?): String? {
        if (url == null) {
            return null
        }
        // Only stored domains are searched, as URL prefixes. With several matches, the winner
        // follows HashMap iteration order, which is unspecified.
        originalUrlDomain.values.firstOrNull { domain ->
            url.startsWith(domain)
        }?.let {
            return it
        }
        try {
            return URI.create(url).host
        } catch (e: Exception) {

        }
        // Reached only when URI.create throws on a malformed string; the raw url is then returned.
        return url
    }


    // 内部逻辑接口


    /**
     * 检查返回值合法性
     * */
    private fun checkResultLegal(
        result: HttpResult, publicKey: String,
        hmacKey: String, h5SignatureHmacSha1: String
    ): Boolean {

        // A response of another type, or one with no result, takes the throwing branch below.
        val domainAuthRes = result.resultResponse as? DomainAuthResponse

        domainAuthRes?.result?.let {
            val signature = it.signature
            val timestamp = it.timestamp
            val nonce = it.nonce

            val publicKeyRsaPublicKey = getRsaPublicKey(Base64Util.decode(publicKey))
            // Decrypting with the server public key recovers the raw signature bytes, which are
            // hex-encoded for comparison. A null here never equals the local value.
            val signatureRawByRemote =
                rsaDecrypt(
                    publicKeyRsaPublicKey,
                    signature.hexToByteArray()
                )?.toHexString()
            // Recomputes the expected value. The three strings are sorted lexicographically and
            // concatenated, so their order depends on content: "b9", "a1", "17" join as "17a1b9".
            // HMAC-SHA1 is then applied with the same key used in doDomainAuth.
            val signatureRawNeedAtLocal =
                hmacKey.hmacSha1Hex(
                    listOf(h5SignatureHmacSha1, nonce, timestamp.toString()).sorted()
                        .reduce { acc, s -> "$acc$s" }
                )

            LogUtil.e("domainAuth signatureRawByRemote : $signatureRawByRemote")
            LogUtil.e("domainAuth h5SignatureHmacSha1HmacSha1 : $signatureRawNeedAtLocal")
            return signatureRawByRemote == signatureRawNeedAtLocal
        } ?: {
            val exception = NetworkHttpResultErrorHandler.toException(result)
            throw exception
        }()
    }

    /**
     * 获取服务器公钥
     * 根据用户登录态, 调用不同的接口获取公钥
    * */
    private fun getPublicKey(context: Context): String {
        // 获取公钥
        val getPublicKeyResult = if (isLogin(context)) {
            // The user endpoint is chosen whenever a non-empty access token exists; otherwise the
            // device endpoint is used.
            getUserDevicePublicKeySync(context)
        } else {
            getDevicePublicKeySync(context)
        }

        // An unsuccessful request, an unexpected response type or a missing key all end in an
        // exception built from the HttpResult. Callers therefore never get a null key; the key is
        // Base64 text, decoded later.
        val publicKey = (if (getPublicKeyResult.isRequestSuccess) {
            (getPublicKeyResult.resultResponse as? GetDevicePublicKeyResponse)?.result?.publicKey
        } else {
            null
        }) ?: run {
            val exception = NetworkHttpResultErrorHandler.toException(getPublicKeyResult)
            throw exception
        }
        return publicKey
    }


    // 黑白名单相关


    /**
     * API 白名单
     * */
    fun isWhite(service: String, action: String): Boolean {
        // Repeats the blacklist check, so callers using only this overload still cannot reach
        // blacklisted actions.
        if (isBlack(service, action)) {
            return false
        }

        // A missing cordova config, or any mode other than "strict", permits every action that is
        // not blacklisted.
        if ("strict" != BeeWorks.getInstance().config.beeworksCordova?.mode) {
            return true
        }
        // In strict mode an action passes only if it is listed under its service.
        whitePlugins[service]?.let {
            return it.contains(action)
        }
        return false
    }

    /**
     * URL 白名单
     * */
    fun isWhite(url: String?): Boolean {
        // Outside strict mode every URL passes, including null; in strict mode a null URL fails.
        if ("strict" != BeeWorks.getInstance().config.beeworksCordova?.mode) {
            return true
        }
        return whiteDomains.any {
            url?.startsWith(it) ?: false
        }
    }

    /**
     * API 黑名单
     * */
    fun isBlack(service: String, action: String): Boolean {
        // Services absent from the blacklist map are never blocked.
        blackPlugins[service]?.let {
            return it.contains(action)
        }
        return false
    }



    /**
     * 域名授权信息, 通过人工手动注入
     * */
    fun manualInjectJssdk(url: String?): Boolean {
        // Uses the same prefix test as the URL whitelist but ignores the strict-mode setting.
        return whiteDomains.any {
            url?.startsWith(it) ?: false
        }
    }


    /**
     * 进行域名授权
     * */
    fun doDomainAuth(context: Context, accessKey: String, accessSecret: String): Boolean {

        // Captured before signing, so the final log covers the whole round trip.
        val startTimestamp = System.currentTimeMillis()
        val h5Signature =
            generateH5Signature(accessSecret)
        // Unpacks the Triple as nonce, timestamp, signature.
        val nonce = h5Signature.first
        val timestamp = h5Signature.second
        val h5SignatureRaw = h5Signature.third
        LogUtil.e("domainAuth accessKey: $accessKey   nonce : $nonce  timestamp : $timestamp")
        LogUtil.e("domainAuth h5Signature: $h5SignatureRaw")


        // The same nonce and timestamp that fed the signature are sent in the request.
        return doDomainAuth(context, accessKey, timestamp, nonce, h5SignatureRaw, startTimestamp)
    }

    /**
     * 进行域名授权
     * */
    fun doDomainAuth(
        context: Context, accessKey: String, timestamp: Long,
        nonce: String, h5SignatureRaw: String,
        startTimestamp: Long = System.currentTimeMillis()
    ): Boolean {
        // 获取公钥
        val devicePublicKey = getPublicKey(context)
        LogUtil.e("domainAuth devicePublicKey : $devicePublicKey")


        // 计算 h5Signature 的 hmacSha1
        val h5SignatureHmacSha1Key = getH5SignatureHmacSha1Key(context)
        // The HMAC key includes the login user id when logged in, so the same raw signature yields
        // different values for user and device authorization.
        val h5SignatureHmacSha1 = h5SignatureHmacSha1Key.hmacSha1Hex(h5SignatureRaw)
        LogUtil.e("domainAuth h5SignatureHmacSha1Key : $h5SignatureHmacSha1Key h5SignatureHmacSha1 : $h5SignatureHmacSha1   ")

        // 使用服务器公钥进行 rsa 加密
        val publicKeyRsaPublicKey = getRsaPublicKey(Base64Util.decode(devicePublicKey))
        // RSA-encrypts the hex HMAC string with the server key. The !! below throws if encryption
        // returns null.
        val h5SignatureRsa =
            rsaEncrypt(publicKeyRsaPublicKey, h5SignatureHmacSha1.toByteArray())?.toHexString()
        LogUtil.e("domainAuth h5SignatureRsa : $h5SignatureRsa")

        // 请求域名授权接口
        val domainAuthResult =
            doDomainAuthSync(
                context,
                DomainAuthRequest(
                    accessKey = accessKey, timestamp = timestamp, nonce = nonce, signature = h5SignatureRsa!!
                )
            )
        LogUtil.e("domainAuth domainAuthResult : $domainAuthResult")
        // A failed request becomes an exception, never false; false comes only from a signature
        // mismatch in checkResultLegal.
        if (!domainAuthResult.isRequestSuccess) {
            val exception = NetworkHttpResultErrorHandler.toException(domainAuthResult)
            throw exception
        }
        // 检查返回值合法性
        val result =
            checkResultLegal(domainAuthResult, devicePublicKey, h5SignatureHmacSha1Key, h5SignatureHmacSha1)
        LogUtil.e("domainAuth  执行时间: ${System.currentTimeMillis() - startTimestamp} ms")
        return result
    }

    private fun doDomainAuthSync(context: Context, request: DomainAuthRequest): HttpResult {
        // Uses the same login test as getPublicKey and getH5SignatureHmacSha1Key. All three select
        // the user variant together as long as the token does not change during the call.
        return if (isLogin(context)) {
            userDomainAuthSync(context, request)
        } else {
            domainAuthSync(context, request)
        }
    }

    private fun getH5SignatureHmacSha1Key(context: Context): String {
        // Concatenates without separators: user id, then device id, then domain id.
        return if (isLogin(context)) LoginUserInfo.getInstance().getLoginUserId(context) +
                AtworkConfig.DEVICE_ID +
                AtworkConfig.DOMAIN_ID else
            AtworkConfig.DEVICE_ID + AtworkConfig.DOMAIN_ID
    }

    /**
     * 是否根据 LoginUserInfo.getInstance().getLoginUserAccessToken(context) 判断是否已经登录
     * */
    private fun isLogin(context: Context): Boolean {
        // A null token maps to false through the elvis. The inner return exits the function
        // directly, so an empty token also gives false.
        return LoginUserInfo.getInstance().getLoginUserAccessToken(context)?.let {
            return it.isNotEmpty()
        }?:false
    }

    private fun generateH5Signature(accessSecret: String): Triple<String, Long, String> {

        // A fresh nonce and timestamp per call make each signature distinct, even for the same
        // secret.
        val nonce = nonce()
        val timestamp = TimeUtil.getCurrentTimeInMillis()
        // Sorts lexicographically, joins, then takes the SHA-1 hex. For example, secret "s", nonce
        // "n" and timestamp "1700" join as "1700ns".
        val signature = listOf(accessSecret, nonce, timestamp.toString()).sorted()
            .reduce { acc, s -> "$acc$s" }.sha1Hex()
        return Triple(nonce, timestamp, signature)
    }

}
