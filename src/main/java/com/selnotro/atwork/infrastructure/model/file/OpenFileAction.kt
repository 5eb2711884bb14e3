/*
 * Carries what the file screen should open in a single Serializable object; intentType tells which
 * of the fields is set, and every field starts null.
 */
package com.selnotro.atwork.infrastructure.model.file

import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import java.io.Serializable

/**
 * What the file screen opens: a file of the downloaded-file list (intentType 3), a file of a chat
 * message, or a path.
 */
class OpenFileAction : Serializable {

    var intentType: Int? = null

    var fileData: FileData? = null

    var filePath: String? = null

    var fileTransferChatMessage: FileTransferChatMessage? = null
}
