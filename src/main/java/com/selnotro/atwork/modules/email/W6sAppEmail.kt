/*
 * Builds a share intent for one file and hands it to the system chooser.
 */
package com.selnotro.atwork.modules.email

import android.app.Activity
import android.content.Intent
import com.selnotro.atwork.utils.IntentUtil

object W6sAppEmail {

    /** Opens the mail app the user picks with a new message that carries [filePath]. */
    @JvmStatic
    fun routeToComposeMessageWithAttachment(activity: Activity, filePath: String) {
        // The message/rfc822 type limits the chooser to apps that accept mail.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_STREAM, IntentUtil.getFileUri(activity, filePath))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null title gives the chooser the system's default title.
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
