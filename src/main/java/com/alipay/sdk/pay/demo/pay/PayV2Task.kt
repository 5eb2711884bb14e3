package com.alipay.sdk.pay.demo.pay

import android.app.Activity

import com.alipay.sdk.app.PayTask

import java.util.concurrent.Executors

class PayV2Task(activity: Activity) {

    private val payTask = PayTask(activity)

    /**
     * One worker runs pay requests one at a time in submission order.
     */
    private val mPoolExecutor = Executors.newSingleThreadExecutor()

    fun execute(bizReq: PayV2BizReq?, callback: PayV2Callback?) {
        mPoolExecutor.submit {
            // Each task pays its own request and answers its own callback; with no orderInfo the
            // callback is never called.
            bizReq?.orderInfo?.let { orderInfo ->
                val result = payTask.payV2(orderInfo, true)
                callback?.onResult(result)
            }
        }
    }

}
