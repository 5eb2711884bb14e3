/*
 * When the hide animation of one menu view ends, this removes that view from layout and asks the
 * detail fragment to show the other view.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.view.View
import android.view.animation.Animation

internal class ChangeMenuViewAnimationListener(
    private val showingView: View,
    private val fragment: BingDetailFragmentV2,
    private val showView: View
) : Animation.AnimationListener {
    override fun onAnimationStart(anim: Animation) {}

    override fun onAnimationEnd(anim: Animation) {
        showingView.visibility = View.GONE
        fragment.showMenuView(showView)
    }

    override fun onAnimationRepeat(anim: Animation) {}
}
