/*
 * Receives the result map of one payment task run.
 */
package com.alipay.sdk.pay.demo.pay

interface PayV2Callback {
    fun onResult(result: Map<String, String>)
}
