package com.selnotro.atwork.manager.share

import android.app.Activity

import com.selnotro.atwork.manager.share.model.WxShareType
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 分享到微信: the subclass names the scene (a chat or Moments).
 */
abstract class WXShare(protected val activity: Activity, appId: String?) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(activity, appId, false).apply { registerApp(appId) }

    abstract fun getScene(): Int

    /**
     * @param content the web page's URL, the text, or the image's or the file's path, by [type]
     * @return whether WeChat was handed the request
     */
    fun share(type: WxShareType, content: String, title: String? = null, description: String? = null): Boolean {
        val mediaObject = when (type) {
            WxShareType.WEBPAGE -> WXWebpageObject(content)
            WxShareType.IMAGE -> WXImageObject().apply { imagePath = content }
            WxShareType.TXT -> WXTextObject(content)
            WxShareType.FILE -> WXFileObject(content)
        }
        val req = SendMessageToWX.Req().apply {
            transaction = type.name + System.currentTimeMillis()
            message = WXMediaMessage(mediaObject).also {
                it.title = title
                it.description = description
            }
            scene = getScene()
        }
        return api.sendReq(req)
    }
}
