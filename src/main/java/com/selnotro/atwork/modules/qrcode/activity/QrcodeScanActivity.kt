/*
 * onCreate wires the OK button to onScanned, which parses the typed text as a LiteBindConfig. A
 * config with a domain id starts LiteBindScanActivity and closes this screen; anything else is
 * written to the result view, and the screen stays open for another try.
 */
package com.selnotro.atwork.modules.qrcode.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.lite.activity.LiteBindScanActivity
import com.selnotro.atwork.modules.lite.module.LiteBindConfig

/**
 * Takes a QR code. The camera is a device this machine lacks, so the code it would read is typed
 * into the screen's field instead. A server's bind config goes on to be confirmed; any other code
 * is shown.
 */
class QrcodeScanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_scan)
        findViewById<TextView>(R.id.tv_qrcode_ok).setOnClickListener {
            onScanned(findViewById<EditText>(R.id.et_qrcode).text.toString())
        }
    }

    private fun onScanned(code: String) {
        val bindConfig = JsonUtil.fromJson(code, LiteBindConfig::class.java)
        // When fromJson gives null, domainId also reads as null, so this branch covers that case
        // too and bindConfig!! below cannot meet null; typing hello just shows hello.
        if (bindConfig?.domainId.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_qrcode_result).text = code
            return
        }
        // finish() drops this screen, so backing out of the bind screen does not return to the
        // scanner.
        startActivity(LiteBindScanActivity.getIntent(this, bindConfig!!))
        finish()
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context?): Intent = Intent(context, QrcodeScanActivity::class.java)
    }
}
