/*
 * Reads the FileShareAction from the intent and posts it as JSON to the file-shares endpoint on a
 * plain background thread. The returned link is shown back on the UI thread. An answer that cannot
 * be read ends in an error toast, and nothing retries.
 */
package com.velbevan.workplus.module.file_share.activity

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
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.velbevan.workplus.module.file_share.FileShareAction
import com.velbevan.workplus.ui.component.AtworkToast

/** Shares the action's file on the server and shows the share's link. */
class FileShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_share)
        // The cast throws if the extra is missing; startActivity below always sets it.
        val action = intent.getSerializableExtra(DATA_FILE_SHARE_ACTION) as FileShareAction
        val url = UrlConstantManager.getInstance().apiUrl + "file-shares?access_token=" + LoginUserInfo.getInstance().getLoginUserAccessToken(this)
        Thread {
            val answer = HttpURLConnectionComponent.getInstance().postHttp(url, Gson().toJson(action)).result
            // Expects {"result":{"url":...}}. A null answer, bad JSON or a missing field throws
            // inside runCatching and becomes null.
            val link = runCatching { JsonParser.parseString(answer).asJsonObject.getAsJsonObject("result").get("url").asString }.getOrNull()
            runOnUiThread {
                // On failure this returns from the lambda after the toast, so the link view keeps
                // its old text.
                if (link == null) return@runOnUiThread AtworkToast.showResToast(R.string.error_happened)
                findViewById<TextView>(R.id.tv_share_link).text = link
            }
        }.start()
    }

    companion object {
        private const val DATA_FILE_SHARE_ACTION = "DATA_FILE_SHARE_ACTION"

        @JvmStatic
        fun startActivity(context: Context, action: FileShareAction) {
            val intent = Intent(context, FileShareActivity::class.java).putExtra(DATA_FILE_SHARE_ACTION, action)
            // A context that is not an activity, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
