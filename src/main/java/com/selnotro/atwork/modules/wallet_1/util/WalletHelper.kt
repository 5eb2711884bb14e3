/*
 * Helpers for the wallet module: they pick the bound fund account, build auth headers, encrypt
 * passwords and request bodies, verify and decrypt signed wallet responses, and format amounts,
 * durations and red-envelope texts. A response's headers are read by getWalletRespHeader, and
 * getResultAndCheck then fetches the AES and sign keys, decrypts the result with aesDecrypt,
 * recomputes the signature and returns the JSON, with status and message merged in, only when the
 * signatures match. Request bodies take the reverse path through wrapAesEncrypt. Any failed check
 * yields the shared errorReturn pair.
 */
@file:JvmName("WalletHelper")

package com.selnotro.atwork.modules.wallet_1.util

import android.content.Context
import android.util.Log

import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.auth.device.DeviceRequestAuth
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.wallet_1.WalletRequestAuth
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.WalletEncryptRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.WalletHttpHeader
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.WalletResp
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountDoBindResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountsInfoResult
import com.selnotro.atwork.infrastructure.model.wallet_1.RedEnvelopeType
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.CustomerHelper
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.AESUtil
import com.selnotro.atwork.infrastructure.utils.encryption.AesParams
import com.selnotro.atwork.infrastructure.utils.encryption.Base64Util
import com.selnotro.atwork.infrastructure.utils.encryption.Pcs7Encoder
import com.selnotro.atwork.infrastructure.utils.encryption.getRsaPublicKey
import com.selnotro.atwork.infrastructure.utils.encryption.rsaDecrypt
import com.selnotro.atwork.infrastructure.utils.encryption.rsaEncrypt
import com.selnotro.atwork.modules.auth.service.getDeviceSecretSync
import com.selnotro.atwork.modules.wallet_1.service.getAesSignKeySync
import com.w6s.ctxApp

import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import org.json.JSONObject

/**
 * Default provider used by findFundAccount when the caller passes no provider.
 */
val walletProvider = "alipay"

/**
 * Shared failure value (false, empty string) returned by every rejecting branch of the response
 * check.
 */
private val errorReturn = false to ""

private const val STATUS = "status"

private const val MESSAGE = "message"

/**
 * Returns the first account whose provider equals the requested one, or null if none matches. A
 * null provider falls back to walletProvider.
 */
fun findFundAccount(accounts: List<AccountDoBindResponse>, provider: String? = null): AccountDoBindResponse? {
  val targetProvider = provider ?: walletProvider
  accounts.forEach {
    if (it.provider == targetProvider) {
      return it
    }
  }
  return null
}

fun findFundAccounts(accountsInfoResult: AccountsInfoResult): List<AccountDoBindResponse> {
  // A missing fund_accounts list becomes an empty list, so callers can iterate without a null
  // check.
  return accountsInfoResult.fund_accounts ?: ArrayList()
}

/**
 * Either key becomes an empty string when getAesSignKeySync returns null or lacks that field.
 */
fun getAesKeyAndSignKeySync(context: Context): Pair<String, String> {
  val aesSignKey = getAesSignKeySync(context)
  val aesKey = aesSignKey?.aes_key ?: ""
  val signKey = aesSignKey?.sign_key ?: ""
  return aesKey to signKey
}

/**
 * deviceId serves only as a presence check. The headers are built from the device secret, and any
 * exception while fetching or assembling gives an empty map.
 */
fun getDeviceAuthHeaderMap(deviceId: String?): Map<String, String> {
  return deviceId?.let {
    kotlin.runCatching { DeviceRequestAuth.assembleAuthHeaderMap(getDeviceSecretSync(ctxApp)) }.getOrElse { mapOf() }
  } ?: mapOf()
}

/**
 * Returns an empty map when deviceId or requestJson is null, or when assembling the headers
 * throws.
 */
