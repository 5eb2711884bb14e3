/*
 * Robolectric tests of the three screens a file's menu opens: forwarding to a chat, saving to the
 * doc center, and sharing a link. Each runs against the fake backend and is checked by what the
 * server recorded. The screens finish their work asynchronously, so each test polls with waitUntil
 * before reading the result.
 */
package com.selnotro.atwork.modules.file

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import backend.BackendRule
import backend.Chat
import backend.chats
import backend.docs
import backend.shares
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.dropbox.Dropbox
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.TransferMessageMode
import com.velbevan.workplus.module.docs_center.activity.DocOpsActivity
import com.velbevan.workplus.module.file_share.FileShareAction
import com.velbevan.workplus.module.file_share.activity.FileShareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The screens that the file screen's "more" menu opens, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class FileMenuScreensTest {

    @get:Rule
    val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * A real file in the app's external files dir, wrapped as a chat file message. The initializer
     * runs for each test instance, so each test writes the file anew.
     */
    private val message = FileTransferChatMessage.getFileTransferChatMessageFromPath(
        File(app.getExternalFilesDir(null), "report.txt").apply { writeText("quarterly report") }.path)

    @Before
    fun login() = backend.login("u1", "token1")

    /**
     * Idles the main looper every 10 ms until condition holds, so callbacks posted by background
     * work get to run. After 10 seconds the assert fails the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun transferListsTheUsersChatsAndSendsTheFileToThePickedOne() {
        // Only c1 has u1 as a member, so the list shows Team and not Others.
        backend.server.chats["c1"] = Chat("Team", setOf("u1"))
        backend.server.chats["c2"] = Chat("Others", setOf("u2"))
        val intent = TransferMessageActivity.getIntent(app, TransferMessageControlAction().apply {
            sendMessageList = listOf(message)
            sendMode = TransferMessageMode.FORWARD
        })
        val activity = Robolectric.buildActivity(TransferMessageActivity::class.java, intent).setup().get()
        val sessions = activity.findViewById<ListView>(R.id.lv_sessions)
        // The adapter is not there until the sessions have loaded, so its presence marks the list
        // as ready.
        waitUntil { sessions.adapter != null }
        assertEquals(listOf("Team"), (0 until sessions.adapter.count).map { sessions.adapter.getItem(it) })

        sessions.performItemClick(null, 0, 0)
        // Picking the chat sends the file and finishes the screen. The server then holds one
        // message, marked forwarded under the FORWARD mode.
        waitUntil { activity.isFinishing }

        val sent = backend.server.chats["c1"]!!.messages.single()
        assertEquals("report.txt", sent.get("name").asString)
        assertEquals("u1", sent.get("from").asString)
        assertTrue(sent.get("forwarded").asBoolean)
    }

    @Test
    fun docOpsSavesTheFileToTheUsersDocCenter() {
        DocOpsActivity.startActivity(app, message, DocOpsActivity.OPS_SAVE)
        // startActivity was given the application, so the started intent is read from the
        // application's shadow.
        val activity = Robolectric.buildActivity(DocOpsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("report.txt", activity.findViewById<TextView>(R.id.tv_file_name).text.toString())

        activity.findViewById<TextView>(R.id.tv_save).performClick()
        waitUntil { activity.isFinishing }

        assertEquals("report.txt", backend.server.docs["u1"]!!.single().get("name").asString)
    }

    @Test
    fun fileShareSharesTheFileAndShowsItsLink() {
        FileShareActivity.startActivity(app, FileShareAction().apply {
            opsId = "u1"
            type = "file_id"
            sourceType = Dropbox.SourceType.User
            fileId = "media-1"
        })
        val activity = Robolectric.buildActivity(FileShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val link = activity.findViewById<TextView>(R.id.tv_share_link)
        // The link appears once the share request returns, and it must equal the url the server
        // stored for the single share.
        waitUntil { link.text.isNotEmpty() }

        val share = backend.server.shares.values.single()
        assertEquals("media-1", share.get("file_id").asString)
        assertEquals("User", share.get("source_type").asString)
        assertEquals(share.get("url").asString, link.text.toString())
    }
}
