/*
 * Holds a user id with a shown name, and checks an id against the logged-in user.
 */
package com.selnotro.atwork.infrastructure.model.user

import android.content.Context
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo

/** A user of the domain: the id and the name that the app shows. */
class User(val userId: String, val showName: String?) {

    /**
     * isYou returns false for a null id, whatever the login state.
     */
    companion object {
        /** Whether [userId] is the logged-in user. */
        @JvmStatic
        fun isYou(context: Context, userId: String?): Boolean =
            userId != null && userId == LoginUserInfo.getInstance().getLoginUserId(context)
    }
}
