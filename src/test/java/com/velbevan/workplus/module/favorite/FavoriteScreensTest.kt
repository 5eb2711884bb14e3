/*
 * Runs the favorite screens against a fake backend. seed logs in u1 and stores three favorites: f1
 * (a reply quoting text), f2 (text) and f3 (a file), dated 1000 to 3000. Most tests open
 * FavoriteActivity, wait until the fragment's allList holds the favorites, and then drive clicks,
 * the long-press popup, dialogs and broadcasts. They check both what the screen shows and the
 * server's stored list. The remaining tests cover the search screen, FavoriteManager's remote
 * paging and refresh time, and the reference detail screen.
 */
package com.velbevan.workplus.module.favorite

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendRule
import backend.favoriteLimit
import backend.favoritesOf
import com.bluewhale.windtalk.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.reference.ReferenceMessage
import com.selnotro.atwork.infrastructure.shared.FavoriteShareInfo
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.manager.FavoriteManager
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.velbevan.workplus.module.favorite.activity.FavoriteActivity
import com.velbevan.workplus.module.favorite.activity.FavoriteReferenceDetailActivity
import com.velbevan.workplus.module.favorite.activity.FavoriteSearchDetailActivity
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceAnnoFileDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceDetailBasicView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceTextDetailView
import com.velbevan.workplus.module.favorite.fragment.FavoriteFragment
import com.w6s.model.favorite.Favorite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class FavoriteScreensTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * A REFERENCE message whose quoted message is TEXT. It is used for f1 and in the detail test.
     */
    private val quoteText = """{"type":"REFERENCE","text":"See this","referencingMessage":{"type":"TEXT","text":"Quarterly report is due"}}"""

    /**
     * A REFERENCE message quoting an ANNO_FILE of 2048 bytes with a content line.
     */
    private val quoteAnnoFile = """{"type":"REFERENCE","text":"Read it","referencingMessage":{"type":"ANNO_FILE","name":"plan.pdf","size":2048,"content":"draft"}}"""

    @Before
    fun seed() {
        backend.login("u1", "t1")
        backend.server.favoritesOf("u1").addAll(listOf(
            favoriteJson("f1", 1000, quoteText),
            favoriteJson("f2", 2000, """{"type":"TEXT","text":"Lunch at noon"}"""),
            favoriteJson("f3", 3000, """{"type":"FILE","name":"budget.xls","size":100}""")
        ))
    }

    /**
     * The message string is parsed into a JSON tree, so it is stored as a nested object and not as
     * a string.
     */
    private fun favoriteJson(id: String, date: Long, message: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("source", "Ann")
        addProperty("date", date)
        add("tags", JsonParser.parseString("[]"))
        add("message", JsonParser.parseString(message))
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms. check() throws
     * IllegalStateException("timed out") on expiry.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private class Screen(val activity: FavoriteActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_single_fragment) as FavoriteFragment
        val list: ListView = activity.findViewById(R.id.lv_favorite_list)
        val title: TextView = activity.findViewById(R.id.title_bar_common_title)
        /**
         * The ids in the fragment's full list, in display order.
         */
        fun ids() = fragment.allList.map { it.favoriteId }
    }

    private fun openList(): Screen {
        val screen = Screen(Robolectric.buildActivity(FavoriteActivity::class.java).setup().get())
        waitUntil { screen.ids().size == 3 }
        return screen
    }

    private fun longPressAndChoose(screen: Screen, position: Int, item: String) {
        // Calls the listener directly with a null view, as a long press on that adapter position
        // would.
        screen.list.onItemLongClickListener.onItemLongClick(screen.list, null, position, 0)
        val popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The popup must offer exactly these three labels in this order. The chosen one is clicked
        // by its index.
        assertEquals(listOf("Forward", "Select several", "Delete"), popup.items.map { it.toString() })
        popup.clickOnItem(popup.items.indexOfFirst { it == item })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listShowsTheServersFavoritesNewestFirstWithTheUsageAndOpensAReplysDetail() {
        // Sets a quota of 1000 bytes, used in the footer arithmetic below.
        backend.server.favoriteLimit = 1000
        val screen = openList()
        // Newest first by date: f3 (3000), f2, f1.
        assertEquals(listOf("f3", "f2", "f1"), screen.ids())
        // Position 2 shows f2, the second favorite, so adapter position 0 is a header row.
        assertEquals("Lunch at noon", (screen.list.adapter.getView(2, null, screen.list).findViewById<TextView>(R.id.tv_favorite_content)).text.toString())

        // Usage is the byte length of each stored message's JSON text, summed. The footer shows
        // that figure and 1000 minus it.
        val used = backend.server.favoritesOf("u1").sumOf { it.get("message").toString().toByteArray().size.toLong() }
        val footer = screen.list.adapter.getView(screen.list.adapter.count - 1, null, screen.list) as TextView
        val app = screen.activity
        waitUntil { footer.text.toString() == "${Formatter.formatShortFileSize(app, used)} used, ${Formatter.formatShortFileSize(app, 1000 - used)} left" }

        // f2 is plain text and opens nothing.
        screen.list.performItemClick(null, 2, 0)
        assertNull(shadowOf(screen.activity).nextStartedActivity)
        // Position 3 is f1, a reply, which opens the reference detail with the Favorite as a
        // parcelable.
        screen.list.performItemClick(null, 3, 0)
        val detail = shadowOf(screen.activity).nextStartedActivity
        assertEquals(FavoriteReferenceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("f1", detail.getParcelableExtra<Favorite>("ARGUMENT_FAVORITE")!!.favoriteId)
    }

    @Test
    fun longPressDeleteAsksThenDeletesOnTheServerAndInTheList() {
        val screen = openList()
        longPressAndChoose(screen, 2, "Delete")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { screen.ids() == listOf("f3", "f1") }
        // The server keeps its stored order (f1, f3), while the screen lists newest first.
        assertEquals(listOf("f1", "f3"), backend.server.favoritesOf("u1").map { it.get("id").asString })
    }

    @Test
    fun deletingTheLastFavoriteEmptiesTheListAndShowsTheEmptyView() {
        backend.server.favoritesOf("u1").removeIf { it.get("id").asString != "f2" }
        val screen = Screen(Robolectric.buildActivity(FavoriteActivity::class.java).setup().get())
        waitUntil { screen.ids() == listOf("f2") }
        // Position 1 is the only favorite, just below the header.
        longPressAndChoose(screen, 1, "Delete")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { screen.ids().isEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.activity.findViewById<View>(R.id.layout_no_favorite).visibility)
        // The list was told: it holds the header and the footer alone.
        assertEquals(0, (screen.list.adapter as HeaderViewListAdapter).wrappedAdapter.count)
        // The header and the footer.
        assertEquals(2, screen.list.count)
    }

    @Test
    fun selectModeForwardsTheSelectedMessagesAndARefreshOrBackLeavesItBeforeBackCloses() {
        val screen = openList()
        // With the header, position 1 is f3, the newest.
        longPressAndChoose(screen, 1, "Select several")
        assertTrue(screen.fragment.isSelectMode)
        assertEquals(View.VISIBLE, screen.activity.findViewById<View>(R.id.batch_opt_layout).visibility)

        // Without the header, rows map straight to the list.
        screen.list.performItemClick(null, 0, 0)
        screen.list.performItemClick(null, 2, 0)
        // The title counts the selected rows, here f3 and f1.
        assertEquals("2 selected", screen.title.text.toString())
        screen.activity.findViewById<View>(R.id.share_favorites).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val forward = shadowOf(screen.activity).nextStartedActivity
        assertEquals(TransferMessageActivity::class.java.name, forward.component!!.className)
        val messages = (forward.getSerializableExtra("DATA_TRANSFER_MESSAGE_CONTROL_ACTION") as TransferMessageControlAction).sendMessageList!!
        // Forwarded messages follow list order: f3's file first, then f1's reply.
        assertEquals("budget.xls", (messages[0] as FileTransferChatMessage).name)
        assertEquals("See this", (messages[1] as ReferenceMessage).text)
        assertFalse(screen.fragment.isSelectMode)

        longPressAndChoose(screen, 1, "Select several")
        // A refresh broadcast also leaves select mode.
        LocalBroadcastManager.getInstance(backend.context).sendBroadcast(Intent("ACTION_REFRESH_FAVORITE_LIST"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.fragment.isSelectMode)

        longPressAndChoose(screen, 1, "Select several")
        // The first back only leaves select mode and restores the title. The second back finishes.
        screen.activity.onBackPressed()
        assertFalse(screen.fragment.isSelectMode)
        assertEquals("Favorites", screen.title.text.toString())
        assertFalse(screen.activity.isFinishing)
        screen.activity.onBackPressed()
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    fun searchFindsFavoritesByTheWordsTheyShow() {
        val screen = openList()
        screen.activity.findViewById<View>(R.id.title_bar_common_right_img).performClick()
        val intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(FavoriteSearchDetailActivity::class.java.name, intent.component!!.className)
        // Starts the search screen from the exact intent the list fired.
        val search = Robolectric.buildActivity(FavoriteSearchDetailActivity::class.java, intent).setup().get()
        val results = search.findViewById<ListView>(R.id.lv_search_result)

        // Only f1 matches, through its quoted text "Quarterly report is due", so the match ignores
        // case and searches the quoted message.
        search.findViewById<EditText>(R.id.et_search).setText("quarterly")
        waitUntil { results.adapter.count == 1 }
        results.performItemClick(null, 0, 0)
        assertEquals("f1", shadowOf(search).nextStartedActivity.getParcelableExtra<Favorite>("ARGUMENT_FAVORITE")!!.favoriteId)
    }

    @Test
    fun remoteFetchPagesThroughTheNewFavoritesAndNextTimeAsksOnlyForNewerOnes() {
        val app = backend.context
        val server = backend.server.favoritesOf("u1")
        // Adds f4 to f150, dated 4000 to 150000, for 150 favorites in all.
        server.addAll((4..150).map { favoriteJson("f$it", it * 1000L, """{"type":"TEXT","text":"n$it"}""") })
        var local: List<Favorite>? = null
        // Stores the message's obj as the result. Returning true marks the message handled.
        val handler = Handler(Looper.getMainLooper()) { local = it.obj as List<Favorite>; true }
        fun fetch() {
            local = null
            // Asks from offset 0 with 100 as the size argument, passing the stored refresh time.
            // All 150 come back, more than one batch of 100.
            FavoriteManager.getInstance().getFavoritesRemote(app, 0, 100, FavoriteShareInfo.getInstance().getFavRefreshTime(app), ArrayList(), handler)
            waitUntil { local != null }
        }

        fetch()
        assertEquals(150, local!!.size)
        // The refresh time becomes the newest favorite's date, 150 × 1000.
        assertEquals(150_000L, FavoriteShareInfo.getInstance().getFavRefreshTime(app))

        server.removeIf { it.get("id").asString == "f5" }
        server.add(favoriteJson("f151", 151_000, """{"type":"TEXT","text":"n151"}"""))
        fetch()
        // Only newer favorites are asked for, so f151 is added to the 150 held before and f5's
        // removal does not show: 151.
        assertEquals(151, local!!.size)
        assertEquals("f151", local!![0].favoriteId)
    }

    private fun openDetail(favorite: Favorite): FavoriteReferenceDetailActivity =
        Robolectric.buildActivity(FavoriteReferenceDetailActivity::class.java, FavoriteReferenceDetailActivity.getIntent(backend.context, favorite)).setup().get()

    @Test
    fun referenceDetailShowsTheQuotedMessageInItsKindsViewAndBackCloses() {
        val text = openDetail(Favorite("f1", "Ann", 1000, listOf("work"), quoteText))
        // The detail screen puts its kind-specific view as the first child of fl_carrier.
        val textView = text.findViewById<FrameLayout>(R.id.fl_carrier).getChildAt(0) as FavoriteReferenceDetailBasicView
        assertTrue(textView is FavoriteReferenceTextDetailView)
        assertEquals("See this", textView.tvReply.text.toString())
        assertEquals("Quarterly report is due", textView.tvReferencing.text.toString())
        assertEquals("Detail", text.findViewById<TextView>(R.id.title_bar_common_title).text.toString())
        assertEquals("From Ann", text.findViewById<TextView>(R.id.favorite_srouce).text.toString())
        // The expected date uses the app's own pattern, so it follows the host's locale and time
        // zone.
        assertEquals(SimpleDateFormat(TimeUtil.getTimeFormat3(text)).format(1000L), text.findViewById<TextView>(R.id.favorite_date).text.toString())
        // f1 has a tag ("work"), so the tag icon shows. The untagged f4 below hides it.
        assertEquals(View.VISIBLE, text.findViewById<View>(R.id.favorite_tag_icon).visibility)

        val file = openDetail(Favorite("f4", "Bob", 2000, emptyList(), quoteAnnoFile))
        val fileView = file.findViewById<FrameLayout>(R.id.fl_carrier).getChildAt(0) as FavoriteReferenceDetailBasicView
        assertTrue(fileView is FavoriteReferenceAnnoFileDetailView)
        // Shows the file name, the formatted 2048 bytes and the content line.
        assertEquals("[File] plan.pdf (${Formatter.formatShortFileSize(file, 2048)})\ndraft", fileView.tvReferencing.text.toString())
        assertEquals(View.GONE, file.findViewById<View>(R.id.favorite_tag_icon).visibility)

        file.findViewById<View>(R.id.title_bar_common_back).performClick()
        assertTrue(file.isFinishing)
    }
}

