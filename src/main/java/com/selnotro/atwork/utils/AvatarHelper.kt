/*
 * Avatar setters that can be called from Java through @JvmStatic. They ignore the ids, the
 * federation, and the circle and cache flags. Each sets one fixed resource: a user icon or a
 * discussion icon.
 */
package com.selnotro.atwork.utils

import android.widget.ImageView
import com.bluewhale.windtalk.R

/** Avatars. This build fetches no image: each shows its placeholder. */
object AvatarHelper {

    @JvmStatic
    fun setFederationUserAvatarById(imageView: ImageView, userId: String, federationId: String, needCircle: Boolean, needCache: Boolean) {
        imageView.setImageResource(R.mipmap.w6s_skin_img_icon_user_default)
    }

    @JvmStatic
    fun setFederationDiscussionAvatarById(imageView: ImageView, discussionId: String, federationId: String, needCircle: Boolean, needCache: Boolean) {
        imageView.setImageResource(R.mipmap.w6s_skin_img_icon_discussion)
    }
}
