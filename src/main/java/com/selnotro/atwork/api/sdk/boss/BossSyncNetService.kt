/*
 * Calls the domain-verification endpoint and turns its encrypted reply into a typed result. The
 * sync function posts with signed headers and parses the envelope. It decrypts and verifies the
 * "result" field, puts the decrypted object back into the body and stores the typed response on
 * the HttpResult. The suspend function runs that on the IO dispatcher and either unwraps the
 * result or throws.
 */
package com.selnotro.atwork.api.sdk.boss

import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.boss.model.response.BossVerifyDomainResponse
import com.selnotro.atwork.api.sdk.boss.model.response.BossVerifyDomainResult
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.api.sdk.model.EncryptionResponseJson
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun remoteBossVerifyDomainSuspend(): BossVerifyDomainResult = withContext(Dispatchers.IO) {
    val result = remoteBossVerifyDomainSync()

    // A value comes back only when the request succeeded, the response has the expected type, and
    // both result and validity are non-null. Otherwise the exception built from the HttpResult is
    // thrown.
    return@withContext if (result.isRequestSuccess) {
        result.resultResponse as? BossVerifyDomainResponse
    } else {
        null
    }?.result?.takeIf { it.validity != null } ?: throw NetworkHttpResultErrorHandler.toException(result)
}

fun remoteBossVerifyDomainSync(): HttpResult {
    val domainId = getRequestDomainId()
    // The domain id fills the format placeholder in the configured URL.
    val url = String.format(UrlConstantManager.getInstance().bossVerifyDomainUrl, domainId)

    return HttpURLConnectionComponent.getInstance().postHttp(url,
        null,
        null,
        assembleAuthHeaderMap()
    ).apply {
        if(isNetSuccess) {
            val netJson = NetGsonHelper.fromNetJson(result, EncryptionResponseJson::class.java)
            var json: BasicResponseJSON? = null
            // If decryption or signature checking fails, json stays null and null is stored, which
            // makes the suspend caller throw.
            if (netJson is EncryptionResponseJson && netJson.result != null) {
                json = decodeResultAndCheck(netJson.result, this)?.let {
                    // Other top-level fields are kept, and the Base64 string under "result" is
                    // replaced by the decrypted object. JSONObject throws when the plaintext is
                    // not a JSON object.
                    val mergedJson = JSONObject(result).put("result", JSONObject(it)).toString()
                    NetGsonHelper.fromNetJson(mergedJson, BossVerifyDomainResponse::class.java)
                }
            }

            this.result(json as? BossVerifyDomainResponse)
        }
    }
}
