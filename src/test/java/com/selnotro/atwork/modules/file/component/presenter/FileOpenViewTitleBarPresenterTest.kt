/*
 * Robolectric tests of FileOpenActivity's title bar: whether its more button shows, which items
 * its popup lists for each intent type and domain setting, and what each item does. Each test
 * builds the screen from an OpenFileAction around one real file and opens the popup through
 * showMenu. It then reads the result from started intents, dialogs, broadcasts, the file system or
 * the recent-file database. DomainSettingsManager is a shared instance, so the settings are reset
 * before each test and then changed by the tests between openings.
 */
package com.selnotro.atwork.modules.file.component.presenter

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.model.file.FileData
import com.selnotro.atwork.infrastructure.model.file.OpenFileAction
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.modules.file.activity.FileOpenActivity
import com.selnotro.atwork.modules.file.dao.RecentFileDbHelper
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.TransferMessageMode
import com.selnotro.atwork.utils.forgetFileProviderRoots
import com.velbevan.workplus.module.docs_center.activity.DocOpsActivity
import com.velbevan.workplus.ui.component.dialogFragment.AtworkAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileOpenViewTitleBarPresenterTest {

    private val app = RuntimeEnvironment.getApplication()

    private val settings = DomainSettingsManager.getInstance()

    private val file = File(app.getExternalFilesDir(null), "report.txt").apply { writeText("quarterly report") }

    /**
     * Sets every menu setting to a known value, since a change made by one test would otherwise
     * stay on the shared instance for the next.
     */
    @Before
    fun defaultSettings() {
        forgetFileProviderRoots()
        settings.chatFileTransferEnabled = true
        settings.volumeDisabled = false
        settings.emailEnabled = false
        settings.chatFileExternalOpenEnabled = true
        settings.chatFileExpiredEnabled = false
        settings.saveToDocCenterEnabled = true
    }

    /**
     * Opens the screen on the test file. intentType and the chat message are both optional, and
     * the tests pass null, 1, 2 or 3 as the type.
     */
    private fun open(intentType: Int?, message: FileTransferChatMessage? = null) = Robolectric.buildActivity(
        FileOpenActivity::class.java, FileOpenActivity.getIntent(app, OpenFileAction().apply {
            this.intentType = intentType
            fileData = FileData.fromPathWithLocalMediaIdLabel(file.path)
            fileTransferChatMessage = message
        })).setup().get()

    /**
     * Collects the TextViews under view depth first, so the menu items come in layout order.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps "more" and gives the items of the popup it shows. */
    private fun showMenu(activity: FileOpenActivity): List<TextView> {
        activity.ivMore().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is the window added last, so its TextViews are the menu items in the order
        // shown.
        return textViews(WindowManagerGlobal.getInstance().windowViews.last())
    }

    private fun tap(activity: FileOpenActivity, item: Int) {
        // Finds the item by its shown text, so the test follows the label strings rather than view
        // ids.
        showMenu(activity).first { it.text == app.getString(item) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun forwardedAction(activity: FileOpenActivity): TransferMessageControlAction {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TransferMessageActivity::class.java.name, intent.component!!.className)
        // The picker receives its TransferMessageControlAction as a Serializable extra under this
        // key.
        return intent.getSerializableExtra("DATA_TRANSFER_MESSAGE_CONTROL_ACTION") as TransferMessageControlAction
    }

    @Test
    fun fileDataListMenuFollowsTheDomainSettingsAndSendsWithExpiry() {
        // With the defaults, type 3 sets the detail title and lists all six items, attributes and
        // delete among them.
        val activity = open(3)
        assertEquals(app.getString(R.string.file_detail), activity.tvTitle().text.toString())
        assertEquals(View.VISIBLE, activity.ivMore().visibility)
        assertEquals(listOf(R.string.forwarding_item, R.string.save_to_doc_center, R.string.file_attr, R.string.delete,
            R.string.open_by_other_app, R.string.share_by_other_app).map(app::getString), showMenu(activity).map { it.text.toString() })

        // The expiry setting is turned on only after the menu was shown, yet it still applies to
        // the forward, so it is read at tap time. The sent message then carries an expiredTime
        // later than now, in SEND mode.
        settings.chatFileExpiredEnabled = true
        tap(activity, R.string.forwarding_item)
        val action = forwardedAction(activity)
        assertEquals(TransferMessageMode.SEND, action.sendMode)
        assertTrue((action.sendMessageList!!.single() as FileTransferChatMessage).expiredTime > System.currentTimeMillis())

        // With transfer and external open off, volume disabled and email on, a new screen of type
        // 3 lists only email, attributes and delete.
        settings.chatFileTransferEnabled = false
        settings.volumeDisabled = true
        settings.emailEnabled = true
        settings.chatFileExternalOpenEnabled = false
        assertEquals(listOf(R.string.send_email, R.string.file_attr, R.string.delete).map(app::getString),
            showMenu(open(3)).map { it.text.toString() })
    }

    @Test
    fun otherIntentTypesMenuForwardsAndHidesWhenExpiredOrEmpty() {
        // Without a type but with a chat message, the menu has no attributes or delete, and
        // forwarding uses FORWARD instead of SEND.
        val activity = open(null, FileTransferChatMessage.getFileTransferChatMessageFromPath(file.path))
        assertEquals(View.VISIBLE, activity.ivMore().visibility)
        assertEquals(listOf(R.string.forwarding_item, R.string.save_to_doc_center, R.string.open_by_other_app,
            R.string.share_by_other_app).map(app::getString), showMenu(activity).map { it.text.toString() })
        tap(activity, R.string.forwarding_item)
        assertEquals(TransferMessageMode.FORWARD, forwardedAction(activity).sendMode)

        // More is hidden in three cases: for type 2; for a message whose expiredTime of 1 lies far
        // before now; and, without a type, once transfer, doc center and external open are all
        // off.
        assertEquals(View.GONE, open(2).ivMore().visibility)
        val expired = FileTransferChatMessage.getFileTransferChatMessageFromPath(file.path).apply { expiredTime = 1 }
        assertEquals(View.GONE, open(1, expired).ivMore().visibility)
        settings.chatFileTransferEnabled = false
        settings.saveToDocCenterEnabled = false
        settings.chatFileExternalOpenEnabled = false
        assertEquals(View.GONE, open(null).ivMore().visibility)
    }

    @Test
    fun saveToDocCenterHandsOnTheOpenedFileWithoutAChatMessage() {
        // Opened with no chat message, save to doc center still starts DocOpsActivity, which stays
        // open and shows the file's name.
        val activity = open(null)
        tap(activity, R.string.save_to_doc_center)

        val ops = Robolectric.buildActivity(DocOpsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertFalse(ops.isFinishing)
        assertEquals("report.txt", ops.findViewById<TextView>(R.id.tv_file_name).text.toString())
    }

    @Test
    fun deleteAsksThenRemovesTheFileAndItsRecordAndClosesTheScreen() {
        // A download_file row for the file's media id and path, so the test can check that delete
        // removes it.
        val mediaId = FileData.fromPathWithLocalMediaIdLabel(file.path).mediaId
        RecentFileDbHelper(app).writableDatabase.use { it.execSQL("INSERT INTO download_file VALUES (?, ?)", arrayOf(mediaId, file.path)) }
        val refreshed = ArrayList<String>()
        // Records the actions of the two refresh broadcasts in the order they arrive.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshed.add(intent.action!!)
            }
        }, IntentFilter("REFRESH_DOWN_LOAD_FILE_LIST").apply { addAction("REFRESH_DOWN_LOAD_VIEW_PAGER") })
        val activity = open(3)

        tap(activity, R.string.delete)
        val dialog = ShadowDialog.getLatestDialog() as AtworkAlertDialog
        assertEquals(app.getString(R.string.delete_file_tip), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // tv_bright confirms the dialog. The delete then runs until the screen finishes, polled
        // here for up to 10 seconds.
        dialog.findViewById<TextView>(R.id.tv_bright).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(activity.isFinishing)
        assertFalse(file.exists())
        // The view pager refresh is sent before the file list refresh.
        assertEquals(listOf("REFRESH_DOWN_LOAD_VIEW_PAGER", "REFRESH_DOWN_LOAD_FILE_LIST"), refreshed)
        RecentFileDbHelper(app).readableDatabase.use { db ->
            db.rawQuery("SELECT COUNT(*) FROM download_file", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        }
    }

    @Test
    fun attributesShowTheFile() {
        tap(open(3), R.string.file_attr)

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val message = shadowOf(dialog).message.toString()
        assertTrue(message, message.contains("report.txt") && message.contains(file.path) && message.contains("*/*"))
    }

    @Test
    fun openAndShareHandTheFileToOtherApps() {
        val activity = open(3)
        tap(activity, R.string.open_by_other_app)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Open by other app sends ACTION_VIEW with a content uri of the app's file provider.
        assertEquals("com.bluewhale.windtalk.fileprovider", view.data!!.authority)

        tap(activity, R.string.share_by_other_app)
        // Share starts an intent whose EXTRA_INTENT is an ACTION_SEND carrying the same uri as its
        // stream.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(view.data, share.getParcelableExtra(Intent.EXTRA_STREAM))
    }
}
