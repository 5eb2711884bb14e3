/*
 * Receives the JSON result of one invoice task run.
 */
package com.alipay.sdk.pay.demo.invoice

import org.json.JSONObject

interface InvoiceCallback {
    fun onResult(result: JSONObject)
}
