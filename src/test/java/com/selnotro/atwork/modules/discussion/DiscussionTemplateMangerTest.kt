package com.selnotro.atwork.modules.discussion

import androidx.fragment.app.FragmentActivity
import backend.BackendApp
import backend.BackendBundle
import backend.BackendRule
import backend.discussion
import backend.orgAppList
import com.selnotro.atwork.api.sdk.discussion.requestJson.ModifyDiscussionTemplateRequest
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionDefinition
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionMemberTag
import com.selnotro.atwork.modules.app.manager.AppManager
import com.selnotro.atwork.modules.app.service.queryApp
import com.selnotro.atwork.modules.app.waitUntil
import com.selnotro.atwork.modules.discussion.manager.DiscussionTemplateManger
import com.selnotro.atwork.modules.discussion.manager.combineDiscussionFeatureList
import com.selnotro.atwork.modules.web.activity.WebViewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscussionTemplateMangerTest {

    @get:Rule
    val backend = BackendRule()

    private val context get() = backend.context

    @Test
    fun templatesAreQueriedLocalThenRemoteAndKept() = runBlocking {
        val discussion = backend.seedDiscussion()
        // Before any query, no template is stored locally.
        assertFalse(DiscussionTemplateManger.haveAnyDiscussionTemplates(context).first())

        // With both flags true the flow emits twice: first the local list, empty here, then the
        // server's list, ["Project"].
        val emitted = DiscussionTemplateManger.queryDiscussionTemplates(context, true, true).toList()

        assertEquals(listOf(emptyList<String>(), listOf("Project")), emitted.map { list -> list.map { it.getNameI18n(context) } })
        assertTrue(DiscussionTemplateManger.haveAnyDiscussionTemplates(context).first())
        // A query with the second flag false already returns "Project" in its first emission,
        // showing the remote result was kept locally.
        assertEquals(listOf("Project"), DiscussionTemplateManger.queryDiscussionTemplates(context, true, false).first().map { it.name })
        assertEquals(listOf("f1", "f2"), DiscussionTemplateManger.queryDiscussionFeaturesRemote(context, "t1").first()!!.map { it.id })

        // Template t2 must exist on the server before d1 can be switched to it.
        backend.server.discussion.templates += com.google.gson.JsonObject().apply { addProperty("id", "t2") }
        DiscussionTemplateManger.modifyDiscussionTemplate(context, discussion.mDiscussionId, ModifyDiscussionTemplateRequest("t2")).toList()
        assertEquals("t2", backend.server.discussion.discussions["d1"]!!.templateId)
        assertEquals(listOf("t2"), backend.localRows("discussion_template_map", "template_id"))
    }

    @Test
    fun featuresAndTagsGoToTheServerThenToTheLocalStore() = runBlocking {
        val discussion = backend.seedDiscussion()
        // This feature has no id. The server assigns one, which is read back from the server
        // below.
        val custom = DiscussionFeature(name = "Docs", feature = "Custom", layouts = listOf("1"), definitions = DiscussionDefinition("https://docs.example"))
        val server = backend.server.discussion.discussions["d1"]!!

        // A successful add emits exactly one Unit.
        assertEquals(listOf(Unit), DiscussionTemplateManger.addDiscussionTemplateFeature(context, "d1", custom).toList())
        val added = server.features.single()
        val addedId = added.get("id").asString
        // The server attaches the discussion's template id, t1, to the new feature.
        assertEquals("t1", added.get("template_id").asString)
        assertEquals(listOf(addedId), backend.localRows("discussion_feature_map", "feature_id"))

        val kept = DiscussionFeature(addedId, "Docs 2", feature = "Custom", layouts = listOf("2"), definitions = DiscussionDefinition("https://docs2.example"))
        DiscussionTemplateManger.modifyDiscussionTemplateFeature(context, "d1", kept).toList()
        assertEquals("https://docs2.example", server.features.single().getAsJsonObject("definitions").get("url").asString)
        assertTrue(backend.localRows("discussion_feature_map", "json").single().contains("Docs 2"))

        val app = DiscussionFeature("b1", "Mail", feature = DiscussionFeature.FEATURE_APP, definitions = DiscussionDefinition(appId = "a1", entryId = "b1"))
        // The app feature replaces the feature with id addedId. On the server and locally, only b1
        // remains.
        DiscussionTemplateManger.modifyDiscussionTemplateAppFeature(context, "d1", app, addedId).toList()
        assertEquals(listOf("b1"), server.features.map { it.get("id").asString })
        assertEquals(listOf("b1"), backend.localRows("discussion_feature_map", "feature_id"))

        DiscussionTemplateManger.addDiscussionTemplateFeature(context, "d1", DiscussionFeature("c1", "Chat", feature = "Custom")).toList()
        // The server keeps the features in the order given, so the result is c1 then b1.
        DiscussionTemplateManger.setDiscussionTemplateFeatures(context, "d1", mutableListOf(DiscussionFeature("c1"), app)).toList()
        assertEquals(listOf("c1", "b1"), server.features.map { it.get("id").asString })
        // This function takes a collector instead of returning a flow, and the no-op collector
        // discards its emissions. It reorders the in-memory features by the id list and writes
        // each position into the raw data, so b1 gets "sort":0.
        DiscussionTemplateManger.setDiscussionTemplateFeaturesFlow(context, kotlinx.coroutines.flow.FlowCollector { }, discussion, mutableListOf("b1", "c1"))
        assertEquals(listOf("b1", "c1"), discussion.discussionTemplate.features!!.map { it.id })
        assertTrue(discussion.discussionTemplate.features!![0].rawFeatureData!!.contains("\"sort\":0"))
        DiscussionTemplateManger.removeDiscussionTemplateFeature(context, "d1", app).toList()
        assertEquals(listOf("c1"), backend.localRows("discussion_feature_map", "feature_id"))

        DiscussionTemplateManger.addDiscussionMemberTag(context, "d1", DiscussionMemberTag("g1", "Lead")).toList()
        DiscussionTemplateManger.modifyDiscussionMemberTag(context, "d1", DiscussionMemberTag("g1", "Owner")).toList()
        assertEquals("Owner", server.tags.single().get("name").asString)
        DiscussionTemplateManger.setDiscussionTagMemberMaps(context, "d1", "g1", listOf(Employee("u1", "Ann"), Employee("u2", "Bob"))).toList()
        // Setting u1 and u2 and then removing u2 leaves u1, both on the server and locally.
        DiscussionTemplateManger.removeDiscussionTagMemberMaps(context, "d1", "g1", listOf(Employee("u2", "Bob"))).toList()
        assertEquals(setOf("u1"), server.tagMembers["g1"])
        assertEquals(listOf("u1"), backend.localRows("discussion_tag_member", "member_id"))
        DiscussionTemplateManger.removeDiscussionMemberTag(context, "d1", "g1").toList()
        // Removing tag g1 deletes both its tag row and its member rows locally.
        assertEquals(emptyList<String>(), backend.localRows("discussion_tag_map", "tag_id") + backend.localRows("discussion_tag_member", "member_id"))

        // The in-memory and local tags are replaced by the given list, leaving only g2.
        DiscussionTemplateManger.setDiscussionMemberTagFlow(context, kotlinx.coroutines.flow.FlowCollector { }, discussion, mutableListOf(DiscussionMemberTag("g2", "New")))
        assertEquals(listOf("g2"), discussion.discussionTemplate.tags!!.map { it.id })
        assertEquals(listOf("g2"), backend.localRows("discussion_tag_map", "tag_id"))
    }

    @Test
    fun aRefusedRequestFailsTheFlowAndKeepsTheLocalStore() = runBlocking {
        backend.seedDiscussion()
        // A local row exists for a feature the server does not have, so removing it gets a 404.
        backend.keepRow("discussion_feature_map", "discussion_id" to "d1", "feature_id" to "missing")

        // The HttpResultException propagates out of toList, and runCatching captures it for the
        // assertion.
        val error = runCatching {
            DiscussionTemplateManger.removeDiscussionTemplateFeature(context, "d1", DiscussionFeature("missing")).toList()
        }.exceptionOrNull()

        assertEquals(404, (error as HttpResultException).errorCode)
        // The local row survives because the server refused the request.
        assertEquals(listOf("missing"), backend.localRows("discussion_feature_map", "feature_id"))
    }

    @Test
    fun legalEntriesKeepEnabledEntriesOfTheLayoutWithOpenableAppsNamedAfterTheirBundles() {
        val discussion = backend.seedDiscussion()
        backend.server.orgAppList += BackendApp("org1", "a1", "Mail", listOf(BackendBundle("b1", "Mail inbox"), BackendBundle("b2", "Hidden", hidden = true)))
        // App a1 is fetched for org1 in advance, so the entry filter below can see its bundles and
        // their hidden flags.
        runBlocking { AppManager.getInstance().queryApp(context, "a1", "org1", true).first() }
        // For layout 1, b1 is kept and renamed after its bundle. b2 is dropped as a hidden bundle,
        // b3 as an unknown app, c1 as disabled and c2 as details-only. The kept entries sort by
        // sort value: c3 (1), b1 (2), c4 (3).
        discussion.discussionTemplate.features = mutableListOf(
            DiscussionFeature("b1", "old", feature = "App", layouts = listOf("1"), sort = 2),
            DiscussionFeature("b2", "hidden app", feature = "App", layouts = listOf("1")),
            DiscussionFeature("b3", "unknown app", feature = "App", layouts = listOf("1")),
            DiscussionFeature("c1", "disabled", feature = "Custom", layouts = listOf("1"), disabled = true),
            DiscussionFeature("c2", "detail only", feature = "Custom", layouts = listOf("2")),
            DiscussionFeature("c3", "Docs", feature = "Custom", layouts = listOf("1", "2"), sort = 1),
            DiscussionFeature("c4", "Notice", feature = "Custom", layouts = listOf("1"), isOnlyChatDetailEntryFeatures = true, sort = 3)
        )
        var entries: List<DiscussionFeature>? = null

        DiscussionTemplateManger.queryLegalDiscussionEntries(context, discussion, 1) { entries = it }
        assertEquals(listOf("Docs", "Mail inbox", "Notice"), entries!!.map { it.name })

        discussion.mBannedUserIds = listOf("u1")
        // With u1 in mBannedUserIds, c4, the entry flagged isOnlyChatDetailEntryFeatures, is
        // dropped as well.
        DiscussionTemplateManger.queryLegalDiscussionEntries(context, discussion, 1) { entries = it }
        assertEquals(listOf("c3", "b1"), entries!!.map { it.id })

        discussion.discussionTemplate.features = null
        // Null features make the callback receive null rather than an empty list.
        DiscussionTemplateManger.queryLegalDiscussionEntries(context, discussion, 1) { entries = it }
        assertNull(entries)
    }

    @Test
    fun combinedEntriesArePinThenTodosThenLegalTemplateEntries() {
        val discussion = backend.seedDiscussion()
        // The pin row makes a synthetic "Pinned" entry with id PIN_FEATURE_ID, which heads the
        // list.
        backend.keepRow("pin", "chat_id" to "d1", "pin_id" to "p1", "json" to "{}")
        backend.keepRow("discussion_todo", "discussion_id" to "d1", "todo_id" to "t2", "title" to "Later", "sort" to 2, "disabled" to 0)
        backend.keepRow("discussion_todo", "discussion_id" to "d1", "todo_id" to "t1", "title" to "First", "sort" to 1, "disabled" to 0)
        backend.keepRow("discussion_todo", "discussion_id" to "d1", "todo_id" to "t0", "title" to "Off", "sort" to 0, "disabled" to 1)
        // For layout 2, c1 and c2 follow in sort order. c3 is for layout 1 only and is left out.
        discussion.discussionTemplate.features = mutableListOf(
            DiscussionFeature("c2", "Two", feature = "Custom", layouts = listOf("2"), sort = 2),
            DiscussionFeature("c1", "One", feature = "Custom", layouts = listOf("2"), sort = 1),
            DiscussionFeature("c3", "Bar only", feature = "Custom", layouts = listOf("1"))
        )
        var combined: List<DiscussionFeature>? = null

        combineDiscussionFeatureList(context, discussion, 2) { combined = it }

        // The callback runs asynchronously, so the test waits for it before reading the result.
        waitUntil { combined != null }
        assertEquals(listOf("PIN_FEATURE_ID", "t1", "t2", "c1", "c2"), combined!!.map { it.id })
        assertEquals("Pinned", combined!![0].name)
    }

    @Test
    fun anUrlEntryOpensTheWebViewAndAnAppEntryItsBundle() {
        backend.seedDiscussion()
        backend.server.orgAppList += BackendApp("org1", "a1", "Mail", listOf(BackendBundle("b1", "Mail inbox", url = "https://mail.example")))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // A custom entry with a URL starts WebViewActivity at once, carrying that URL in its
        // WebViewControlAction extra.
        DiscussionTemplateManger.routeUrl(activity, DiscussionFeature("c1", feature = "Custom", definitions = DiscussionDefinition("https://docs.example")))
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://docs.example", (web.getSerializableExtra("DATA_WEB_VIEW_CONTROL_ACTION") as WebViewControlAction).url)

        // An app entry is resolved asynchronously to its bundle's URL before anything starts.
        DiscussionTemplateManger.routeUrl(activity, DiscussionFeature("b1", feature = "App", definitions = DiscussionDefinition(appId = "a1", entryId = "b1", orgCode = "org1")))
        var app: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so it is saved in app as soon as it
        // appears, before the next poll could lose it.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { app = it } != null }
        assertEquals("https://mail.example", (app!!.getSerializableExtra("DATA_WEB_VIEW_CONTROL_ACTION") as WebViewControlAction).url)
    }
}
