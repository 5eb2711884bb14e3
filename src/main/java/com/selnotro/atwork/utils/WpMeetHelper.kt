/*
 * Builds the meeting user from the logged-in user's stored info and the fixed DOMAIN_ID.
 */
package com.selnotro.atwork.utils

import android.content.Context
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.meet.api.IMeetListener
import com.selnotro.meet.api.model.WpMeetUser

object WpMeetHelper {

    /** The logged-in user as who starts or joins a meeting of the org [orgCode], with nobody chosen yet. */
    @JvmStatic
    fun getMeetUserData(context: Context, orgCode: String?, listener: IMeetListener<WpMeetUser>) {
        val info = LoginUserInfo.getInstance()
        // The listener is called synchronously, before the method returns, and orgCode is not
        // used.
        listener.onResult(WpMeetUser(
            userId = info.getLoginUserId(context),
            username = info.getLoginUserName(context),
            userAccount = info.getLoginUserUserName(context),
            domainId = AtworkConfig.DOMAIN_ID
        ))
    }
}
