/*
 * Keeps each org's apps and their bundles, and each service app's menu, in w6s.db through one
 * shared instance. Apps and bundles are stored as JSON keyed by app id and org code. Bundles also
 * sit in their own table, so they can be searched by name and removed one by one. queryApp
 * rebuilds an app from its JSON and then attaches the bundle rows still present. Every method
 * makes its own read or write call.
 */
package com.velbevan.db.service.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selnotro.atwork.infrastructure.model.app.App
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** The apps of each org and their bundles, and the service apps' menus, in the local store. */
class AppRepository private constructor() {

    /** Keeps the org's apps as the server listed them, in place of those kept before. */
    fun saveApps(orgCode: String, apps: List<App>) {
        // The deletes and inserts run in one transaction: the org's old rows are swapped out all
        // at once, a failure keeps them, and an empty list clears the org.
        ctxApp.w6sDbWrite { db ->
            db.delete("app", "org_code = ?", arrayOf(orgCode))
            db.delete("app_bundle", "org_code = ?", arrayOf(orgCode))
            apps.forEach { app ->
                db.insert("app", null, ContentValues().apply {
                    put("app_id", app.mAppId)
                    put("org_code", orgCode)
                    put("json", JsonUtil.toJson(app))
                })
                app.mBundles.forEach { bundle ->
                    db.insert("app_bundle", null, ContentValues().apply {
                        put("bundle_id", bundle.mBundleId)
                        put("app_id", app.mAppId)
                        put("org_code", orgCode)
                        put("name", bundle.mName)
                        put("json", JsonUtil.toJson(bundle))
                    })
                }
            }
        }
    }

    /** The app with the bundles still kept for it; null when the org has no such app here. */
    fun queryApp(appId: String, orgCode: String): App? {
        return ctxApp.w6sDbRead { db ->
            val app = db.rawQuery("SELECT json FROM app WHERE app_id = ? AND org_code = ?", arrayOf(appId, orgCode)).use {
                // Only the first row counts; no row gives null, and the bundle query below is then
                // skipped.
                if (it.moveToFirst()) JsonUtil.fromJson(it.getString(0), App::class.java) else null
            }
            app?.apply {
                // Bundles read from app_bundle replace those in the stored JSON, so removals by
                // removeAppBundle show up; rowid order follows the order in which saveApps
                // inserted them.
                mBundles = db.rawQuery("SELECT json FROM app_bundle WHERE app_id = ? AND org_code = ? ORDER BY rowid", arrayOf(appId, orgCode)).use {
                    generateSequence { if (it.moveToNext()) JsonUtil.fromJson(it.getString(0), AppBundles::class.java) else null }.toList()
                }
            }
        }
    }

    /** Drops the app's bundle; true when one was kept. */
    fun removeAppBundle(appId: String, bundleId: String): Boolean {
        // Matches on app id and bundle id only, so the bundle is removed for every org that has
        // that app.
        return ctxApp.w6sDbWrite { it.delete("app_bundle", "app_id = ? AND bundle_id = ?", arrayOf(appId, bundleId)) > 0 }
    }

    fun queryMenuJson(appId: String): String? {
        return ctxApp.w6sDbRead { db ->
            db.rawQuery("SELECT json FROM service_menu WHERE app_id = ?", arrayOf(appId)).use { if (it.moveToFirst()) it.getString(0) else null }
        }
    }

    fun updateMenuJson(appId: String, menuJson: String) {
        ctxApp.w6sDbWrite { db ->
            db.insertWithOnConflict("service_menu", null, ContentValues().apply {
                put("app_id", appId)
                put("json", menuJson)
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun queryAllAppBundles(): List<AppBundles> {
        return ctxApp.w6sDbRead { db ->
            db.rawQuery("SELECT json FROM app_bundle ORDER BY rowid", null).use {
                generateSequence { if (it.moveToNext()) JsonUtil.fromJson(it.getString(0), AppBundles::class.java) else null }.toList()
            }
        }
    }

    /** The org's bundles whose name holds the keyword. */
    fun searchAppBundles(keyword: String, orgCode: String): List<AppBundles> {
        return ctxApp.w6sDbRead { db ->
            db.rawQuery("SELECT json FROM app_bundle WHERE org_code = ? AND name LIKE ? ORDER BY rowid", arrayOf(orgCode, "%$keyword%")).use {
                generateSequence { if (it.moveToNext()) JsonUtil.fromJson(it.getString(0), AppBundles::class.java) else null }.toList()
            }
        }
    }

    companion object {
        private val instance = AppRepository()

        @JvmStatic
        fun getInstance(): AppRepository = instance
    }
}
