/*
 * Tracks running AsyncTasks by hash code through weak references so that clearTask can cancel
 * every still-reachable one at once. Tasks extending AsyncTaskWatching register in onPreExecute
 * and unregister in onPostExecute.
 */
package com.selnotro.atwork.infrastructure.utils.asyncTask

import android.os.AsyncTask
import com.selnotro.atwork.infrastructure.utils.LogUtil
import java.lang.ref.WeakReference

object AsyncTaskSentry {

    private val asyncTaskData = hashMapOf<Int, WeakReference<AsyncTask<*, *, *>>>()

    fun addTask(task: AsyncTask<*, *, *>) {
        LogUtil.e("task.hashCode() -> ${task.hashCode()}")
        asyncTaskData.put(task.hashCode(), WeakReference(task))
    }

    fun removeTask(task: AsyncTask<*, *, *>) {
        asyncTaskData.remove(task.hashCode())
    }

    fun clearTask() {
        asyncTaskData.forEach {
            // Cancels with interruption, and entries whose task was already collected are skipped.
            it.value.get()?.cancel(true)
        }
        asyncTaskData.clear()
    }

    abstract class AsyncTaskWatching<Params, Progress, Result> : AsyncTask<Params, Progress, Result>() {

        override fun onPreExecute() {
            addTask(this)
        }

        override fun onPostExecute(result: Result?) {
            removeTask(this)
        }
    }


}
