/*
 * Holds the order string passed to the payment task; may be null.
 */
package com.alipay.sdk.pay.demo.pay

class PayV2BizReq {
    var orderInfo: String? = null
}
