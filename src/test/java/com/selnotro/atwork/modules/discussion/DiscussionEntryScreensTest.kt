package com.selnotro.atwork.modules.discussion

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendApp
import backend.BackendBundle
import backend.BackendRule
import backend.discussion
import backend.orgAppList
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate
import com.selnotro.atwork.infrastructure.utils.ScreenUtils
import com.selnotro.atwork.modules.app.waitUntil
import com.selnotro.atwork.modules.discussion.activity.DiscussionAddOrModifyAppEntryActivity
import com.selnotro.atwork.modules.discussion.activity.DiscussionAddOrModifyCustomEntryActivity
import com.selnotro.atwork.modules.discussion.activity.DiscussionFeatureSelectAppActivity
import com.selnotro.atwork.modules.discussion.component.DiscussionNoteItem
import com.selnotro.atwork.modules.discussion.component.DiscussionTemplateItemView
import com.selnotro.atwork.modules.discussion.component.DiscussionTodoAnalyseItem
import com.selnotro.atwork.modules.discussion.component.DiscussionTodoFeaturePopup
import com.selnotro.atwork.modules.image.activity.MediaSelectActivity
import com.velbevan.workplus.ui.component.W6sSwitchView
import com.w6s.model.discussion.DiscussionNoteItemContent
import com.w6s.model.discussion.DiscussionNoteParticipant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/**
 * The Robolectric runner supplies Android framework classes on the JVM, so activities and views
 * can be built without a device.
 */
@RunWith(RobolectricTestRunner::class)
class DiscussionEntryScreensTest {

    /**
     * Kotlin needs the get: target because JUnit only accepts a rule exposed as a public getter or
     * field. A new test instance, and so a new rule, is made for every test.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * This is a getter rather than a stored value, so the context is read from the rule each time
     * it is used during a test, not when the test object is constructed.
     */
    private val context get() = backend.context

    /**
     * This is the live feature list the fake server holds for discussion d1, so assertions see
     * whatever the screens saved. The !! fails the test if d1 was never seeded.
     */
    private val serverFeatures get() = backend.server.discussion.discussions["d1"]!!.features

