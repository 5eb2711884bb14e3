/*
 * Every action goes through getFileUri, so the path must lie in a directory the FileProvider is
 * set up to share. Otherwise getUriForFile throws IllegalArgumentException. Starting activities
 * this way also works from a non-Activity context.
 */
package com.selnotro.atwork.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Hands files to other apps through the app's FileProvider (authority: the package name + ".fileprovider"). */
object IntentUtil {

    @JvmStatic
    fun getFileUri(context: Context, path: String): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))

    @JvmStatic
    fun installApk(context: Context, path: String) {
        // Uses the APK MIME type so the system's package installer handles the file.
        previewIntent(context, path, "application/vnd.android.package-archive")
    }

    /** Opens [path] with the app the user picks for [fileType] (a MIME type). */
    @JvmStatic
    fun previewIntent(context: Context, path: String, fileType: String) {
        // NEW_TASK lets a non-Activity context start the activity. The read grant lets the
        // receiving app open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(getFileUri(context, path), fileType)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    @JvmStatic
    fun shareIntent(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("*/*")
            .putExtra(Intent.EXTRA_STREAM, getFileUri(context, path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null title gives the chooser its default title. NEW_TASK is set on the chooser, which
        // is the intent actually started.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
