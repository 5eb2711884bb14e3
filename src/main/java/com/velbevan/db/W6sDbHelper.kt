package com.velbevan.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The local store of apps, their menus, app messages and clicks, the user's organisations, discussion todos, chat sessions and chat messages. */
class W6sDbHelper(context: Context) : SQLiteOpenHelper(context, "w6s.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE app (app_id TEXT, org_code TEXT, json TEXT, PRIMARY KEY (app_id, org_code))")
        db.execSQL("CREATE TABLE app_bundle (bundle_id TEXT, app_id TEXT, org_code TEXT, name TEXT, json TEXT)")
        db.execSQL("CREATE TABLE service_menu (app_id TEXT PRIMARY KEY, json TEXT)")
        db.execSQL("CREATE TABLE app_message (msg_id TEXT PRIMARY KEY, app_id TEXT, json TEXT)")
        db.execSQL("CREATE TABLE click_event (app_id TEXT, time INTEGER)")
        db.execSQL("CREATE TABLE organization (org_code TEXT PRIMARY KEY, json TEXT)")
        db.execSQL("CREATE TABLE discussion_todo (todo_id TEXT, discussion_id TEXT, notice_delivery_time INTEGER, disabled INTEGER, PRIMARY KEY (todo_id, discussion_id))")
        db.execSQL("CREATE TABLE session (identifier TEXT PRIMARY KEY, last_message_show_type TEXT)")
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, session_id TEXT, time INTEGER, type TEXT, json TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}

/** Runs [block] on the writable store in one transaction. */
fun <T> Context.w6sDbWrite(block: (SQLiteDatabase) -> T): T {
    W6sDbHelper(this).use { helper ->
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            return block(db).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }
}

fun <T> Context.w6sDbRead(block: (SQLiteDatabase) -> T): T = W6sDbHelper(this).use { block(it.readableDatabase) }
