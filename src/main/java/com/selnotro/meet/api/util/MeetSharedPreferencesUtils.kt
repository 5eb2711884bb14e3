/*
 * Stores one Int in a private preferences file. Every instance reads the file anew, and apply
 * makes a new value readable at once while writing it to disk later.
 */
package com.selnotro.meet.api.util

import android.content.Context

/** What the meeting screens keep between starts, in SharedPreferences. */
class MeetSharedPreferencesUtils(context: Context) {

    private val sp = context.getSharedPreferences("meet_shared_preferences", Context.MODE_PRIVATE)

    /** The soft keyboard's last measured height (px); 0 before it was first shown. */
    var keyboardHeight: Int
        get() = sp.getInt("keyboard_height", 0)
        set(value) = sp.edit().putInt("keyboard_height", value).apply()
}
