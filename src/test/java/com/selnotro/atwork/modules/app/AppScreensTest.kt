/*
 * Drives the app search and my-apps screens against the seeded backend. Search history is kept
 * newest first and capped at twenty tags. A search shows the current org's matches and logs the
 * keyword with its org_id, and a long press removes a tag. The my-apps screen syncs the user's app
 * order and new-app flags into preferences. UI steps are followed by waitUntil because results
 * arrive from background work.
 */
package com.selnotro.atwork.modules.app

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import backend.BackendRule
import backend.appLogs
import backend.myApps
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.app.activity.AppSearchActivity
import com.selnotro.atwork.modules.app.activity.MyAppsActivity
import com.selnotro.atwork.modules.app.manager.AppManager
import com.selnotro.atwork.modules.app.service.queryApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppScreensTest {

    @get:Rule
    val backend = BackendRule()

    private val context get() = backend.context

    @Before
    fun seed() = backend.seedOrgsAndApps()

    @Test
    fun searchScreenKeepsTheTwentyNewestTagsAndShowsTheCurrentOrgsMatches() {
        // Fetches app a1 from the server first, so that its bundles are stored locally before the
        // screen searches them.
        runBlocking { AppManager.getInstance().queryApp(context, "a1", "org1", true).first() }
        // Twenty old tags fill the history to its cap before the screen opens.
        PersonalShareInfo.getInstance().setAppSearchHistoryList(context, ArrayList((1..20).map { "old$it" }))
        val activity = Robolectric.buildActivity(AppSearchActivity::class.java).setup().get()
        val history = activity.findViewById<LinearLayout>(R.id.ll_search_history)
        fun tags() = history.children.map { (it as TextView).text.toString() }.toList()
        val search = activity.findViewById<EditText>(R.id.et_search)

        // Searching for an existing tag moves it to the front instead of adding a duplicate.
        search.setText("old5")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { tags().firstOrNull() == "old5" }
        // A new tag goes to the front, and the oldest one, old20, is pushed out to keep twenty.
        search.setText("Mail")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { tags().firstOrNull() == "Mail" && activity.findViewById<TextView>(R.id.tv_search_result).text.isNotEmpty() }

        // Worked order: old5 moved to the front, then Mail went in front of it, followed by old1
        // to old4 and old6 to old19; old20 has dropped off.
        assertEquals(listOf("Mail", "old5", "old1", "old2", "old3", "old4") + (6..19).map { "old$it" }, tags())
        // Both of Mail's bundles match, and the result text lists the bundle names one per line.
        assertEquals("Mail inbox\nMail compose", activity.findViewById<TextView>(R.id.tv_search_result).text.toString())
        // The keyword log is sent in the background, so the test waits for it before reading its
        // org_id.
        waitUntil { backend.server.appLogs.any { it.second.get("keyword").asString == "Mail" } }
        assertEquals("org1", backend.server.appLogs.first { it.second.get("keyword").asString == "Mail" }.second.get("org_id").asString)

        // A long press on the first tag, Mail, removes it, and the tags on screen must then equal
        // the stored history.
        history.getChildAt(0).performLongClick()
        waitUntil { tags().firstOrNull() == "old5" }
        assertEquals(tags(), PersonalShareInfo.getInstance().getAppSearchHistoryList(context))
    }

    @Test
    fun myAppsScreenSyncsTheUsersAppOrderAndTheNewApps() {
        // The server's order for user u1 in org1 is b2 then b1, the reverse of the seeded bundle
        // order.
        backend.server.myApps["u1/org1"] = mutableListOf("b2", "b1")
        val activity = Robolectric.buildActivity(MyAppsActivity::class.java).setup().get()

        waitUntil { activity.findViewById<TextView>(R.id.tv_my_apps).text.toString() == "b2\nb1" }
        val prefs = context.getSharedPreferences("org_personal_share_info", Context.MODE_PRIVATE)
        // In the seed only b2 is marked isNew, so only b2 is stored as new for org1; org2 has no
        // apps and gets no key.
        assertEquals("[\"b2\"]", prefs.getString("new_app_bundle_id_sort_org1", null))
        assertTrue(prefs.getBoolean("custom_app_sort_user_set", false))
        assertFalse(prefs.contains("new_app_bundle_id_sort_org2"))
    }
}
