/*
 * Shows a card explaining why permissions are requested, with its title and content taken from the
 * intro-text helpers. The constructor is private, so instances come only from build, which returns
 * null unless both texts exist. Init then pads for the status bar in fullscreen activities, starts
 * a slide-in animation and fills the text views.
 */
package com.selnotro.atwork.modules.androidPermission.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import com.velbevan.ktx.viewbinding.nonreflection.inflate
import com.selnotro.atwork.databinding.ViewAndroidPermissionIntroBinding
import com.selnotro.atwork.infrastructure.utils.ViewUtil
import com.selnotro.atwork.infrastructure.utils.statusbar.StatusBarUtil
import com.selnotro.atwork.modules.androidPermission.getIntroContent
import com.selnotro.atwork.modules.androidPermission.getIntroTitle

class W6sAndroidPermissionIntroView private constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        val permissions: List<String>): RelativeLayout(context, attrs) {


    private val binding = inflate(ViewAndroidPermissionIntroBinding::inflate)

    init {
        // In fullscreen the placeholder view is sized to the status bar height and made visible so
        // the card content sits below it.
        if (isFullscreen(context)) {
            ViewUtil.setHeight(binding.vFakeStatusbar, StatusBarUtil.getStatusBarHeight(context))
            binding.vFakeStatusbar.visibility = VISIBLE
        }

        expandAnimation()

        // Texts are computed again here; build has already checked that both are non-null.
        getIntroTitle(context, permissions)?.let {
            binding.tvTitle.text = it
        }

        getIntroContent(context, permissions)?.let {
            binding.tvContent.text = it
        }


    }

    private fun isFullscreen(context: Context): Boolean {
        // Any non-Activity context counts as not fullscreen.
        return context is Activity && StatusBarUtil.isFullscreen(context)
    }

    private fun expandAnimation() {
        // Moves the card on the Y axis from one full height of itself above its place (-1.0) down
        // to 0 over 300 ms. fillAfter keeps it at the final position.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        ).apply {
            duration = 300L
            fillAfter = true
        }.let {
            binding.llCardRoot.startAnimation(it)
        }
    }

    companion object {

        /**
         * Returns null when either the title or the content would be null, meaning no recognized
         * permission, so callers can skip adding the view.
         */
        fun build(context: Context, permissions: List<String>): W6sAndroidPermissionIntroView? {
            getIntroTitle(context, permissions)?: return null
            getIntroContent(context, permissions)?: return null

            return W6sAndroidPermissionIntroView(context, permissions = permissions)
        }
    }

}
