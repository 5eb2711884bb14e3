/*
 * Implements IW6sApi. @ServiceAnno registers it with the component library as the service for that
 * interface, so other modules can look it up by the interface.
 */
package com.selnotro.atwork.utils

import android.content.Context
import com.google.gson.Gson
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.velbevan.workplus.api.w6s.IW6sApi
import com.velbevan.workplus.api.w6s.W6sMeetingInfo
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IW6sApi::class)
class WorkplusApiHelper : IW6sApi {

    /** Posts the meeting invitation to the server as a template message; runs on the caller's thread. */
    fun sendWpMeetTemplateMessage(context: Context, info: W6sMeetingInfo) {
        // The access token fills the placeholder in the template message URL.
        val url = String.format(UrlConstantManager.getInstance().sendTemplateMessageUrl, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
        // Gson serialises the whole meeting info as the body, and the response is not read.
        HttpURLConnectionComponent.getInstance().postHttp(url, Gson().toJson(info))
    }
}
