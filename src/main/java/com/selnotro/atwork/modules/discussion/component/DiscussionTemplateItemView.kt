/*
 * Shows one discussion template as a card with a cover image, a name and a description, sized to
 * the screen width at construction. Each constructor runs findViews after the binding has been
 * inflated. refreshItem is then called for each template to fill the card. It chooses between a
 * built-in common entry, which uses local strings, and a server template, whose icon is loaded by
 * media id.
 */
package com.selnotro.atwork.modules.discussion.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.inflate
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource
import com.selnotro.atwork.databinding.ItemViewDiscussionTemplateBinding
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.CustomerHelper
import com.selnotro.atwork.infrastructure.utils.ScreenUtils
import com.selnotro.atwork.infrastructure.utils.ViewUtil
import com.selnotro.atwork.utils.DisplayInfo
import com.selnotro.atwork.utils.ImageCacheHelper
import com.selnotro.atwork.utils.ImageDisplayHelper
import com.w6s.ctxApp

class DiscussionTemplateItemView : FrameLayout {
    private val binding = inflate(ItemViewDiscussionTemplateBinding::inflate)

    constructor(context: Context) : super(context) {
        findViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        findViews()
    }

    /**
     * Stretches the root to the full screen width minus the root's own left and right margins,
     * counted as 0 when its layout params carry no margins; for example, a 1080 px screen with 24
     * px margins on each side gives 1032 px.
     */
    private fun findViews() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val marginLayoutParams = binding.clRoot.layoutParams as? ViewGroup.MarginLayoutParams
        ViewUtil.setWidth(
            binding.clRoot,
            screenWidth - (marginLayoutParams?.leftMargin ?: 0) - (marginLayoutParams?.rightMargin ?: 0)
        )
    }

    fun refreshItem(discussionTemplate: DiscussionTemplate) {
        // The common entry's cover comes only from the failure resource of DisplayInfo, which is
        // the default discussion icon, and its description embeds the configured maximum member
        // count.
        if (discussionTemplate.isCommonNoTemplate) {
            ImageDisplayHelper.displayImage(
                binding.ivTemplateCover,
                DisplayInfo(resFailId = R.mipmap.w6s_skin_img_icon_discussion_default)
            )
            binding.tvTemplateName.text = context.getString(R.string.common_template_discussion)
            binding.tvTemplateDesc.text =
                context.getString(
                    R.string.common_discussion_create_notice,
                    AtworkConfig.DISSCUSSION_CONFIG.discussionMemberCountMax.toString()
                )
            binding.tvTemplateName.setTextColor(
                SkinThemeResource.getColor(
                    context,
                    R.color.skin_primary_text
                )
            )
            binding.tvTemplateDesc.setTextColor(
                SkinThemeResource.getColor(
                    context,
                    R.color.skin_primary_text
                )
            )
        } else {
            // Server templates load their icon by media id and fall back to the square fail cover
            // when loading fails; the name and description come from the template's localized
            // getters.
            ImageCacheHelper.displayImageByMediaId(
                discussionTemplate.icon,
                binding.ivTemplateCover,
                ImageCacheHelper.getRectOptions(R.mipmap.fail_cover_square_size)
            )

            binding.tvTemplateName.text = discussionTemplate.getNameI18n(context)
            binding.tvTemplateDesc.text = discussionTemplate.getDescI18n(context)

            // Only server templates depend on the customer check: matching builds show the
            // template text in the skin's secondary colour, while all other builds, like the
            // common entry, use the primary text colour.
            if (CustomerHelper.isRealHcbm(ctxApp)) {
                binding.tvTemplateName.setTextColor(
                    SkinThemeResource.getColor(
                        context,
                        R.color.skin_secondary
                    )
                )
                binding.tvTemplateDesc.setTextColor(
                    SkinThemeResource.getColor(
                        context,
                        R.color.skin_secondary
                    )
                )
            } else {
                binding.tvTemplateName.setTextColor(
                    SkinThemeResource.getColor(
                        context,
                        R.color.skin_primary_text
                    )
                )
                binding.tvTemplateDesc.setTextColor(
                    SkinThemeResource.getColor(
                        context,
                        R.color.skin_primary_text
                    )
                )
            }
        }
    }

}
