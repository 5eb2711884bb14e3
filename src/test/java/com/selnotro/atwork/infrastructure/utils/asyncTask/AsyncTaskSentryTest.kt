/*
 * Checks that AsyncTaskSentry.clearTask cancels only tasks that are still running. Each task
 * blocks on a latch in doInBackground, so the test decides which task is finished and which is
 * running at the moment of the call.
 */
package com.selnotro.atwork.infrastructure.utils.asyncTask

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class AsyncTaskSentryTest {

    private class Task(private val release: CountDownLatch) : AsyncTaskSentry.AsyncTaskWatching<String, Unit, String>() {
        override fun doInBackground(vararg params: String?): String {
            release.await()
            return "done"
        }
    }

    @Test
    fun clearTaskCancelsTheRunningTasksOnly() {
        // A latch of zero lets this task return at once; get waits for its result, and idling the
        // main looper delivers its completion.
        val finished = Task(CountDownLatch(0)).apply { execute() }
        finished.get()
        shadowOf(Looper.getMainLooper()).idle()
        val release = CountDownLatch(1)
        val running = Task(release).apply { execute() }

        AsyncTaskSentry.clearTask()
        // The latch is released only after clearTask, so the second task is still blocked in
        // doInBackground when it is cancelled.
        release.countDown()

        assertTrue(running.isCancelled)
        assertFalse(finished.isCancelled)
    }
}
