/*
 * Pops up a small menu that offers delete and, when allowed, recall for one discussion feature,
 * reports the tap through a callback and then closes itself.
 */
package com.selnotro.atwork.modules.discussion.component

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature

class DiscussionTodoFeaturePopup(
    activity: Activity,
    canRecall: Boolean,
    discussionFeature: DiscussionFeature,
    callback: OnTodoFeaturePopupCallback?
) : PopupWindow(activity) {

    init {
        val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popUpView = inflater.inflate(R.layout.component_feature_popup, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The popup is focusable and accepts outside touches, so it takes input and a tap outside
        // it can close it.
        isFocusable = true
        contentView = popUpView
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent))
        val tvRecall: TextView = popUpView.findViewById(R.id.tvRecall)
        val vDiver: View = popUpView.findViewById(R.id.vDiver)

        // Without recall permission, both the recall entry and its divider are hidden, leaving
        // delete as the only action.
        if (!canRecall) {
            tvRecall.visibility = View.GONE
            vDiver.visibility = View.GONE
        }

        // Each entry passes the same feature to the callback and then dismisses the popup; with a
        // null callback, a tap only closes the popup.
        popUpView.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            callback?.onDelete(discussionFeature)
            dismiss()
        }

        popUpView.findViewById<TextView>(R.id.tvRecall).setOnClickListener {
            callback?.onRecall(discussionFeature)
            dismiss()
        }
    }

    /**
     * Implemented by the host to act on the chosen feature; both methods run on the click before
     * the popup is dismissed.
     */
    interface OnTodoFeaturePopupCallback {

        /**
         * 删除
         */
        fun onDelete(discussionFeature: DiscussionFeature)


        /**
         * 撤回
         */
        fun onRecall(discussionFeature: DiscussionFeature)
    }
}
