/*
 * Lays out a relative-layout card that reuses the discussion template item binding and only sizes
 * its root at construction, with no method to fill it with data.
 */
package com.selnotro.atwork.modules.discussion.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.velbevan.ktx.viewbinding.nonreflection.inflate
import com.selnotro.atwork.databinding.ItemViewDiscussionTemplateBinding
import com.selnotro.atwork.infrastructure.utils.ScreenUtils
import com.selnotro.atwork.infrastructure.utils.ViewUtil

class DiscussionTodoAnalyseItem : RelativeLayout {

    private val binding = inflate(ItemViewDiscussionTemplateBinding::inflate)

    constructor(context: Context) : super(context) {
        findViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        findViews()
    }

    /**
     * Applies the same width rule as the template card: the screen width minus the root's left and
     * right margins, with missing margin params counted as 0.
     */
    private fun findViews() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val marginLayoutParams = binding.clRoot.layoutParams as? ViewGroup.MarginLayoutParams
        ViewUtil.setWidth(
            binding.clRoot,
            screenWidth - (marginLayoutParams?.leftMargin ?: 0) - (marginLayoutParams?.rightMargin ?: 0)
        )
    }
}
