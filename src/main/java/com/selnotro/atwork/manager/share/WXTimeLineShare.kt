/*
 * WXShare does the sending and asks getScene where to send, which here is the WeChat timeline
 * scene.
 */
package com.selnotro.atwork.manager.share

import android.app.Activity

import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * 分享到朋友圈
 */
class WXTimeLineShare @JvmOverloads constructor(activity: Activity, appId: String? = AtworkConfig.WX_APP_ID): WXShare(activity, appId){


    override fun getScene(): Int {
        return SendMessageToWX.Req.WXSceneTimeline
    }
}
