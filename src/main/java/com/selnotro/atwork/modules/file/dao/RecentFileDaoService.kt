/*
 * A single-thread executor runs the delete work, and the outcome returns through a Handler
 * message, so the caller's Handler decides which thread handles it. RecentFileDbHelper defines the
 * one table, keyed by media_id.
 */
package com.selnotro.atwork.modules.file.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.w6s.ctxApp
import java.io.File
import java.util.concurrent.Executors

/** The files the user downloaded, in SQLite; the work runs on a thread of its own. */
class RecentFileDaoService private constructor() {

    /**
     * With one thread, deletes run one at a time in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Forgets the downloaded file [mediaId] and deletes it at [filePath], then sends
     * [DELETE_DOWNLOAD_FILE_SUCCESS] to [handler].
     */
    fun deleteDownloadFileByFileId(handler: Handler, mediaId: String?, filePath: String?) {
        // Returns at once; the database and file work happen later on the executor thread.
        executor.execute {
            try {
                // A new helper is made for each call, and use closes the writable database
                // afterwards.
                RecentFileDbHelper(ctxApp).writableDatabase.use {
                    // A null mediaId is bound as an empty string, and deleting no rows is not an
                    // error.
                    it.delete(RecentFileDbHelper.TABLE_DOWNLOAD_FILE, "media_id = ?", arrayOf(mediaId.orEmpty()))
                }
                // File.delete returns false instead of throwing when the file is missing. That
                // result is not checked, so success is sent either way.
                filePath?.let { File(it).delete() }
                handler.sendEmptyMessage(DELETE_DOWNLOAD_FILE_SUCCESS)
            } catch (e: Exception) {
                LogUtil.e("delete download file failed: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * The message's what value, which the caller's Handler matches on.
         */
        const val DELETE_DOWNLOAD_FILE_SUCCESS = 4112

        private val instance = RecentFileDaoService()

        @JvmStatic
        fun getInstance(): RecentFileDaoService = instance
    }
}

class RecentFileDbHelper(context: Context) : SQLiteOpenHelper(context, "recent_file.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // media_id is the primary key, so each media id has at most one stored path.
        db.execSQL("CREATE TABLE $TABLE_DOWNLOAD_FILE (media_id TEXT PRIMARY KEY, file_path TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val TABLE_DOWNLOAD_FILE = "download_file"
    }
}
