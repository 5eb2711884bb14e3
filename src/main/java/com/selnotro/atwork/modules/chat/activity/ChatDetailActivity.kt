package com.selnotro.atwork.modules.chat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The chat of a session; this smallest form shows the session it was opened for. */
class ChatDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(DATA_SESSION_ID) })
    }

    companion object {
        const val DATA_SESSION_ID = "DATA_SESSION_ID"

        @JvmStatic
        fun getIntent(context: Context?, sessionId: String): Intent =
            Intent(context, ChatDetailActivity::class.java).putExtra(DATA_SESSION_ID, sessionId)
    }
}
