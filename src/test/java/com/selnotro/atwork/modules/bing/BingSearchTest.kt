/*
 * Tests Bing search. A keyword typed into the search screen fills a pager: page 0 mixes a sender
 * section and a message section, page 1 lists senders and page 2 lists messages. The Before hook
 * stores four Bings from one sender whose content contains "dev", and one from a second sender
 * whose name, not content, contains it. Searching "DEV" therefore shows that matching ignores case
 * and also covers sender names. Rows are clicked through allPage, which finds the pager child
 * currently showing page 0.
 */
package com.selnotro.atwork.modules.bing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bluewhale.windtalk.R
import com.google.android.material.tabs.TabLayout
import com.selnotro.atwork.infrastructure.model.bing.BingRoom
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem
import com.selnotro.atwork.modules.bing.activity.BingDetailActivityV2
import com.selnotro.atwork.modules.bing.activity.BingMessageListActivity
import com.selnotro.atwork.modules.bing.activity.BingSearchActivity
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import com.selnotro.atwork.modules.contact.adapter.BingSearchResultPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class BingSearchTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Devi sent four Bings that hold "dev", Devon one that doesn't. */
    @Before
    fun saveBings() {
        val store = BingDaoService.getInstance()
        listOf("dev build broke", "dev server down", "devops sync", "dev review").forEachIndexed { i, content ->
            store.saveBing(app, BingRoom("d1-$i", content, 10L + i, false, emptyList(), "u1", "Devi"))
        }
        // This Bing's content has no "dev", so it appears only through its sender's name.
        store.saveBing(app, BingRoom("d2-0", "Lunch at noon", 100L, false, emptyList(), "u2", "Devon"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    private fun search(key: String): Activity {
        val activity = Robolectric.buildActivity(BingSearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_bing_search_key).setText(key)
        // Idles so the search triggered by the text change has run before anything is checked.
        idle()
        return activity
    }

    private fun pager(activity: Activity) = activity.findViewById<ViewPager>(R.id.vp_bing_search)

    /** The shown page that holds the "all" list. */
    private fun allPage(activity: Activity): RecyclerView {
        val pager = pager(activity)
        // The pager keeps several pages as children in no fixed order, so the page 0 list is found
        // by matching its item count. This works only while no other page has the same count; here
        // the counts are 8, 2 and 4.
        val size = (pager.adapter as BingSearchResultPagerAdapter).getSearchResultList(0).size
        return (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { it.adapter!!.itemCount == size }
    }

    private fun clickRow(activity: Activity, position: Int) {
        allPage(activity).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun searchOverBingsFromTwoSendersShowsTheTabsAndTheAllList() {
        val activity = search("DEV")
        val tabs = activity.findViewById<TabLayout>(R.id.tl_bing_search)
        val adapter = pager(activity).adapter as BingSearchResultPagerAdapter

        assertEquals(
            listOf("All", "Senders", "Bing messages"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_custom).text.toString() }
        )
        // Page 0 holds a senders header, both senders, a messages header, only the three newest
        // messages and a "More" row, eight rows in all. The full four messages sit on page 2.
        assertEquals(
            listOf("Senders", "Devon", "Devi", "Bing messages", "dev review", "devops sync", "dev server down", "More Bing messages"),
            adapter.getSearchResultList(0).map { it.title }
        )
        assertEquals(8, allPage(activity).adapter!!.itemCount)
        assertEquals(listOf("Devon", "Devi"), adapter.getSearchResultList(1).map { it.title })
        assertEquals(4, adapter.getSearchResultList(2).size)
    }

    @Test
    fun aMoreRowOpensItsTabAndABingRowItsDetail() {
        val activity = search("dev")

        // Row 7 is the "More" row, and clicking it switches the pager to the messages tab at index
        // 2.
        clickRow(activity, 7)
        assertEquals(2, pager(activity).currentItem)

        // Goes back to page 0 before the next click. Row 4 is the first message, "dev review",
        // which is d1-3.
        pager(activity).currentItem = 0
        idle()
        clickRow(activity, 4)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BingDetailActivityV2::class.java.name, intent.component!!.className)
        assertEquals("d1-3", intent.getStringExtra("DATA_BING_ROOM_ID"))
    }

    @Test
    fun aSenderRowListsThatSendersBingsAndEachOpensItsDetail() {
        val activity = search("dev")
        // Row 2 is the second sender row. It opens a list screen titled with that sender's name
        // and showing all four of their Bings, newest first.
        clickRow(activity, 2)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BingMessageListActivity::class.java.name, intent.component!!.className)

        val list = Robolectric.buildActivity(BingMessageListActivity::class.java, intent).setup().get()
        val listView = list.findViewById<ListView>(R.id.search_list_view)
        assertEquals("Bings from Devi", list.findViewById<TextView>(R.id.title_bar_common_title).text.toString())
        assertEquals(
            listOf("dev review", "devops sync", "dev server down", "dev build broke"),
            (0 until listView.count).map { (listView.getItemAtPosition(it) as SearchBingItem).content }
        )

        // Position 1 is the second newest, "devops sync", stored as d1-2.
        listView.performItemClick(null, 1, 1)
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(BingDetailActivityV2::class.java.name, detail.component!!.className)
        assertEquals("d1-2", detail.getStringExtra("DATA_BING_ROOM_ID"))
    }

    @Test
    fun aSenderListWithAnEmptyIdShowsNothing() {
        // With an empty sender id, the screen leaves the title blank and sets no adapter, even
        // though a name is supplied.
        val intent = Intent(app, BingMessageListActivity::class.java)
            .putExtra("BING_CONTACT_SEARCH_ID", "")
            .putExtra("BING_CONTACT_SEARCH_NAME", "Devi")
        val list = Robolectric.buildActivity(BingMessageListActivity::class.java, intent).setup().get()

        assertEquals("", list.findViewById<TextView>(R.id.title_bar_common_title).text.toString())
        assertNull(list.findViewById<ListView>(R.id.search_list_view).adapter)
    }
}
