/*
 * Describes a cloud-drive file by its name, size and media id, and builds one from a chat message
 * that carries a file.
 */
package com.selnotro.atwork.infrastructure.model.dropbox

import android.content.Context
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import java.io.Serializable

/** A file in a cloud drive. */
class Dropbox : Serializable {

    var fileName: String? = null

    var fileSize: Long = 0

    var mediaId: String? = null

    /** Whose drive the file is in. */
    enum class SourceType {
        User
    }

    companion object {
        /**
         * Copies the name, size and media id from a FileTransferChatMessage; for any other message
         * type the Dropbox comes back with a null name, a null media id and size 0.
         */
        @JvmStatic
        fun convertFromChatPostMessage(context: Context, message: ChatPostMessage): Dropbox = Dropbox().apply {
            (message as? FileTransferChatMessage)?.let {
                fileName = it.name
                fileSize = it.size
                mediaId = it.mediaId
            }
        }
    }
}
