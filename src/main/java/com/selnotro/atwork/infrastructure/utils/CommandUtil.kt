/*
 * Runs chmod on a file through Runtime.exec.
 */
package com.selnotro.atwork.infrastructure.utils

import java.io.File

object CommandUtil {

    /** Lets everyone read, write and run [file] (chmod 777). */
    @JvmStatic
    fun rwxFile(file: File) {
        try {
            // The arguments go as an array, with no shell. waitFor blocks until chmod ends, and
            // exceptions are logged, not thrown.
            Runtime.getRuntime().exec(arrayOf("chmod", "777", file.path)).waitFor()
        } catch (e: Exception) {
            LogUtil.e("chmod failed: ${e.message}")
        }
    }
}
