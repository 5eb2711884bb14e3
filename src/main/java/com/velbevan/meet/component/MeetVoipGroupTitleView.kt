/*
 * Builds a FrameLayout that holds one EditText, created and added at construction; callers set its
 * hint and its touch callback.
 */
package com.velbevan.meet.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import com.selnotro.meet.api.IMeetListener

/** The title field of a new meeting; tells its listener when the field is touched. */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class MeetVoipGroupTitleView(context: Context) : FrameLayout(context) {

    val etMeetTitle: EditText? = EditText(context).also { addView(it) }

    fun setHintText(text: String) {
        etMeetTitle?.hint = text
    }

    fun setEditTouchListener(listener: IMeetListener<Boolean>) {
        // Only ACTION_DOWN is reported, so the listener hears once per touch gesture rather than
        // once for every move.
        etMeetTitle?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) listener.onResult(true)
            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // edits as usual.
            false
        }
    }
}
