/*
 * Helpers shared by the discussion tests. One seeds the fake backend with a logged-in user, an
 * org, a template and a discussion; the other two read and write the app's local database
 * directly. seedDiscussion returns a Discussion parsed from JSON that carries only its ids and an
 * empty feature list, so the template's entries exist only on the server. In the template, f1 is
 * listed first but has sort 1 while f2 has sort 0, so list order and sort order differ.
 */
package com.selnotro.atwork.modules.discussion

import android.content.ContentValues
import backend.BackendDiscussion
import backend.BackendOrg
import backend.BackendRule
import backend.discussion
import backend.orgs
import com.google.gson.JsonParser
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite

/** Logs u1 in, a member of org1; the server has template t1 (entries f1 and f2) and discussion d1 on it. */
internal fun BackendRule.seedDiscussion(): Discussion {
    login("u1", "t1")
    server.orgs += BackendOrg("org1", "Org One", members = setOf("u1"))
    server.discussion.templates += JsonParser.parseString(
        """{"id":"t1","name":"Project","desc":"For projects","features":[
           {"id":"f1","name":"Wiki","feature":"Custom","layouts":["1"],"sort":1,"definitions":{"url":"https://wiki.example"}},
           {"id":"f2","name":"Board","feature":"Custom","layouts":["1","2"],"sort":0,"definitions":{"url":"https://board.example"}}]}"""
    ).asJsonObject
    server.discussion.discussions["d1"] = BackendDiscussion("t1")
    return JsonUtil.fromJson("""{"id":"d1","org_id":"org1","template":{"id":"t1","features":[]}}""", Discussion::class.java)!!
}

/** The JSON of each row of [table] kept for the discussion, in the order of [column]. */
internal fun BackendRule.localRows(table: String, column: String, discussionId: String = "d1"): List<String> = context.w6sDbRead { db ->
    db.rawQuery("SELECT $column FROM $table WHERE discussion_id = ? ORDER BY rowid", arrayOf(discussionId)).use {
        // Reads column 0 of each row until the cursor runs out; use closes the cursor even if a
        // read throws.
        generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
    }
}

/**
 * Every value is stored through toString, so numbers go in as text. Returns what
 * SQLiteDatabase.insert gives, the new row id or -1.
 */
internal fun BackendRule.keepRow(table: String, vararg values: Pair<String, Any>) = context.w6sDbWrite { db ->
    db.insert(table, null, ContentValues().apply { values.forEach { (key, value) -> put(key, value.toString()) } })
}
