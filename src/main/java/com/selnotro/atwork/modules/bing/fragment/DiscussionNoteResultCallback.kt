/*
 * Activity-result callback that does nothing with its result, even when the result is null.
 */
package com.selnotro.atwork.modules.bing.fragment

import androidx.activity.result.ActivityResult

private val DiscussionNoteResultCallback = { result: ActivityResult? ->
}
