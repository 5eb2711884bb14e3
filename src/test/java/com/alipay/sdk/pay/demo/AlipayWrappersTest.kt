/*
 * Robolectric tests of the Alipay wrapper tasks: the invoice task and BundleUtil's JSON results,
 * and a PayV2Task that must answer several queued orders in order, each with its own callback.
 */
package com.alipay.sdk.pay.demo

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.alipay.sdk.pay.demo.invoice.BundleUtil
import com.alipay.sdk.pay.demo.invoice.InvoiceBizReq
import com.alipay.sdk.pay.demo.invoice.InvoiceTask
import com.alipay.sdk.pay.demo.invoice.SimpleInvoiceCallback
import com.alipay.sdk.pay.demo.pay.PayV2BizReq
import com.alipay.sdk.pay.demo.pay.PayV2Callback
import com.alipay.sdk.pay.demo.pay.PayV2Task
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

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

        // The callback has already run when execute returns; otherwise invoiced would still be
        // null and !! would throw.
        assertEquals("https://invoice.test/1", invoiced!!.getString("url"))
        assertEquals("""{"code":6001,"msg":"cancelled"}""", BundleUtil.toResult(6001, "cancelled", null).toString())
        // A null message leaves msg out of the JSON rather than writing null.
        assertEquals("""{"code":4000}""", BundleUtil.toResult(4000, null, null).toString())
    }

    @Test
    fun payTaskPaysEachQueuedOrderAndAnswersItsOwnCallback() {
        // Turned off again in finally, so later tests see the default.
        PayTask.setPaid(true)
        try {
            // Synchronized because the callbacks add from the worker thread while this thread
            // reads the size.
            val answers = Collections.synchronizedList(mutableListOf<String>())
            val allQueued = CountDownLatch(1)
            val task = PayV2Task(activity)
            listOf("order-a", "order-b", "order-c").forEach { order ->
                task.execute(PayV2BizReq().apply { orderInfo = order }, object : PayV2Callback {
                    override fun onResult(result: Map<String, String>) {
                        // The first answer holds the worker until every order is queued.
                        allQueued.await(5, TimeUnit.SECONDS)
                        answers.add("$order paid ${result["result"]}")
                    }
                })
            }
            // Released only after all three execute calls, so the results show that each order
            // kept its own callback.
            allQueued.countDown()

            val end = System.currentTimeMillis() + 5_000
            // Polls for up to 5 seconds for the three answers before asserting.
            while (answers.size < 3 && System.currentTimeMillis() < end) Thread.sleep(10)
            // The expected order is the queue order, and each result echoes its own order info.
            assertEquals(listOf("order-a paid order-a", "order-b paid order-b", "order-c paid order-c"), answers.toList())
        } finally {
            PayTask.setPaid(false)
        }
    }
}
