/*
 * Converts chat messages to and from JSON tagged with a type name, using one name-to-class table
 * for both directions. Writing serialises the message with Gson and adds the name found by looking
 * up its exact class in the table. Reading parses the text, picks the class by that name, then
 * rebuilds the nested messages of references and multipart messages recursively.
 */
package com.selnotro.atwork.infrastructure.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MicroVideoChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MultipartChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RichTextChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.StickerChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.VoiceChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.anno.AnnoFileTransferChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.anno.AnnoImageChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.reference.ReferenceMessage

/** Turns a message's JSON, whose "type" names its kind, into that kind's message class. */
object MessageCovertUtil {

    private val gson = Gson()

    /**
     * Adding a message kind needs an entry here. For a message whose class is missing, including a
     * subclass, the write's first() throws NoSuchElementException.
     */
    private val types = mapOf(
        "TEXT" to TextChatMessage::class.java,
        "REFERENCE" to ReferenceMessage::class.java,
        "STICKER" to StickerChatMessage::class.java,
        "MICRO_VIDEO" to MicroVideoChatMessage::class.java,
        "FILE" to FileTransferChatMessage::class.java,
        "ANNO_FILE" to AnnoFileTransferChatMessage::class.java,
        "IMAGE" to ImageChatMessage::class.java,
        "ANNO_IMAGE" to AnnoImageChatMessage::class.java,
        "VOICE" to VoiceChatMessage::class.java,
        "MULTIPART" to MultipartChatMessage::class.java,
        "SHARE" to ShareChatMessage::class.java,
        "RICH_TEXT" to RichTextChatMessage::class.java,
        "DISCUSSION_NOTICE" to DiscussionNoticeMessage::class.java
    )

    /** The message's JSON with its "type" and the fields kept only on this device (such as its read state). */
    @JvmStatic
    fun coverMessageToJsonWithLocalData(message: ChatPostMessage): String =
        gson.toJsonTree(message).asJsonObject.apply { addProperty("type", types.entries.first { it.value == message.javaClass }.key) }.toString()

    /** Null for null, for text that is no JSON object, or for a kind this app doesn't know. */
    @JvmStatic
    fun covertJsonToMessage(json: String?): ChatPostMessage? =
        runCatching { toMessage(JsonParser.parseString(json)) }.getOrNull()

    private fun toMessage(json: JsonElement?): ChatPostMessage? {
        // Arrays, primitives, JSON null and a missing element all give null.
        val obj = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        // A missing or unknown type gives null. A type that is not a string throws, and
        // covertJsonToMessage turns that into null.
        val message = gson.fromJson(obj, types[obj.get("type")?.asString] ?: return null)
        // Gson fills nested messages as the base class; they are read again by their own type.
        when (message) {
            is ReferenceMessage -> message.referencingMessage = toMessage(obj.get("referencingMessage"))
            is MultipartChatMessage -> message.messages = obj.getAsJsonArray("messages")?.mapNotNull { toMessage(it) }.orEmpty()
        }
        // Other kinds are returned as Gson filled them. A nested unknown kind is dropped, but a
        // nested exception, such as messages not being an array, fails the whole parse. MULTIPART
        // with messages [TEXT, X] keeps one TextChatMessage.
        return message
    }
}
