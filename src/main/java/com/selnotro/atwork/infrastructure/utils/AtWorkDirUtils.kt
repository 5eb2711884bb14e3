package com.selnotro.atwork.infrastructure.utils

import com.w6s.ctxApp
import java.io.File

/** The app's folders, under its external files folder; each is made when asked for. */
class AtWorkDirUtils private constructor() {

    private fun dir(name: String): String = File(ctxApp.getExternalFilesDir(null), name).apply { mkdirs() }.path

    /** Where the downloaded upgrade packages go. */
    fun getAppUpgrade(): String = dir("upgrade")

    companion object {
        private val instance = AtWorkDirUtils()

        @JvmStatic
        fun getInstance(): AtWorkDirUtils = instance
    }
}
