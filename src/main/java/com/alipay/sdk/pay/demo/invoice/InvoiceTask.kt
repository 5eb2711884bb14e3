/*
 * Starts the invoice flow through OpenAuthTask. The outcome is turned into JSON by
 * BundleUtil.toResult and passed to the callback last given to execute.
 */
package com.alipay.sdk.pay.demo.invoice

import android.app.Activity

import com.alipay.sdk.app.OpenAuthTask

class InvoiceTask(activity: Activity) {

    private val openAuthTask = OpenAuthTask(activity)

    private var invoiceBizReq: InvoiceBizReq? = null
    private var callback: InvoiceCallback? = null

    fun execute(invoiceBizReq: InvoiceBizReq?, callback: InvoiceCallback?) {
        this.invoiceBizReq = invoiceBizReq
        this.callback = callback
        val map = HashMap<String, String>()
        // The url entry is added only when a bizUrl is given; otherwise an empty map is sent.
        this.invoiceBizReq?.bizUrl?.let {
            map["url"] = it
        }
        openAuthTask.execute(
            "alipaysdk",
            OpenAuthTask.BizType.Invoice,
            map,
            openAuthCallback,
            true
        )
    }

    /**
     * Reads the callback field only when the result arrives, so the result goes to whichever
     * callback execute stored last.
     */
    private val openAuthCallback = OpenAuthTask.Callback { code, memo, bundle ->
        val result = BundleUtil.toResult(code, memo, bundle)
        callback?.onResult(result)
    }

}
