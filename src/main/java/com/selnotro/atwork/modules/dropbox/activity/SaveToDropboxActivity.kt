/*
 * getIntent packs a cloud drive file and its chat message as extras. onCreate reads back only the
 * file and shows its name in a bare TextView instead of a layout.
 */
package com.selnotro.atwork.modules.dropbox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selnotro.atwork.infrastructure.model.dropbox.Dropbox
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** Saving a chat file to the cloud drive: shows the file it is opened with. */
class SaveToDropboxActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws when the activity is started without this extra, so it must be launched
        // through getIntent.
        val dropbox = intent.getSerializableExtra(DATA_DROPBOX) as Dropbox
        setContentView(TextView(this).apply { text = dropbox.fileName })
    }

    companion object {
        private const val DATA_DROPBOX = "DATA_DROPBOX"

        private const val DATA_MESSAGE = "DATA_MESSAGE"

        /**
         * Both the file and the message go into the same intent, under the two keys above.
         */
        @JvmStatic
        fun getIntent(context: Context, dropbox: Dropbox, message: ChatPostMessage): Intent =
            Intent(context, SaveToDropboxActivity::class.java).putExtra(DATA_DROPBOX, dropbox).putExtra(DATA_MESSAGE, message)
    }
}
