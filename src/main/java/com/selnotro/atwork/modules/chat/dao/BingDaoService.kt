/*
 * Stores Bings in a local SQLite file. Each Bing has one row in table bing, keyed by bing_id, and
 * each of its recipients has one row in bing_member. Every call opens its own BingDbHelper: reads
 * close it through use, and writes go through writeInTransaction. saveBing rewrites a Bing and its
 * whole member list, the update calls change single columns, and the searches return items newest
 * first through queryItems.
 */
package com.selnotro.atwork.modules.chat.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.selnotro.atwork.infrastructure.model.bing.BingMember
import com.selnotro.atwork.infrastructure.model.bing.BingRoom
import com.selnotro.atwork.infrastructure.model.bing.BingWithContactSearch
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem
import com.velbevan.db.writeInTransaction

/** The local Bing store: each Bing, who sent it and the members it was sent to, in SQLite. */
class BingDaoService {

    /**
     * Saving the same bingId again replaces its bing row, because bing_id is the primary key.
     */
    fun saveBing(context: Context, bing: BingRoom) {
        write(context) { db ->
            db.insertWithOnConflict("bing", null, ContentValues().apply {
                put("bing_id", bing.bingId)
                put("content", bing.content)
                put("create_time", bing.createTime)
                put("recalled", bing.recalled)
                put("sender_id", bing.senderId)
                put("sender_name", bing.senderName)
            }, SQLiteDatabase.CONFLICT_REPLACE)
            // bing_member has no key, so the old member rows are deleted first; without this step
            // a second save would double every member.
            db.delete("bing_member", "bing_id = ?", arrayOf(bing.bingId))
            bing.members.forEach {
                db.insert("bing_member", null, ContentValues().apply {
                    put("bing_id", bing.bingId)
                    put("member_id", it.memberId)
                    put("name", it.name)
                    // Booleans are stored as 1 or 0. queryBing reads them back with getInt != 0,
                    // and urgeUnreadMembers matches unread members with read = 0.
                    put("read", it.read)
                    put("urge_count", it.urgeCount)
                })
            }
        }
    }

    fun queryBing(context: Context, bingId: String): BingRoom? {
        BingDbHelper(context).use { helper ->
            val db = helper.readableDatabase
            val members = ArrayList<BingMember>()
            // ORDER BY rowid returns the members in the order saveBing inserted them.
            db.rawQuery("SELECT member_id, name, read, urge_count FROM bing_member WHERE bing_id = ? ORDER BY rowid", arrayOf(bingId)).use {
                while (it.moveToNext()) {
                    members.add(BingMember(it.getString(0), it.getString(1), it.getInt(2) != 0, it.getInt(3)))
                }
            }
            db.rawQuery("SELECT content, create_time, recalled, sender_id, sender_name FROM bing WHERE bing_id = ?", arrayOf(bingId)).use {
                // With no bing row the result is null, even if member rows exist; a Bing without
                // members gets an empty list.
                return if (it.moveToFirst()) BingRoom(bingId, it.getString(0), it.getLong(1), it.getInt(2) != 0, members, it.getString(3), it.getString(4)) else null
            }
        }
    }

    fun deleteBing(context: Context, bingId: String) {
        write(context) { db ->
            db.delete("bing", "bing_id = ?", arrayOf(bingId))
            db.delete("bing_member", "bing_id = ?", arrayOf(bingId))
        }
    }

    /**
     * Only the recalled flag changes; content and members stay, and an unknown bingId updates no
     * row.
     */
    fun recallBing(context: Context, bingId: String) {
        write(context) { db ->
            db.update("bing", ContentValues().apply { put("recalled", true) }, "bing_id = ?", arrayOf(bingId))
        }
    }

    /** Records one more urge for each member who has not read the Bing. */
    fun urgeUnreadMembers(context: Context, bingId: String) {
        // For example, a member who has read the Bing keeps its count, while an unread member at 2
        // goes to 3.
        write(context) { db ->
            db.execSQL("UPDATE bing_member SET urge_count = urge_count + 1 WHERE bing_id = ? AND read = 0", arrayOf(bingId))
        }
    }

    /** The Bings whose content holds the key, ignoring case, newest first. */
    fun searchBings(context: Context, key: String): List<SearchBingItem> =
        queryItems(context, "instr(lower(content), lower(?)) > 0", key)

    /** The senders whose name holds the key, ignoring case, once each, the one with the newest Bing first. */
    fun searchBingSenders(context: Context, key: String): List<BingWithContactSearch> {
        // instr gives the 1-based position of the key, or 0, so > 0 means a match. Groups are
        // ordered by each sender's latest create_time: a sender with Bings at 100 and 300 comes
        // before one with a Bing at 200. sender_name is taken from one of the group's rows.
        BingDbHelper(context).use { helper ->
            helper.readableDatabase.rawQuery(
                "SELECT sender_id, sender_name FROM bing WHERE instr(lower(sender_name), lower(?)) > 0 GROUP BY sender_id ORDER BY MAX(create_time) DESC",
                arrayOf(key)
            ).use {
                val senders = ArrayList<BingWithContactSearch>()
                while (it.moveToNext()) {
                    senders.add(BingWithContactSearch(it.getString(0), it.getString(1)))
                }
                return senders
            }
        }
    }

    /** Hands the Bings from one sender, newest first, to the listener together with the query key it was given. */
    fun queryBingMessages(context: Context, queryKey: String, contactId: String?, listener: (String, List<SearchBingItem>) -> Unit) {
        // The listener runs on the calling thread before this returns, and gets queryKey back
        // unchanged alongside the rows.
        listener(queryKey, queryItems(context, "sender_id = ?", contactId ?: ""))
    }

    /**
     * The where text is placed into the SQL as given, and only arg is bound; the two callers here
     * pass fixed fragments with a single ? placeholder.
     */
    private fun queryItems(context: Context, where: String, arg: String): List<SearchBingItem> {
        BingDbHelper(context).use { helper ->
            helper.readableDatabase.rawQuery(
                "SELECT bing_id, content, sender_name, create_time FROM bing WHERE $where ORDER BY create_time DESC", arrayOf(arg)
            ).use {
                val items = ArrayList<SearchBingItem>()
                while (it.moveToNext()) {
                    items.add(SearchBingItem(it.getString(0), it.getString(1), it.getString(2), it.getLong(3)))
                }
                return items
            }
        }
    }

    private fun write(context: Context, block: (SQLiteDatabase) -> Unit) = BingDbHelper(context).writeInTransaction(block)

    /**
     * Holds the application context rather than the context passed in. onCreate makes both tables
     * on the first open of bing.db at version 1.
     */
    private class BingDbHelper(context: Context) : SQLiteOpenHelper(context.applicationContext, "bing.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE bing (bing_id TEXT PRIMARY KEY, content TEXT, create_time INTEGER, recalled INTEGER, sender_id TEXT, sender_name TEXT)")
            db.execSQL("CREATE TABLE bing_member (bing_id TEXT, member_id TEXT, name TEXT, read INTEGER, urge_count INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        private val instance = BingDaoService()

        @JvmStatic
        fun getInstance(): BingDaoService = instance
    }
}