fun getWalletAuthHeaderMap(deviceId: String?, requestJson: Any?): Map<String, String> {
  runCatching {
    return deviceId?.let {
      requestJson?.let { WalletRequestAuth.assembleAuthHeaderMap(deviceId, requestJson) }
    } ?: mapOf()
  }.getOrElse { return mapOf() }
}

/**
 * Reads the first value of each wallet signature header. A missing timestamp becomes "0" and
 * therefore 0L, a missing nonce or signature an empty string. A non-numeric timestamp makes toLong
 * throw.
 */
fun getWalletRespHeader(httpResult: HttpResult): WalletHttpHeader {
  val timestamp = httpResult.header["X-WP-TIMESTAMP"]?.get(0) ?: "0"
  val nonce = httpResult.header["X-WP-NONCE"]?.get(0) ?: ""
  val signature = httpResult.header["X-WP-SIGNATURE"]?.get(0) ?: ""
  return WalletHttpHeader().apply {
    this.timestamp = timestamp.toLong()
    this.nonce = nonce
    this.signature = signature
  }
}

/**
 * Produces "rsa." followed by the Base64 ciphertext. Unless CustomerHelper.isRealHcbm is true, the
 * current epoch milliseconds are prepended to the password before encryption, e.g. 1700000000000 +
 * "abc".
 */
fun wrapRsaEncryptPassword(publicKey: String?, password: String): String {
  return "rsa.${rsaEncrypt(publicKey, if (CustomerHelper.isRealHcbm(ctxApp)) {
    password
  } else System.currentTimeMillis().toString() + password)}"
}

/**
 * Decodes the Base64 public key, encrypts the UTF-8 bytes and Base64-encodes the result. A null
 * key gives an empty string, and a null cipher result encodes an empty byte array.
 */
fun rsaEncrypt(publicKey: String?, text: String): String {
  return publicKey?.let {
    val rsaPublicKey = getRsaPublicKey(Base64Util.decode(publicKey))
    val strByte = rsaEncrypt(rsaPublicKey, text.toByteArray())
    return Base64Util.encode(strByte ?: ByteArray(0))
  } ?: ""
}

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun rsaDecrypt(publicKey: String?, decodeData: String): String {
  return publicKey?.let {
    val rsaPublicKey = getRsaPublicKey(Base64Util.decode(publicKey))
    val strByte = rsaDecrypt(rsaPublicKey, Base64Util.decode(decodeData))
    return String(strByte ?: ByteArray(0))
  } ?: ""
}

/**
 * Serialises the body to JSON, AES-encrypts that text, and wraps the ciphertext in a
 * WalletEncryptRequestJson, which is serialised again.
 */
fun wrapAesEncrypt(key: String?, bodyJson: Any?): String {
  val json = JsonUtil.toJson(bodyJson)
  val aesEncrypt = aesEncrypt(key, json)
  return JsonUtil.toJson(WalletEncryptRequestJson(aesEncrypt))
}

fun aesEncrypt(key: String?, text: String): String {
  // When the key length is a multiple of 4, an "=" is appended before Base64 decoding. The decoded
  // bytes serve as both the key argument and the IV. Padding is applied here by Pcs7Encoder
  // because the cipher runs with NoPadding.
  return key?.let {
    val keyComplete = if (key.length % 4 == 0) {
      "${key}="
    } else key
    val ivByte = Base64Util.decode(keyComplete)
    val aesParams = AesParams().name("AES/CBC/NoPadding").ivByte(ivByte).ivLen(16)
    val aesUtil = AESUtil(aesParams)
    val encrypt = aesUtil.encrypt(ivByte, Pcs7Encoder.pcs7Encode(text.toByteArray()))
    return Base64Util.encode(encrypt ?: ByteArray(0))
  } ?: ""
}

