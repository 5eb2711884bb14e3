/*
 * Caches favorites in a local SQLite table and syncs them from the server in pages. All background
 * work goes to one single-thread executor, so fetches, deletes and usage refreshes run one at a
 * time in the order they were queued. Server answers pass through resultOf, which yields the
 * result only for status 0. The local table is the source of every favorites list sent back.
 */
package com.selnotro.atwork.manager

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import com.bluewhale.windtalk.R
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.shared.FavoriteShareInfo
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.velbevan.db.writeInTransaction
import com.velbevan.workplus.ui.component.AtworkToast
import com.w6s.model.favorite.Favorite
import java.util.concurrent.Executors

/**
 * The user's favorites: kept on the device in SQLite and fetched from the server. Each call runs
 * in the background and answers through the caller's handler: 2 after a delete, 3 with the
 * local favorites (obj, newest first), 7 once the usage figures are refreshed.
 */
class FavoriteManager {

    /**
     * One thread, so database writes and network calls of this instance never overlap and run in
     * submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Turns the tags list to and from the JSON text kept in the tags column.
     */
    private val gson = Gson()

    /** The favorites kept on the device, newest first. */
    fun queryFavoritesSync(context: Context): MutableList<Favorite> {
        // Opens a new helper for each query; the first open ever creates the table through
        // onCreate. use closes the cursor, then the helper, even on this early return.
        FavoriteDbHelper(context).use { helper ->
            helper.readableDatabase.rawQuery("SELECT favorite_id, source, date, tags, message FROM favorite ORDER BY date DESC", null).use {
                val favorites = ArrayList<Favorite>()
                while (it.moveToNext()) {
                    // The tags column holds a JSON array of strings, as save writes it.
                    val tags: List<String> = gson.fromJson(it.getString(3), object : TypeToken<List<String>>() {}.type)
                    // Column indices follow the SELECT: 0 id, 1 source, 2 date, 3 tags, 4 message.
                    favorites.add(Favorite(it.getString(0), it.getString(1), it.getLong(2), tags, it.getString(4)))
                }
                return favorites
            }
        }
    }

    fun queryFavorites(context: Context?, handler: Handler) {
        // A null context sends no message at all. The application context keeps the queued task
        // from holding an Activity.
        val ctx = context?.applicationContext ?: return
        executor.execute { handler.obtainMessage(3, queryFavoritesSync(ctx)).sendToTarget() }
    }

    /**
     * Fetches the favorites the server got after [refreshTime], page by page from [offset] into
     * [favorites], keeps them on the device, then answers with the local favorites.
     */
    fun getFavoritesRemote(context: Context, offset: Int, limit: Int, refreshTime: Long, favorites: ArrayList<Favorite>, handler: Handler) {
        val ctx = context.applicationContext
        executor.execute {
            // The template takes the token, offset, limit and refresh time, in that order.
            val url = String.format(UrlConstantManager.getInstance().favoritesUrl, token(ctx), offset, limit, refreshTime)
            // A failed request or a non-zero status ends the task with no message. Earlier pages
            // stay in favorites but aren't saved.
            val page = resultOf(HttpURLConnectionComponent.getInstance().getHttp(url))?.asJsonArray ?: return@execute
            page.mapTo(favorites) { toFavorite(it.asJsonObject) }
            // A full page may mean more remain. With limit 50 and 120 new favorites, pages at
            // offsets 0, 50 and 100 are fetched, and the last, with 20, ends the paging.
            if (page.size() == limit) {
                // The next page is queued as a new task rather than run in this one, so tasks
                // queued meanwhile run between pages.
                getFavoritesRemote(ctx, offset + limit, limit, refreshTime, favorites, handler)
                return@execute
            }
            // Everything gathered, including anything the caller put in favorites first, is saved
            // at once, only after the last page.
            save(ctx, favorites)
            // The refresh time becomes the newest date gathered. With nothing gathered it stays as
            // it was.
            favorites.maxOfOrNull { it.date }?.let { FavoriteShareInfo.getInstance().setFavRefreshTime(ctx, it) }
            // Answers with every favorite on the device, not just the fetched ones.
            handler.obtainMessage(3, queryFavoritesSync(ctx)).sendToTarget()
        }
    }

