/*
 * Describes a local or uploaded file and guesses its kind from the extension in the file's name.
 */
package com.selnotro.atwork.infrastructure.model.file

import java.io.File
import java.io.Serializable
import java.net.URLConnection

/** A file the user has: its path, the media id it has on the server, and its kind. */
class FileData : Serializable {

    var filePath: String? = null

    var mediaId: String? = null

    var fileType: FileType = FileType.File_Unknown

    /** Each kind with the MIME type it is opened as. */
    enum class FileType(val fileType: String) {
        File_Image("image/*"), File_Audio("audio/*"), File_Video("video/*"), File_Unknown("*/*")
    }

    companion object {
        /** The mark of a media id that only this device knows, for a file with none on the server. */
        const val LOCAL_MEDIA_ID_LABEL = "local:"

        @JvmStatic
        fun fromPathWithLocalMediaIdLabel(path: String?): FileData = FileData().apply {
            filePath = path
            // For the path /a/b.png the id is local:/a/b.png; a null path leaves the label with
            // nothing after it.
            mediaId = LOCAL_MEDIA_ID_LABEL + path.orEmpty()
            val mime = URLConnection.guessContentTypeFromName(File(path.orEmpty()).name).orEmpty()
            // Picks the first kind whose prefix starts the guessed MIME type, so a name guessed as
            // image/png becomes File_Image; when no type is guessed, nothing matches and the kind
            // is File_Unknown.
            fileType = FileType.values().firstOrNull { it != FileType.File_Unknown && mime.startsWith(it.fileType.removeSuffix("*")) } ?: FileType.File_Unknown
        }
    }
}
