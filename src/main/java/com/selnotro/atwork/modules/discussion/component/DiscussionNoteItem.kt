/*
 * Builds one numbered row of a discussion note: a number label and an editable text field, filled
 * from the item content when the row is constructed. The init block calls initData. It first sets
 * the text, editability and colour by comparing the participant with the logged-in user, then
 * labels the row either as the example row or with its constructor index. Callers can later
 * renumber the row with setItemNum, listen for focus changes, and read back the label and the
 * typed text.
 */
package com.selnotro.atwork.modules.discussion.component

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.inflate
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource
import com.selnotro.atwork.databinding.ItemDiscussionNoteBinding
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.utils.setEditTextMaxCharLengthInput
import com.w6s.ctxApp
import com.w6s.model.discussion.DiscussionNoteItemContent
import com.w6s.model.discussion.DiscussionNoteParticipant

class DiscussionNoteItem(context: Context, val item: DiscussionNoteItemContent, val index: Int): LinearLayout(context) {

    private val binding = inflate(ItemDiscussionNoteBinding::inflate)


    init {
        initData()
    }


    fun setOnFocusChanged(listener: View.OnFocusChangeListener) {
        binding.edItemContent.setOnFocusChangeListener(listener)
    }

    fun getEdItemTextView(): EditText = binding.edItemContent

    fun getItemNum(): String {
        return binding.tvItemNum.text.toString()
    }

    fun getItemContent(): String {
        return binding.edItemContent.text.toString()
    }


    /**
     * Example rows keep the example label whatever number is passed, so renumbering only changes
     * ordinary rows; for example, passing 3 shows "3" on a queue row.
     */
    fun setItemNum(number: Int,) {
        binding.tvItemNum.text = if (item.isExampleItem) {
            context.getString(R.string.discussion_note_for_example)
        } else {
            number.toString()
        }
    }

    fun isMyPart(part: DiscussionNoteParticipant): Boolean {
        return part.userId == LoginUserInfo.getInstance().getLoginUserId(ctxApp)
    }

    private fun initData() {
        setItemContent()
        if (item.isExampleItem) {
            showExampleItem()
        } else {
            showQueueItem()
        }
    }

    fun setItemContent() {
        binding.edItemContent.apply {
            setText(item.content)
            // The field is editable only when the participant's user id equals the logged-in
            // user's id, so entries by other people stay read-only and use the secondary text
            // colour.
            isEnabled = isMyPart(item.participant)
            if (isMyPart(item.participant)) {
                setTextColor(SkinThemeResource.getColor(context, R.color.skin_primary_text))
            } else {
                setTextColor(SkinThemeResource.getColor(context, R.color.skin_secondary_text))
            }
        }
    }

    private fun showExampleItem() {
        binding.apply {
            tvItemNum.text = context.getString(R.string.discussion_note_for_example)
            edItemContent.setText(item.content)
            edItemContent.hint = context.getString(R.string.discussion_note_example_tip)
            edItemContent.setEditTextMaxCharLengthInput(300)
        }
    }

    private fun showQueueItem() {
        binding.apply {
            // Shows the index passed to the constructor until setItemNum overwrites it.
            tvItemNum.text = index.toString()
            edItemContent.setText(item.content)
            edItemContent.setEditTextMaxCharLengthInput(300)
        }
    }
}