    /** Fetches how much the favorites take, the user's limit and whether it applies. */
    fun getFavoriteUsage(context: Context?, handler: Handler) {
        val ctx = context?.applicationContext ?: return
        executor.execute {
            val url = String.format(UrlConstantManager.getInstance().favoriteUsageUrl, token(ctx))
            // A failed request ends the task without message 7.
            val usage = resultOf(HttpURLConnectionComponent.getInstance().getHttp(url))?.asJsonObject ?: return@execute
            // Each of "used", "white_list" and "limit" is read without a null check.
            FavoriteShareInfo.getInstance().setFavUsage(ctx, usage.get("used").asLong, usage.get("white_list").asBoolean)
            // The limit goes to DomainSettingsManager, not to FavoriteShareInfo with the rest.
            DomainSettingsManager.getInstance().userFavoriteLimit = usage.get("limit").asLong
            handler.sendEmptyMessage(7)
        }
    }

    /** Deletes the favorites on the server, then on the device; a failure is told in a toast. */
    fun deleteFavorites(context: Context, favoriteIds: List<String?>, handler: Handler) {
        val ctx = context.applicationContext
        executor.execute {
            val url = String.format(UrlConstantManager.getInstance().deleteFavoritesUrl, token(ctx))
            // The body is {"ids": [...]} with the ids in the given order.
            val body = JsonObject().apply { add("ids", gson.toJsonTree(favoriteIds)) }
            if (resultOf(HttpURLConnectionComponent.getInstance().postHttp(url, body.toString())) == null) {
                // The toast is posted to the handler's thread, and the local rows are left
                // untouched.
                handler.post { AtworkToast.showResToast(R.string.favorite_delete_failed) }
                return@execute
            }
            // One delete per id. An id not kept on the device deletes nothing.
            write(ctx) { db -> favoriteIds.forEach { db.delete("favorite", "favorite_id = ?", arrayOf(it)) } }
            // Message 2 goes out before the usage refresh, which is queued behind this task.
            handler.sendEmptyMessage(2)
            getFavoriteUsage(ctx, handler)
        }
    }

    private fun token(context: Context) = LoginUserInfo.getInstance().getLoginUserAccessToken(context)

    /** The result of a server answer of status 0, else null. */
    private fun resultOf(http: HttpResult): JsonElement? = runCatching { JsonParser.parseString(http.result).asJsonObject }.getOrNull()
        ?.takeIf { http.isNetSuccess && it.get("status")?.asInt == 0 }?.get("result")

    /**
     * The id and date are required. A missing source stays null and missing tags become an empty
     * list. The message keeps the JSON text of the "message" element, so a string value keeps its
     * quotes.
     */
    private fun toFavorite(json: JsonObject) = Favorite(
        json.get("id").asString, json.get("source")?.asString, json.get("date").asLong,
        json.getAsJsonArray("tags")?.map { it.asString }.orEmpty(), json.get("message").toString()
    )

    private fun save(context: Context, favorites: List<Favorite>) {
        write(context) { db ->
            favorites.forEach {
                // CONFLICT_REPLACE overwrites a row with the same favorite_id, so fetching a
                // favorite again updates it instead of duplicating it.
                db.insertWithOnConflict("favorite", null, ContentValues().apply {
                    put("favorite_id", it.favoriteId)
                    put("source", it.source)
                    put("date", it.date)
                    put("tags", gson.toJson(it.tags))
                    put("message", it.messageJson)
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    /**
     * A new helper per write; writeInTransaction runs the block on its database.
     */
    private fun write(context: Context, block: (SQLiteDatabase) -> Unit) = FavoriteDbHelper(context).writeInTransaction(block)

    /**
     * Version 1 with an empty onUpgrade, so raising the version alone leaves an existing table's
     * columns as they are.
     */
    private class FavoriteDbHelper(context: Context) : SQLiteOpenHelper(context, "favorite.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // favorite_id as the primary key is what lets the replace in save find the old row.
            db.execSQL("CREATE TABLE favorite (favorite_id TEXT PRIMARY KEY, source TEXT, date INTEGER, tags TEXT, message TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        /**
         * The constructor is public, so another instance would get its own executor and not be
         * ordered with this one.
         */
        private val instance = FavoriteManager()

        @JvmStatic
        fun getInstance(): FavoriteManager = instance
    }
}