    @Test
    fun anAppEntryIsPickedAmongTheOnlyOrgsAppsFetchedOnAFreshStartAndAdded() {
        // Clearing mOrgCode leaves the discussion with no organization of its own. The only
        // organization known is then the org1 row kept just below, and the picker is expected to
        // offer its apps.
        val discussion = backend.seedDiscussion().apply { mOrgCode = null }
        // One app, a1, with a single bundle, b1. After picking, the bundle's name is what the
        // screen shows, and b1 becomes the saved feature id.
        backend.server.orgAppList += BackendApp("org1", "a1", "Mail", listOf(BackendBundle("b1", "Mail inbox")))
        backend.keepRow("organization", "org_code" to "org1", "json" to """{"org_code":"org1","name":"Org One"}""")
        val activity = Robolectric.buildActivity(DiscussionAddOrModifyAppEntryActivity::class.java,
            DiscussionAddOrModifyAppEntryActivity.getIntent(context, discussion)).setup().get()
        val save = activity.findViewById<TextView>(R.id.title_bar_common_right_text)
        // Save starts disabled because no app has been chosen yet.
        assertFalse(save.isEnabled)

        activity.findViewById<View>(R.id.clSelectApp).performClick()
        // Robolectric records a started activity instead of launching it. The picker is therefore
        // built by hand from the captured intent.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DiscussionFeatureSelectAppActivity::class.java, pick.intent).setup().get()
        // The picker fills its list asynchronously after fetching apps, so clicking before the
        // adapter exists would hit an empty list.
        waitUntil { picker.findViewById<ListView>(R.id.lv_apps).adapter != null }
        shadowOf(picker.findViewById<ListView>(R.id.lv_apps)).performItemClick(0)
        // This passes the picker's result intent back to the entry screen under the original
        // request, just as the framework would deliver it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("Mail inbox", activity.findViewById<TextView>(R.id.tvAppName).text.toString())
        save.performClick()

        // Saving goes to the server asynchronously, and the screen finishes only after that
        // succeeds. Waiting for isFinishing makes the server assertions below reliable.
        waitUntil { activity.isFinishing }
        val added = serverFeatures.single()
        assertEquals("b1", added.get("id").asString)
        assertEquals("org1", added.getAsJsonObject("definitions").get("org_code").asString)
        // A new app entry is saved with both layouts. The next test shows that "1" matches the
        // quick-entry-bar switch and "2" the discussion-details switch, so both displays are on by
        // default.
        assertEquals("[\"1\",\"2\"]", added.get("layouts").toString())
        assertEquals("Added", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAppEntryIsEditedWithItsDisplaySwitches() {
        val discussion = backend.seedDiscussion()
        // The existing feature must already be on the server so the modify request has a row to
        // update. The DiscussionFeature passed to the screen mirrors it.
        serverFeatures += com.google.gson.JsonParser.parseString("""{"id":"b1","name":"Mail","feature":"App","layouts":["1"]}""").asJsonObject
        val feature = DiscussionFeature("b1", "Mail", feature = "App", layouts = listOf("1"))
        val activity = Robolectric.buildActivity(DiscussionAddOrModifyAppEntryActivity::class.java,
            DiscussionAddOrModifyAppEntryActivity.getIntent(context, discussion, feature)).setup().get()
        val quickBar = activity.findViewById<W6sSwitchView>(R.id.swSessionQuickEntryBarDisplay)
        val details = activity.findViewById<W6sSwitchView>(R.id.swSessionDiscussionDisplay)
        assertEquals("Edit app entry", activity.findViewById<TextView>(R.id.title_bar_common_title).text.toString())
        // Layouts ["1"] map to quick bar on and details off.
        assertTrue(quickBar.isChecked && !details.isChecked)

        // Flipping both switches turns the quick bar off and details on, so the saved layouts
        // become ["2"], as asserted below.
        quickBar.performClick()
        details.performClick()
        activity.findViewById<View>(R.id.title_bar_common_right_text).performClick()

        waitUntil { activity.isFinishing }
        assertEquals("[\"2\"]", serverFeatures.single().get("layouts").toString())
        assertEquals("Modified", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCustomEntryNeedsAnUploadedIconAndALegalUrl() {
        val discussion = backend.seedDiscussion()
        val activity = Robolectric.buildActivity(DiscussionAddOrModifyCustomEntryActivity::class.java,
            DiscussionAddOrModifyCustomEntryActivity.getIntent(context, discussion)).setup().get()
        val save = activity.findViewById<TextView>(R.id.title_bar_common_right_text)
        val name = activity.findViewById<EditText>(R.id.etName)
        // The name field caps input at 50 characters, so 60 typed characters are cut to 50.
        name.setText("x".repeat(60))
        assertEquals(50, name.text.length)
        name.setText("Docs")
        // The URL contains a space. Save still stays disabled here, because no icon has been
        // uploaded yet.
        activity.findViewById<EditText>(R.id.etUrl).setText("docs example")
        assertFalse(save.isEnabled)

        activity.findViewById<View>(R.id.ivIconAdd).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java, pick.intent).setup().get()
        // Three arbitrary bytes stand in for the icon file. Only the upload is checked, not the
        // image itself.
        val icon = File(context.cacheDir, "icon.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        picker.findViewById<EditText>(R.id.et_media_path).setText(icon.path)
        picker.findViewById<View>(R.id.tv_media_select_ok).performClick()
        shadowOf(activity).receiveResult(pick.intent, 272, shadowOf(picker).resultIntent)
        // Save becomes enabled only after the picked icon has finished uploading.
        waitUntil { save.isEnabled }
        // The upload left exactly one media on the fake server. Its key is the id the entry must
        // store as its icon.
        val mediaId = backend.server.discussion.medias.keys.single()
        assertArrayEquals(byteArrayOf(1, 2, 3), backend.server.discussion.medias[mediaId])

        save.performClick()
        // An illegal URL is rejected on the device with a toast. The server feature list stays
        // empty, showing no request was sent.
        assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast())
        assertTrue(serverFeatures.isEmpty())
        activity.findViewById<EditText>(R.id.etUrl).setText("https://docs.example/home")
        save.performClick()

        waitUntil { activity.isFinishing }
        val added = serverFeatures.single()
        // The saved JSON carries the typed name, the "Custom" feature type and the uploaded media
        // id as the icon.
        assertEquals(listOf("Docs", "Custom", mediaId), listOf("name", "feature", "icon").map { added.get(it).asString })
        assertEquals("https://docs.example/home", added.getAsJsonObject("definitions").get("url").asString)
    }

    @Test
    fun aTemplatesUploadedCoverShowsOnItsCardAndAMissingOneTheFailureImage() {
        backend.login("u1", "t1")
        // Real PNG bytes for a 3x2 image are encoded on the JVM with ImageIO and stored as media
        // m1, so the card has something decodable to download.
        backend.server.discussion.medias["m1"] = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val card = DiscussionTemplateItemView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val cover = card.findViewById<ImageView>(R.id.ivTemplateCover)
        card.refreshItem(DiscussionTemplate("t1", "Project", icon = "m1"))
        // A bitmap 3 pixels wide proves the downloaded m1 image, not a placeholder, is what the
        // cover shows.
        waitUntil { (cover.drawable as? BitmapDrawable)?.bitmap?.width == 3 }
        card.refreshItem(DiscussionTemplate("t2", "Other", icon = "m2"))
        // Media m2 does not exist on the server, so the load fails and the cover falls back to the
        // fail_cover_square_size resource.
        waitUntil { shadowOf(cover.drawable).createdFromResId == R.mipmap.fail_cover_square_size }
    }

    @Test
    fun noteRowsTemplateCardsAndTheEntryPopupShowTheirData() {
        backend.login("u1", "t1")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Participant u1 is the logged-in user, so this row counts as the viewer's own. The last
        // argument is its item number.
        val mine = DiscussionNoteItem(activity, DiscussionNoteItemContent(DiscussionNoteParticipant("u1"), "mine"), 3)
        val theirs = DiscussionNoteItem(activity, DiscussionNoteItemContent(DiscussionNoteParticipant("u2"), "theirs"), 4)
        val example = DiscussionNoteItem(activity, DiscussionNoteItemContent(DiscussionNoteParticipant("u2"), null, true), 0)
        // Only the row belonging to the logged-in user is editable. Row u2 is disabled.
        assertTrue(mine.getEdItemTextView().isEnabled)
        assertFalse(theirs.getEdItemTextView().isEnabled)
        mine.getEdItemTextView().setText("x".repeat(400))
        // Typing 400 characters keeps 300, the item content limit.
        assertEquals(300, mine.getItemContent().length)
        example.setItemNum(5)
        // The example row shows the text "Example" instead of a number, even after setItemNum(5).
        assertEquals(listOf("3", "Example"), listOf(mine.getItemNum(), example.getItemNum()))
        assertEquals("Write your part like this", example.getEdItemTextView().hint.toString())

        val card = DiscussionTemplateItemView(activity)
        // A common no-template card shows fixed texts instead of template fields. Refreshing with
        // a real template then replaces them.
        card.refreshItem(DiscussionTemplate(isCommonNoTemplate = true))
        fun texts() = listOf(R.id.tvTemplateName, R.id.tvTemplateDesc).map { card.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Common group chat", "Up to 500 members, no template"), texts())
        card.refreshItem(DiscussionTemplate("t1", "Project", "For projects"))
        assertEquals(listOf("Project", "For projects"), texts())
        // The cards are screen width minus 32dp. For example, at density 1.5 the margins are (32 *
        // 1.5).toInt() = 48 px.
        val margins = (32 * context.resources.displayMetrics.density).toInt()
        assertEquals(ScreenUtils.getScreenWidth(activity) - margins, card.findViewById<View>(R.id.clRoot).layoutParams.width)
        assertEquals(ScreenUtils.getScreenWidth(activity) - margins, DiscussionTodoAnalyseItem(activity).findViewById<View>(R.id.clRoot).layoutParams.width)

        val feature = DiscussionFeature("t1")
        val done = mutableListOf<String>()
        // The callback records calls in order. onDelete also checks it receives the very feature
        // the popup was given.
        val callback = object : DiscussionTodoFeaturePopup.OnTodoFeaturePopupCallback {
            override fun onDelete(discussionFeature: DiscussionFeature) { assertSame(feature, discussionFeature); done += "delete" }
            override fun onRecall(discussionFeature: DiscussionFeature) { done += "recall" }
        }
        // Passing false hides both the recall item and the divider above it.
        val withoutRecall = DiscussionTodoFeaturePopup(activity, false, feature, callback)
        assertEquals(View.GONE, withoutRecall.contentView.findViewById<View>(R.id.tvRecall).visibility)
        assertEquals(View.GONE, withoutRecall.contentView.findViewById<View>(R.id.vDiver).visibility)
        withoutRecall.contentView.findViewById<View>(R.id.tvDelete).performClick()
        DiscussionTodoFeaturePopup(activity, true, feature, callback).contentView.findViewById<View>(R.id.tvRecall).performClick()
        // The delete click from the first popup comes before the recall click from the second,
        // giving this order.
        assertEquals(listOf("delete", "recall"), done)
    }
}
