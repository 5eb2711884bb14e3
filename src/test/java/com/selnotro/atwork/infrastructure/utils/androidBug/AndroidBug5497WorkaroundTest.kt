/*
 * Checks that AndroidBug5497Workaround, once attached to an activity, changes its content view's
 * layout height from MATCH_PARENT to the bottom of the window's visible display frame.
 */
package com.selnotro.atwork.infrastructure.utils.androidBug

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidBug5497WorkaroundTest {

    @Test
    fun contentIsSizedToTheVisibleFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val content = View(activity)
        activity.setContentView(content)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.layoutParams.height)

        AndroidBug5497Workaround.assistActivity(activity)
        // The workaround acts on a layout pass, so a layout is requested and the main looper is
        // idled before the height is read.
        content.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()

        val visible = Rect().also { content.getWindowVisibleDisplayFrame(it) }
        assertEquals(visible.bottom, content.layoutParams.height)
    }
}
