/*
 * Shows the file's name and a save button. A tap posts the whole message as JSON to the doc center
 * from a background thread, reports the outcome with a toast, and closes the page on success.
 * startActivity packs the message and the operation type into the intent that onCreate reads back.
 */
package com.velbevan.workplus.module.docs_center.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.velbevan.workplus.ui.component.AtworkToast

/** An operation on the doc center for a chat file; OPS_SAVE saves the file there. */
class DocOpsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_ops)
        val message = intent.getSerializableExtra(DATA_MESSAGE) as FileTransferChatMessage?
        if (message == null || intent.getIntExtra(DATA_OPS_TYPE, -1) != OPS_SAVE) {
            AtworkToast.showResToast(R.string.error_happened)
            // Returning here leaves onCreate before the views are filled.
            return finish()
        }
        findViewById<TextView>(R.id.tv_file_name).text = message.name
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save(message) }
    }

    private fun save(message: FileTransferChatMessage) {
        // The URL is built on the main thread before the thread starts, with the access token in
        // its query string.
        val url = UrlConstantManager.getInstance().apiUrl + "docs/files?access_token=" + LoginUserInfo.getInstance().getLoginUserAccessToken(this)
        Thread {
            val answer = HttpURLConnectionComponent.getInstance().postHttp(url, Gson().toJson(message)).result
            // Counts as saved only when the reply parses as a JSON object whose status is 0; a
            // null or non-JSON reply, or a missing status, counts as failed.
            val saved = runCatching { JsonParser.parseString(answer).asJsonObject.get("status").asInt == 0 }.getOrDefault(false)
            // Toasts and finish belong on the main thread, so the outcome is posted back to it.
            runOnUiThread {
                AtworkToast.showResToast(if (saved) R.string.save_success else R.string.error_happened)
                if (saved) finish()
            }
        }.start()
    }

    companion object {
        const val OPS_SAVE = 1

        private const val DATA_MESSAGE = "DATA_MESSAGE"

        private const val DATA_OPS_TYPE = "DATA_OPS_TYPE"

        @JvmStatic
        fun startActivity(context: Context, message: ChatPostMessage?, type: Int) {
            val intent = Intent(context, DocOpsActivity::class.java).putExtra(DATA_MESSAGE, message).putExtra(DATA_OPS_TYPE, type)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
