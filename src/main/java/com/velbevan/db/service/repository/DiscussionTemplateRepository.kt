/*
 * Stores discussion templates and each discussion's features, member tags, tagged members and
 * chosen template in w6s.db. Templates are kept whole as JSON under their id. Features and tags
 * are kept per discussion under a (discussion, id) key, together with the template id they came
 * from; tagged members are key-only rows. Each public function makes its own write or read call,
 * while the private helpers take the open database so several steps share one transaction.
 */
package com.velbevan.db.service.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selnotro.atwork.api.sdk.discussion.requestJson.ModifyDiscussionTemplateRequest
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionMemberTag
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/**
 * The discussion templates, and each discussion's quick entries (features), member tags, tagged
 * members and template, in the local store.
 */
object DiscussionTemplateRepository {

    fun queryAll(): List<DiscussionTemplate> = ctxApp.w6sDbRead { db ->
        db.rawQuery("SELECT json FROM discussion_template ORDER BY rowid", null).use {
            generateSequence { if (it.moveToNext()) JsonUtil.fromJson(it.getString(0), DiscussionTemplate::class.java) else null }.toList()
        }
    }

    /**
     * Clears only the templates; the per-discussion feature, tag and template rows stay.
     */
    fun removeAll() {
        ctxApp.w6sDbWrite { it.delete("discussion_template", null, null) }
    }

    /**
     * Adds or replaces by template id, so templates missing from the list stay stored.
     */
    fun batchUpdateTemplatesRemote(templates: List<DiscussionTemplate>) {
        ctxApp.w6sDbWrite { db ->
            templates.forEach { template ->
                db.insertWithOnConflict("discussion_template", null, ContentValues().apply {
                    put("template_id", template.id)
                    put("json", JsonUtil.toJson(template))
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    fun insert2DiscussionFeatureMap(discussionId: String, templateId: String?, feature: DiscussionFeature?) {
        // A null feature returns before any database work.
        feature ?: return
        ctxApp.w6sDbWrite { putFeature(it, discussionId, templateId, feature) }
    }

    fun batchInsertDiscussionFeatureMap(discussionId: String, templateId: String, features: List<DiscussionFeature>?) {
        // A null list still opens and commits an empty transaction.
        ctxApp.w6sDbWrite { db -> features?.forEach { putFeature(db, discussionId, templateId, it) } }
    }

    /** Puts [feature] in the place of the entry [originalId]. */
    fun modifyAppFeature(discussionId: String, feature: DiscussionFeature, originalId: String) {
        ctxApp.w6sDbWrite { db ->
            val templateId = templateIdOf(db, discussionId, originalId)
            // The delete and the put share one transaction, so the discussion never shows both
            // entries or neither; if feature.id equals originalId, the net effect is an in-place
            // replace.
            db.delete("discussion_feature_map", "discussion_id = ? AND feature_id = ?", arrayOf(discussionId, originalId))
            putFeature(db, discussionId, templateId ?: feature.templateId, feature)
        }
    }

    fun modifyFeature(discussionId: String, feature: DiscussionFeature) {
        // Same template rule as modifyAppFeature: a stored template id wins over the one on
        // feature.
        ctxApp.w6sDbWrite { db -> putFeature(db, discussionId, templateIdOf(db, discussionId, feature.id) ?: feature.templateId, feature) }
    }

    fun removeFeature(discussionId: String, feature: DiscussionFeature) {
        ctxApp.w6sDbWrite { it.delete("discussion_feature_map", "discussion_id = ? AND feature_id = ?", arrayOf(discussionId, feature.id)) }
    }

    /** Keeps just [features] for the discussion, sorted in the given order. */
    fun setFeatureMap(discussionId: String, features: MutableList<DiscussionFeature>) {
        ctxApp.w6sDbWrite { db ->
            db.delete("discussion_feature_map", "discussion_id = ?", arrayOf(discussionId))
            features.forEachIndexed { index, feature ->
                feature.sort = index
                putFeature(db, discussionId, feature.templateId, feature)
            }
        }
    }

    fun batchInsertDiscussionMemberTagMap(discussionId: String, templateId: String, tags: List<DiscussionMemberTag>?) {
        ctxApp.w6sDbWrite { db -> tags?.forEach { putTag(db, discussionId, templateId, it) } }
    }

    fun addTagMap(discussionId: String, tag: DiscussionMemberTag) {
        // A tag added this way has no template id.
        ctxApp.w6sDbWrite { putTag(it, discussionId, null, tag) }
    }

    fun modifyTagMap(discussionId: String, tag: DiscussionMemberTag) {
        ctxApp.w6sDbWrite { db ->
            db.update("discussion_tag_map", ContentValues().apply { put("json", JsonUtil.toJson(tag)) },
                "discussion_id = ? AND tag_id = ?", arrayOf(discussionId, tag.id))
        }
    }

    fun removeTagMap(discussionId: String, tagId: String) {
        ctxApp.w6sDbWrite { db ->
            db.delete("discussion_tag_map", "discussion_id = ? AND tag_id = ?", arrayOf(discussionId, tagId))
            // The tag's member rows go with it, so none are left pointing at a removed tag.
            db.delete("discussion_tag_member", "discussion_id = ? AND tag_id = ?", arrayOf(discussionId, tagId))
        }
    }

    /** Member id -> "1" tags the member, "2" takes the tag off. */
    fun batchMembersMap(memberMaps: HashMap<String, String>, discussionId: String, tagId: String) {
        ctxApp.w6sDbWrite { db ->
            memberMaps.forEach { (memberId, value) ->
                if ("1" == value) {
                    db.insertWithOnConflict("discussion_tag_member", null, ContentValues().apply {
                        put("discussion_id", discussionId)
                        put("tag_id", tagId)
                        put("member_id", memberId)
                    }, SQLiteDatabase.CONFLICT_IGNORE)
                } else {
                    db.delete("discussion_tag_member", "discussion_id = ? AND tag_id = ? AND member_id = ?", arrayOf(discussionId, tagId, memberId))
                }
            }
        }
    }

    fun modifyTemplate(discussionId: String, request: ModifyDiscussionTemplateRequest) {
        ctxApp.w6sDbWrite { db ->
            db.insertWithOnConflict("discussion_template_map", null, ContentValues().apply {
                put("discussion_id", discussionId)
                put("template_id", request.templateId)
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Runs on the caller's open database, so it sees earlier writes in the same transaction.
     */
    private fun templateIdOf(db: SQLiteDatabase, discussionId: String, featureId: String): String? =
        db.rawQuery("SELECT template_id FROM discussion_feature_map WHERE discussion_id = ? AND feature_id = ?", arrayOf(discussionId, featureId)).use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    /**
     * Replaces on (discussion_id, feature_id): writing an existing feature overwrites its row,
     * template id included.
     */
    private fun putFeature(db: SQLiteDatabase, discussionId: String, templateId: String?, feature: DiscussionFeature) {
        db.insertWithOnConflict("discussion_feature_map", null, ContentValues().apply {
            put("discussion_id", discussionId)
            put("feature_id", feature.id)
            put("template_id", templateId)
            put("json", JsonUtil.toJson(feature))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private fun putTag(db: SQLiteDatabase, discussionId: String, templateId: String?, tag: DiscussionMemberTag) {
        // Same replace rule for tags, on (discussion_id, tag_id).
        db.insertWithOnConflict("discussion_tag_map", null, ContentValues().apply {
            put("discussion_id", discussionId)
            put("tag_id", tag.id)
            put("template_id", templateId)
            put("json", JsonUtil.toJson(tag))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
