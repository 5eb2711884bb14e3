/*
 * Holds the URL passed to the invoice task; it may be null.
 */
package com.alipay.sdk.pay.demo.invoice

class InvoiceBizReq(val bizUrl: String?)
