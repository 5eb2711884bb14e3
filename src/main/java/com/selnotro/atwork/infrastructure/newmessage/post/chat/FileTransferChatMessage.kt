package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.model.file.FileData
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import java.io.File

/** A chat message that carries a file. */
class FileTransferChatMessage : ChatPostMessage() {

    var name: String? = null

    var size: Long = 0

    var mediaId: String? = null

    var filePath: String? = null

    /** When the file stops being available (ms); -1 for never. */
    var expiredTime: Long = -1

    companion object {
        @JvmStatic
        fun getFileTransferChatMessageFromFileData(fileData: FileData): FileTransferChatMessage =
            getFileTransferChatMessageFromPath(fileData.filePath).apply { mediaId = fileData.mediaId }

        @JvmStatic
        fun getFileTransferChatMessageFromPath(path: String?): FileTransferChatMessage = FileTransferChatMessage().apply {
            val file = File(path.orEmpty())
            name = file.name
            size = file.length()
            filePath = path
        }
    }
}
