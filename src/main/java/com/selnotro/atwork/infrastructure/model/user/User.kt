package com.selnotro.atwork.infrastructure.model.user

import android.content.Context
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo

/** A user of the domain: the id and the name that the app shows. */
class User(val userId: String, val showName: String?) {

    companion object {
        /** Whether the user is the one logged in. */
        @JvmStatic
        fun isYou(context: Context, userId: String?): Boolean = LoginUserInfo.getInstance().getLoginUserId(context) == userId
    }
}