fun aesDecrypt(key: String?, text: String): String {
  // Mirror of aesEncrypt: the same key handling and IV, Base64 decode, CBC decrypt with NoPadding,
  // then PKCS7 padding is stripped by Pcs7Encoder.
  return key?.let {
    val keyComplete = if (key.length % 4 == 0) {
      "${key}="
    } else key
    val ivByte = Base64Util.decode(keyComplete)
    val aesParams = AesParams().name("AES/CBC/NoPadding").ivByte(ivByte).ivLen(16)
    val aesUtil = AESUtil(aesParams)
    val decode = Base64Util.decode(text)
    val decrypt = aesUtil.decrypt(ivByte, decode)
    return String(Pcs7Encoder.pcs7Decode(decrypt ?: ByteArray(0)))
  } ?: ""
}

/**
 * Plain string equality, so argument order does not affect the outcome.
 */
private fun resultReturn(signatureBack: String, signature: String, json: String): Pair<Boolean, String> {
  return if (signatureBack == signature) {
    true to json
  } else {
    errorReturn
  }
}

/**
 * Same check as getResultAndCheck, but returns null instead of the failure pair.
 */
fun getStringResultAndCheck(context: Context, walletResp: WalletResp?): String? {
  val resultAndCheck = getResultAndCheck(context, walletResp)
  if (resultAndCheck.first) return resultAndCheck.second
  return null
}

/**
 * 如果结果正常, 返回解析好的 统一处理后变为 String 的 result,
 *
 * 如果为错误, 返回空字符串
 *
 */
fun getResultAndCheck(context: Context, walletResp: WalletResp?): Pair<Boolean, String> {
  // A null response, or any null status, message, timestamp, nonce or signature, gives
  // errorReturn. A result that is not a String is treated as absent.
  walletResp?.let {
    val result = walletResp.result
    val header = walletResp.header
    val status = result.status ?: return errorReturn
    val message = result.message ?: return errorReturn
    val resultJson = result.result as? String
    val timestamp = header.timestamp ?: return errorReturn
    val nonce = header.nonce ?: return errorReturn
    val signature = header.signature ?: return errorReturn
    return getResultAndCheck(context, status, message, resultJson, timestamp, nonce, signature)
  } ?: return errorReturn
}

/**
 * 如果结果正常, 返回解析好的 统一处理后变为 String 的 result,
 *
 * 如果为错误, 返回空字符串
 *
 */
fun getResultAndCheck(context: Context, status: Int, message: String, resultJson: String?, timestamp: Long, nonce: String, signature: String): Pair<Boolean, String> {
  // With a non-empty result, the decrypted JSON is signed with a null message. Otherwise the
  // message is signed with null JSON, so both sides must pick the same branch for signatures to
  // match.
  val hasResultJson = (resultJson?.isNotEmpty() == true)
  val (aesKey, signKey) = getAesKeyAndSignKeySync(context)
  if (hasResultJson) {
    resultJson?.let { json ->
      val decodeJson = aesDecrypt(aesKey, json)
      val signatureBack = WalletRequestAuth.generateSignature(signKey, timestamp, nonce, status, null, decodeJson).third
      // Status and message are merged into the decrypted object. addJsonField throws if the
      // decrypted text is not a JSON object.
      val successJson = decodeJson.addJsonField(STATUS, status).addJsonField(MESSAGE, message)
      LogUtil.d("{Wallet} successJson : $successJson")
      return resultReturn(signature, signatureBack, successJson)
    } ?: return errorReturn
  } else {
    val signatureBack = WalletRequestAuth.generateSignature(signKey, timestamp, nonce, status, message, null).third
    // Built by string template, so status appears as a quoted string here, while the success path
    // stores it as a number.
    val failJson = "{\"$STATUS\":\"$status\",\"$MESSAGE\":\"$message\"}"
    LogUtil.d("{Wallet} failJson : $failJson")
    return resultReturn(signature, signatureBack, failJson)
  }
}

/**
 * Reflects the redEnvelopeEnabled flag of the asset config.
 */
fun isRedEnvelopeEnable(): Boolean {
  if (AtworkConfig.ASSET_CONFIG.redEnvelopeEnabled) {
    return true
  }
  return false
}

/**
 * 除法并格式化
 */
