/*
 * No-op InvoiceCallback; subclasses override onResult only where needed.
 */
package com.alipay.sdk.pay.demo.invoice

import org.json.JSONObject

open class SimpleInvoiceCallback : InvoiceCallback {
    override fun onResult(result: JSONObject) {

    }
}
