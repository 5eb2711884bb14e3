package com.alipay.sdk.pay.demo

import android.app.Activity
import com.alipay.sdk.pay.demo.invoice.BundleUtil
import com.alipay.sdk.pay.demo.invoice.InvoiceBizReq
import com.alipay.sdk.pay.demo.invoice.InvoiceTask
import com.alipay.sdk.pay.demo.invoice.SimpleInvoiceCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlipayWrappersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun invoiceAuthorisationComesBackAsJson() {
        var invoiced: JSONObject? = null
        InvoiceTask(activity).execute(InvoiceBizReq("https://invoice.test/1"), object : SimpleInvoiceCallback() {
            override fun onResult(result: JSONObject) {
                invoiced = result
            }
        })

        assertEquals("https://invoice.test/1", invoiced!!.getString("url"))
        assertEquals("""{"code":6001,"msg":"cancelled"}""", BundleUtil.toResult(6001, "cancelled", null).toString())
        assertEquals("""{"code":4000}""", BundleUtil.toResult(4000, null, null).toString())
    }
}
