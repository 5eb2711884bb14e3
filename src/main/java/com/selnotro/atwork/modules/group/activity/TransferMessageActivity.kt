/*
 * Fetches the user's chat sessions on a worker thread, lists their names, and posts the action's
 * messages one by one to the session that is tapped. Both requests go through
 * HttpURLConnectionComponent and are read by result, which yields the answer's "result" element
 * only for status 0. Work done off the UI thread is handed back through runOnUiThread before any
 * view or toast is touched.
 */
package com.selnotro.atwork.modules.group.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.TransferMessageMode
import com.velbevan.workplus.ui.component.AtworkToast

/** Lists the user's chats; a tap on one sends the action's messages there, then closes. */
class TransferMessageActivity : AppCompatActivity() {

    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_message)
        val action = intent.getSerializableExtra(DATA_TRANSFER_MESSAGE_CONTROL_ACTION) as TransferMessageControlAction
        val messages = action.sendMessageList.orEmpty()
        // Only FileTransferChatMessage entries show a name; any other message gives an empty line.
        findViewById<TextView>(R.id.tv_send_content).text = messages.joinToString("\n") { (it as? FileTransferChatMessage)?.name.orEmpty() }
        val listView = findViewById<ListView>(R.id.lv_sessions)
        val token = LoginUserInfo.getInstance().getLoginUserAccessToken(this)
        val url = UrlConstantManager.getInstance().apiUrl + "chat/sessions"
        Thread {
            // This is null when the request fails, the answer is not JSON, or its status is not 0.
            val sessions = result(HttpURLConnectionComponent.getInstance().getHttp("$url?access_token=$token").result)?.asJsonArray?.map { it.asJsonObject }
            runOnUiThread {
                if (sessions == null) return@runOnUiThread AtworkToast.showResToast(R.string.error_happened)
                listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, sessions.map { it.get("name").asString })
                // position can index sessions directly because the adapter's names were mapped
                // from that list in the same order.
                listView.setOnItemClickListener { _, _, position, _ ->
                    send("$url/${sessions[position].get("id").asString}/messages?access_token=$token", messages, action.sendMode)
                }
            }
        }.start()
    }

    private fun send(url: String, messages: List<Any>, mode: TransferMessageMode) {
        Thread {
            // all stops at the first post that fails, so the messages after it are not sent.
            val sent = messages.all { message ->
                val json = gson.toJsonTree(message).asJsonObject.apply { addProperty("forwarded", mode == TransferMessageMode.FORWARD) }
                result(HttpURLConnectionComponent.getInstance().postHttp(url, json.toString()).result) != null
            }
            runOnUiThread {
                AtworkToast.showResToast(if (sent) R.string.send_success else R.string.error_happened)
                // On failure the screen stays open, and a new tap posts the whole list again from
                // the first message.
                if (sent) finish()
            }
        }.start()
    }

    /** The result of a server answer of status 0, else null. */
    private fun result(answer: String?) = runCatching { JsonParser.parseString(answer).asJsonObject }.getOrNull()
        ?.takeIf { it.get("status")?.asInt == 0 }?.get("result")

    companion object {
        private const val DATA_TRANSFER_MESSAGE_CONTROL_ACTION = "DATA_TRANSFER_MESSAGE_CONTROL_ACTION"

        // The action travels as a Serializable extra under the key that onCreate reads back.
        @JvmStatic
        fun getIntent(context: Context, action: TransferMessageControlAction): Intent =
            Intent(context, TransferMessageActivity::class.java).putExtra(DATA_TRANSFER_MESSAGE_CONTROL_ACTION, action)
    }
}
