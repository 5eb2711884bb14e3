/*
 * Shows the detail screen for a favorite whose stored message is a reference message. On view
 * creation it reads the Favorite from the fragment arguments and picks a detail view by the
 * runtime type of the quoted message. It places that view in the carrier frame and has it render
 * the whole reference message. It then fills the title, source, date and tag icon and wires the
 * back button. initData must run before anything reads favorite, and refreshUI relies on the views
 * that findViews assigns.
 */
package com.velbevan.workplus.module.favorite.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.binding
import com.velbevan.workplus.module.favorite.component.displaySource
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceAnnoFileDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceAnnoImageDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceDetailBasicView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceFileDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceGifDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceImageDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceLocationDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceMicroVideoDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceMultipartDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceRichTextDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceShareLinkDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceStickerDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceTextDetailView
import com.velbevan.workplus.module.favorite.component.detail.FavoriteReferenceVoiceDetailView
import com.selnotro.atwork.databinding.FragmentFavoriteReferenceDetailBinding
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
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.support.BackHandledFragment
import com.w6s.ctxApp
import com.w6s.model.favorite.Favorite

import java.text.SimpleDateFormat

class FavoriteReferenceDetailFragment : BackHandledFragment(R.layout.fragment_favorite_reference_detail) {

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView


    private lateinit var tvFavoriteSource: TextView

    private lateinit var tvFavoriteDate: TextView

    private lateinit var ivFavoriteTag: ImageView

    /**
     * View binding for this fragment's layout, used here for the carrier frame and the included
     * favorite-source row.
     */
    private val binding by binding { FragmentFavoriteReferenceDetailBinding.bind(it) }

    /**
     * Set only in initData; reading it earlier throws because it is lateinit.
     */
    private lateinit var favorite: Favorite

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because the cast below reads favorite.
        initData()

        // Assumes the favorite holds a ReferenceMessage; any other dataMessage type throws
        // ClassCastException here.
        val messageReference: ReferenceMessage = (favorite.dataMessage as ReferenceMessage)
        val referencingMessage = messageReference.referencingMessage

        // Branches are tested top to bottom, so a message matching more than one listed type gets
        // the first branch's view. A nested ReferenceMessage is shown with the text view. Unlisted
        // types yield null. Each branch throws if lifecycleActivity is null.
        val view: FavoriteReferenceDetailBasicView? = when(referencingMessage) {
            is TextChatMessage -> FavoriteReferenceTextDetailView(lifecycleActivity!!)
            is ReferenceMessage -> FavoriteReferenceTextDetailView(lifecycleActivity!!)
            is StickerChatMessage -> FavoriteReferenceStickerDetailView(lifecycleActivity!!)
            is MicroVideoChatMessage -> FavoriteReferenceMicroVideoDetailView(lifecycleActivity!!)
            is AnnoFileTransferChatMessage -> FavoriteReferenceAnnoFileDetailView(lifecycleActivity!!)
            is AnnoImageChatMessage -> FavoriteReferenceAnnoImageDetailView(lifecycleActivity!!)
            is FileTransferChatMessage -> FavoriteReferenceFileDetailView(lifecycleActivity!!)
            is VoiceChatMessage -> FavoriteReferenceVoiceDetailView(lifecycleActivity!!)
            is MultipartChatMessage -> FavoriteReferenceMultipartDetailView(lifecycleActivity!!)
            is ImageChatMessage -> {
                // GIF images get their own view, and other images get the plain image view.
                if (referencingMessage.isGif) {
                    FavoriteReferenceGifDetailView(lifecycleActivity!!)
                } else {
                    FavoriteReferenceImageDetailView(lifecycleActivity!!)
                }
            }
            is ShareChatMessage -> {
                when {
                    // The comparison ignores case, so a shareType of "LINK" or "link" both match
                    // the string form of ShareType.Link. Share types other than Link and Loc yield
                    // null.
                    ShareChatMessage.ShareType.Link.toString().equals(referencingMessage.shareType, true) -> {
                        FavoriteReferenceShareLinkDetailView(lifecycleActivity!!)
                    }
                    ShareChatMessage.ShareType.Loc.toString().equals(referencingMessage.shareType, true) -> {
                        FavoriteReferenceLocationDetailView(lifecycleActivity!!)
                    }
                    else -> null
                }
            }
            is RichTextChatMessage -> FavoriteReferenceRichTextDetailView(lifecycleActivity!!)

            else -> null
        }

        // With a null view the carrier frame keeps whatever the layout put there.
        if (view != null) {
            binding.flCarrier.apply {
                // Clears earlier children so only the newly chosen detail view remains in the
                // frame.
                removeAllViews()
                addView(view)

                val referenceMessage = favorite.dataMessage as ReferenceMessage

                // Receives the full ReferenceMessage, not the quoted message the view was chosen
                // by.
                view.refreshReferenceUI(referenceMessage)
            }
        }


        refreshUI()

        registerListener()
    }

    /**
     * Title bar views are looked up by id in the given root. The source, date and tag views come
     * from the binding's included source row.
     */
    override fun findViews(view: View) {
        tvTitle = view.findViewById(R.id.title_bar_common_title)
        ivBack = view.findViewById(R.id.title_bar_common_back)

        tvFavoriteSource = binding.vFavoriteSource.favoriteSrouce
        tvFavoriteDate = binding.vFavoriteSource.favoriteDate
        ivFavoriteTag = binding.vFavoriteSource.favoriteTagIcon
    }

    private fun refreshUI() {
        tvTitle.setText(R.string.detail)


        tvFavoriteSource.displaySource(favorite)

        // Builds a formatter from the pattern TimeUtil returns for the application context, using
        // the default locale, on each refresh.
        val dateFormat = SimpleDateFormat(TimeUtil.getTimeFormat3(ctxApp))
        tvFavoriteDate.text = dateFormat.format(favorite.date)

        // The tag icon shows only when ListUtil reports the favorite's tag list as non-empty.
        ivFavoriteTag.visibility = if (ListUtil.isEmpty(favorite.tags)) {
            View.GONE
        } else {
            View.VISIBLE
        }


    }

    private fun initData() {
        // Expects a Favorite under the "ARGUMENT_FAVORITE" key. If the arguments or the entry are
        // missing, the result is null and the non-null cast throws.
        favorite = arguments?.get("ARGUMENT_FAVORITE") as Favorite
    }

    private fun registerListener() {
        // The back icon goes through onBackPressed, so it takes the same path as the system back
        // action.
        ivBack.setOnClickListener { onBackPressed() }
    }

    /**
     * Closes the screen with finish() and then returns false.
     */
    override fun onBackPressed(): Boolean {
        finish()
        return false
    }

}
