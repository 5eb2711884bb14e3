/*
 * Gives the process one shared single-thread executor, created along with the class, and execute
 * delegates to it. Tasks therefore never overlap and run in the order they were handed in.
 */
package com.velbevan.threadGear

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The one thread that the local store's work runs on, in the order it is handed in. */
class DbThreadPoolExecutor private constructor() : Executor by Executors.newSingleThreadExecutor() {

    companion object {
        private val instance = DbThreadPoolExecutor()

        @JvmStatic
        fun getInstance(): DbThreadPoolExecutor = instance
    }
}
