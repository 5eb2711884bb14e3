/*
 * Top-level helpers shared by the favorites list and search screens: opening a favorite, its
 * long-press menu, confirming a delete, forwarding, and turning a message into the text that rows
 * show and search matches. The screens own a Handler, and these helpers report back to it by
 * message number rather than changing the list themselves, so the screen keeps control of its own
 * state. Deleting goes through FavoriteManager and forwarding through TransferMessageActivity.
 * favoriteText recurses into a quoted message, so a reply reads as its own text plus a description
 * of what it quotes. A null message, or any kind not listed, falls to the unknown string.
 */
package com.velbevan.workplus.module.favorite

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.text.format.Formatter
import androidx.fragment.app.FragmentManager
import com.bluewhale.windtalk.R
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
import com.selnotro.atwork.infrastructure.newmessage.post.chat.reference.ReferenceMessage
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.manager.FavoriteManager
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.velbevan.workplus.module.favorite.activity.FavoriteReferenceDetailActivity
import com.w6s.model.favorite.Favorite

/** Opens the favorite's detail screen; of the kinds kept, a reply that quotes a message has one. */
fun showFavoriteByType(activity: Activity?, fragmentManager: FragmentManager?, favorite: Favorite) {
    // Only a ReferenceMessage opens a screen; tapping any other kind, or passing a null activity,
    // does nothing.
    if (activity != null && favorite.dataMessage is ReferenceMessage) {
        activity.startActivity(FavoriteReferenceDetailActivity.getIntent(activity, favorite))
    }
}

/**
 * The long-press menu of a favorite: forward it (when the user may start chats), select several
 * (handler message 4) or delete it (message 5, obj the favorite).
 */
fun popupSelection(activity: Activity?, fragmentManager: FragmentManager, favorite: Favorite, handler: Handler) {
    activity ?: return
    // listOfNotNull drops forward when takeIf yields null, so the menu has two or three entries.
    // The click maps the tapped index back through this same list, which keeps indexes right
    // either way. Example: with chatInitiative false, items is [multi_select, delete_favorite],
    // and which 0 means multi-select.
    val items = listOfNotNull(R.string.forward.takeIf { AtworkConfig.CHAT_CONFIG.chatInitiative }, R.string.multi_select, R.string.delete_favorite)
    AlertDialog.Builder(activity)
        .setItems(items.map { activity.getString(it) }.toTypedArray()) { _, which ->
            when (items[which]) {
                // A single favorite is forwarded through the same path as a selection, unmerged,
                // so the handler also gets 6 here.
                R.string.forward -> multiForwardFavorite(activity, listOf(favorite), false, handler)
                // Select and delete only notify the screen; the delete message carries the
                // favorite as obj so the screen knows which one.
                R.string.multi_select -> handler.sendEmptyMessage(4)
                else -> handler.obtainMessage(5, favorite).sendToTarget()
            }
        }
        .show()
}

/** Asks first, then deletes the favorites; the handler gets 2, then 7 with the new usage. */
fun showDeleteFavTips(activity: Activity?, favoriteIds: ArrayList<String?>, handler: Handler) {
    // Without an activity no dialog can be shown, so nothing is deleted.
    activity ?: return
    // Cancel only closes the dialog; only the positive button reaches FavoriteManager, which gets
    // the handler so it can report back.
    AlertDialog.Builder(activity)
        .setMessage(R.string.delete_favorite_tips)
        .setPositiveButton(R.string.delete_favorite) { _, _ -> FavoriteManager.getInstance().deleteFavorites(activity, favoriteIds, handler) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/**
 * Opens the forward screen with the favorites' messages, each on its own or, with [merge], as one
 * message; the handler gets 6 to leave select mode.
 */
fun multiForwardFavorite(activity: Activity, favorites: List<Favorite>, merge: Boolean, handler: Handler) {
    // Favorites without a message are dropped, so the forward list can be shorter than the
    // selection, or empty.
    val messages = favorites.mapNotNull { it.dataMessage }
    val action = TransferMessageControlAction().apply {
        // Example: three favorites with merge give one multipart message whose messages.size is 3;
        // without merge they give three separate messages.
        sendMessageList = if (merge) listOf(MultipartChatMessage().apply { title = activity.getString(R.string.favorite); this.messages = messages }) else messages
    }
    activity.startActivity(TransferMessageActivity.getIntent(activity, action))
    // This is sent right after the forward screen starts, not when forwarding ends, so select mode
    // ends even if the user backs out.
    handler.sendEmptyMessage(6)
}

/** The message in plain words: its text, or its kind and what names it. */
fun favoriteText(context: Context, message: ChatPostMessage?): String = when (message) {
    is TextChatMessage -> message.text.orEmpty()
    is ReferenceMessage -> context.getString(R.string.favorite_reference, message.text.orEmpty(), favoriteText(context, message.referencingMessage))
    is StickerChatMessage -> context.getString(R.string.favorite_sticker, message.name.orEmpty())
    is MicroVideoChatMessage -> context.getString(R.string.favorite_micro_video, message.duration)
    is AnnoFileTransferChatMessage -> context.getString(R.string.favorite_file, message.name.orEmpty(), Formatter.formatShortFileSize(context, message.size)) + "\n" + message.content.orEmpty()
    is FileTransferChatMessage -> context.getString(R.string.favorite_file, message.name.orEmpty(), Formatter.formatShortFileSize(context, message.size))
    is AnnoImageChatMessage -> context.getString(R.string.favorite_image) + "\n" + message.content.orEmpty()
    is ImageChatMessage -> context.getString(if (message.isGif) R.string.favorite_gif else R.string.favorite_image)
    is VoiceChatMessage -> context.getString(R.string.favorite_voice, message.duration)
    is MultipartChatMessage -> context.getString(R.string.favorite_multipart, message.title.orEmpty(), message.messages.size)
    is ShareChatMessage -> context.getString(
        if (ShareChatMessage.ShareType.Loc.toString().equals(message.shareType, true)) R.string.favorite_location else R.string.favorite_link,
        message.title.orEmpty(), message.content.orEmpty()
    )
    is RichTextChatMessage -> context.getString(R.string.favorite_rich_text, message.title.orEmpty(), message.summary.orEmpty())
    else -> context.getString(R.string.favorite_unknown)
}
