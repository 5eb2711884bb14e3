/*
 * Binds an entry's name and icon onto views. Both functions set view properties, so callers must
 * be on the main thread.
 */
package com.selnotro.atwork.modules.discussion.util

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.modules.discussion.manager.DiscussionTemplateManger
import com.selnotro.atwork.utils.ImageCacheHelper

object DiscussionUIHelper {

    /** The entry's name, an app entry's being its bundle's title. */
    fun refreshFeatureI18N(context: Context, textView: TextView, feature: DiscussionFeature) {
        // This call is made for its effect on the feature passed in the list; the name is read
        // only after the call returns.
        DiscussionTemplateManger.assembleDiscussionFeaturesName(context, listOf(feature))
        textView.text = feature.name
    }

    /** The entry's icon, a media id. */
    fun refreshDiscussionFeatureIcon(imageView: ImageView, feature: DiscussionFeature) {
        // When the image can't be loaded, the square fail cover is shown instead.
        ImageCacheHelper.displayImageByMediaId(feature.icon, imageView, ImageCacheHelper.getRectOptions(R.mipmap.fail_cover_square_size))
    }
}
