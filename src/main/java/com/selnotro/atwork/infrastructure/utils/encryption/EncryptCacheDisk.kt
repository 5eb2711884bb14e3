/*
 * Resolves stored file paths to readable ones. The callback form does the check, and the returning
 * form wraps it.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

import com.selnotro.atwork.infrastructure.utils.LogUtil
import java.io.File

/**
 * Gives the readable form of a file the app keeps. This build stores files unencrypted, so the
 * readable form is the file itself.
 */
class EncryptCacheDisk private constructor() {

    /** Calls [handle] with the readable path of [path], if that file exists. */
    fun getOriginalFilePathAndCheck(path: String?, needCopy: Boolean, handle: (String) -> Unit) {
        // A null or missing path is only logged, and handle never runs.
        if (path != null && File(path).exists()) {
            handle(path)
        } else {
            LogUtil.e("no file at $path")
        }
    }

    /** The readable path of [path], or null when no file is there. */
    fun getOriginalFilePathAndCheck(path: String?, needCopy: Boolean): String? {
        var readable: String? = null
        // The callback runs before the call returns, so readable is set by then.
        getOriginalFilePathAndCheck(path, needCopy) { readable = it }
        return readable
    }

    companion object {
        /**
         * Java callers reach the one instance as instance() or getInstance().
         */
        @get:JvmName("instance")
        @JvmStatic
        val instance = EncryptCacheDisk()

        @JvmStatic
        fun getInstance(): EncryptCacheDisk = instance
    }
}
