/*
 * Builds the logged-in user from LoginUserInfo in two shapes: a UserHandleInfo with the configured
 * domain, from a given context, or a User, from the app context.
 */
package com.selnotro.atwork.modules.chat.util

import android.content.Context
import com.selnotro.atwork.infrastructure.model.user.User
import com.selnotro.atwork.infrastructure.model.user.UserHandleInfo
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.w6s.ctxApp

object ApplicationHelper {

    /** The logged-in user, or null with no one logged in. */
    @JvmStatic
    fun getLoginUserHandleInfo(context: Context): UserHandleInfo? {
        val userId = LoginUserInfo.getInstance().getLoginUserId(context)
        // An empty id counts as no one logged in, the same as null.
        if (userId.isNullOrEmpty()) return null
        // The domain comes from AtworkConfig.DOMAIN_ID.
        return UserHandleInfo(userId, LoginUserInfo.getInstance().getLoginUserName(context), AtworkConfig.DOMAIN_ID)
    }

    /** The logged-in user, or null with no one logged in. */
    @JvmStatic
    fun getLoginUserSync(): User? {
        val userId = LoginUserInfo.getInstance().getLoginUserId(ctxApp)
        if (userId.isNullOrEmpty()) return null
        return User(userId, LoginUserInfo.getInstance().getLoginUserName(ctxApp))
    }
}
