/*
 * Unpacks a zip archive into a folder.
 */
package com.selnotro.atwork.infrastructure.utils

import java.io.File
import java.util.zip.ZipFile

object ZipUtil {

    /** Unpacks the zip into the folder; with [deleteZip] the zip is deleted afterwards. */
    @JvmStatic
    fun upZipFile(zipPath: String, folderPath: String, deleteZip: Boolean) {
        val folder = File(folderPath)
        // use closes the zip even when an entry fails; the exception then skips the deletion
        // below.
        ZipFile(zipPath).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                val target = File(folder, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Creates the parent for files whose folder entry is absent or comes later;
                    // existing files are overwritten.
                    target.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
                }
            }
        }
        if (deleteZip) File(zipPath).delete()
    }
}
