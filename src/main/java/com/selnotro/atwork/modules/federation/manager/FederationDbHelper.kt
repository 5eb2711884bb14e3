/*
 * Creates the three tables of federation.db at version 1. FederationManager replaces all of their
 * rows in one go and reads them back with plain SQL.
 */
package com.selnotro.atwork.modules.federation.manager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The local store of the user's federations: each federation, the users of its contact list (a
 * user may belong to another federation) and its discussions.
 */
class FederationDbHelper(context: Context) : SQLiteOpenHelper(context, "federation.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Only this table has a primary key, so a serial number can appear once here.
        db.execSQL("CREATE TABLE federation (serial_no TEXT PRIMARY KEY, show_name TEXT)")
        // There is no key, so inserting the same user twice stores two rows. serial_no is the list
        // the user sits in, and federation_id is the user's own federation.
        db.execSQL("CREATE TABLE federation_user (serial_no TEXT, user_id TEXT, federation_id TEXT, name TEXT)")
        // Rows are tied to their federation only by serial_no, again with no key.
        db.execSQL("CREATE TABLE federation_discussion (serial_no TEXT, discussion_id TEXT, title TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
