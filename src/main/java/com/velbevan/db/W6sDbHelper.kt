/*
 * Creates the local SQLite file w6s.db at schema version 1 and gives callers short-lived access to
 * it. Most tables keep a whole object as JSON text next to the key columns used to find it. Each
 * w6sDbWrite or w6sDbRead call builds a new helper, runs the block and closes the helper, so no
 * connection outlives a call.
 */
package com.velbevan.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The local store of apps, their menus, app messages and clicks, the user's organisations, chat
 * sessions and messages, and the discussions' templates, quick entries, member tags, todos and pins.
 */
class W6sDbHelper(context: Context) : SQLiteOpenHelper(context, "w6s.db", null, 1) {

    /**
     * Runs only when w6s.db does not exist yet; a file made earlier keeps its tables, because
     * SQLiteOpenHelper calls onUpgrade only for a higher version number.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE app (app_id TEXT, org_code TEXT, json TEXT, PRIMARY KEY (app_id, org_code))")
        // app_bundle and click_event have no key, so identical rows can pile up; saveApps clears
        // an org's bundles before inserting them again.
        db.execSQL("CREATE TABLE app_bundle (bundle_id TEXT, app_id TEXT, org_code TEXT, name TEXT, json TEXT)")
        db.execSQL("CREATE TABLE service_menu (app_id TEXT PRIMARY KEY, json TEXT)")
        db.execSQL("CREATE TABLE app_message (msg_id TEXT PRIMARY KEY, app_id TEXT, json TEXT)")
        db.execSQL("CREATE TABLE click_event (app_id TEXT, time INTEGER)")
        db.execSQL("CREATE TABLE organization (org_code TEXT PRIMARY KEY, json TEXT)")
        db.execSQL("CREATE TABLE session (identifier TEXT PRIMARY KEY, last_message_show_type TEXT)")
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, session_id TEXT, time INTEGER, type TEXT, json TEXT)")
        db.execSQL("CREATE TABLE discussion_template (template_id TEXT PRIMARY KEY, json TEXT)")
        db.execSQL("CREATE TABLE discussion_feature_map (discussion_id TEXT, feature_id TEXT, template_id TEXT, json TEXT, PRIMARY KEY (discussion_id, feature_id))")
        db.execSQL("CREATE TABLE discussion_tag_map (discussion_id TEXT, tag_id TEXT, template_id TEXT, json TEXT, PRIMARY KEY (discussion_id, tag_id))")
        db.execSQL("CREATE TABLE discussion_tag_member (discussion_id TEXT, tag_id TEXT, member_id TEXT, PRIMARY KEY (discussion_id, tag_id, member_id))")
        db.execSQL("CREATE TABLE discussion_template_map (discussion_id TEXT PRIMARY KEY, template_id TEXT)")
        db.execSQL("CREATE TABLE discussion_todo (discussion_id TEXT, todo_id TEXT, title TEXT, sort INTEGER, notice_delivery_time INTEGER, disabled INTEGER, PRIMARY KEY (discussion_id, todo_id))")
        db.execSQL("CREATE TABLE pin (chat_id TEXT, pin_id TEXT, json TEXT, PRIMARY KEY (chat_id, pin_id))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}

/** Runs [block] on the helper's writable database in one transaction, then closes the helper. */
fun <T> SQLiteOpenHelper.writeInTransaction(block: (SQLiteDatabase) -> T): T = use { helper ->
    val db = helper.writableDatabase
    db.beginTransaction()
    try {
        // The transaction is marked successful only after block returns, and block's result is
        // passed on. If block throws, endTransaction rolls every change back, and the exception
        // propagates once the helper is closed.
        block(db).also { db.setTransactionSuccessful() }
    } finally {
        db.endTransaction()
    }
}

/** Runs [block] on the writable store in one transaction. */
fun <T> Context.w6sDbWrite(block: (SQLiteDatabase) -> T): T = W6sDbHelper(this).writeInTransaction(block)

/**
 * Reads run outside a transaction, and the helper closes right after block returns, so block must
 * read out any Cursor it opens before returning.
 */
fun <T> Context.w6sDbRead(block: (SQLiteDatabase) -> T): T = W6sDbHelper(this).use { block(it.readableDatabase) }
