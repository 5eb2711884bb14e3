/*
 * Turns a result code, message and Bundle into a JSONObject: code 9000 yields the Bundle's
 * entries, and any other code yields the code and message.
 */
package com.alipay.sdk.pay.demo.invoice

import android.os.Bundle

import org.json.JSONObject

object BundleUtil {
    fun toResult(code: Int, msg: String?, bundle: Bundle?): JSONObject {
        return if (code == 9000) {
            bundle2Json(bundle)
        } else {
            createJson(code, msg)
        }
    }

    fun createJson(code: Int, msg: String?): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        msg?.let {
            json.put("msg", it)
        }
        return json
    }

    /**
     * A null bundle gives an empty object, and a key whose value put rejects is left out while the
     * other keys are still copied.
     */
    fun bundle2Json(bundle: Bundle?): JSONObject {
        val json = JSONObject()
        bundle?.let {
            for (key in bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)))
                } catch (e: Exception) {
                    // skip
                }
            }
        }
        return json
    }
}
