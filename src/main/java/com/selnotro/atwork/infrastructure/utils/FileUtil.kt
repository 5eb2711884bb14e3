/*
 * Null-tolerant file checks and deletion.
 */
package com.selnotro.atwork.infrastructure.utils

import java.io.File

object FileUtil {

    /**
     * A null or empty path counts as absent, with no file access.
     */
    @JvmStatic
    fun isExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** True when no file is at [path], or it is empty. */
    @JvmStatic
    fun isEmptySize(path: String?): Boolean = path.isNullOrEmpty() || File(path).length() == 0L

    /** Deletes the file, or the folder with all it holds when [recursive]. */
    @JvmStatic
    fun deleteFile(file: File, recursive: Boolean) {
        // The results are ignored; without recursive, a non-empty folder stays.
        if (recursive) file.deleteRecursively() else file.delete()
    }
}