fun divideAndFormat(amountLong: Long, divisor: Int): String {

  // Returns two decimals only when the quotient has a fraction. For example 250/100 gives "2.50",
  // while 300/100 gives "3".
  val dividePrice = amountLong / divisor.toDouble()
  val newPriceStr = if (dividePrice % 1 != 0.0) {
    String.format("%.2f", dividePrice)
  } else {
    dividePrice.toInt().toString()
  }
  return newPriceStr
}

/**
 * Long 类型的金额进行处理, 最终格式化
 */
fun amountLong2Str(amountLong: Long): String {

  // Treats the value as hundredths, e.g. 1234 gives "12.34", always with two decimals.
  return String.format("%.2f", amountLong.toDouble() / 100)
}

fun duration2Time(duration: Long): Triple<Long, Long, Long>  {
  // Hours wrap at 24, so whole days are dropped. For example 3,723,000 ms gives (1, 2, 3), while
  // 90,000,000 ms gives (1, 0, 0).
  val h = duration / (1000 * 60 * 60) % 24
  val m = duration / (1000 * 60) % 60
  val s = duration / 1000 % 60

  return Triple(h, m, s)
}

fun duration2TimeAndFormat(context: Context, duration: Long): String {
  val (h, m, s) = duration2Time(duration)
  Log.d("WalletHelper", "updateViews: h: $h  m $m  s  $s")
  val unitHour = context.getString(R.string.unit_hour)
  val unitMinute = context.getString(R.string.unit_minute)
  val unitSecond = context.getString(R.string.unit_second)

  // Zero parts are skipped, so 3,603,000 ms renders as hour unit then second unit, and a duration
  // under one second yields an empty string.
  return buildString {
    if (h > 0) {
      append(h)
      append(unitHour)
    }

    if (m > 0) {
      append(m)
      append(unitMinute)
    }

    if (s > 0) {
      append(s)
      append(unitSecond)
    }

  }
}

fun timeMillisFormat(timeMillis: Long?): String {
  return if (timeMillis != null) {
    // A new formatter per call, using the default locale and time zone.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    sdf.format(timeMillis)
  } else ""
}


fun grabExpireTime(context: Context, timeMillis: Long): String {
  // older than 24 hours
  if (TimeUtil.getCurrentTimeInMillis() - timeMillis > 86400000L) {
    return context.getString(R.string.red_envelope_expired_for_24_hours)
  }

  val dateTime: LocalDateTime = LocalDateTime.ofInstant(
    Instant.ofEpochMilli(
      timeMillis
    ), ZoneId.systemDefault()
  )

  val current = LocalDateTime.now()

  val todayPattern = DateTimeFormatter.ofPattern(TimeUtil.getTimeFormat9(context))
  val dynamicPattern = DateTimeFormatter.ofPattern(TimeUtil.getTimeFormat6(context))


  // A timestamp on today's calendar date gets the today prefix plus format 9. Any other date uses
  // format 6. Both are inserted into the same tips template.
  return if (dateTime.toLocalDate().toEpochDay() - current.toLocalDate().toEpochDay() == 0L) {
    val executeBefore = "${context.getString(R.string.red_envelope_expire_today)}${dateTime.format(todayPattern)}"

    String.format(context.getString(R.string.red_envelope_expire_tips), executeBefore)
  } else {
    val executeBefore = dateTime.format(dynamicPattern)

    String.format(context.getString(R.string.red_envelope_expire_tips), executeBefore)
  }

}

fun String.addJsonField(addKey: String, addValue: Any): String {
  // Parses the receiver as a JSON object, so non-object text throws. An existing key is
  // overwritten.
  return JSONObject(this)
    .put(addKey, addValue)
    .toString()
}

fun getRedEnvelopeType(context: Context, type: RedEnvelopeType?): String {
  // Only random_red_packet maps to the lucky title; null and every other type use the normal
  // title.
  val titleRes = when(type) {
    RedEnvelopeType.random_red_packet -> R.string.lucky_red_envelope
    else -> R.string.normal_red_envelope
  }

  return context.getString(titleRes)
}
