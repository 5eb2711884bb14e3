/*
 * Checks that session and timeline shares reach WeChat as a started activity. The extras of that
 * activity rebuild into a SendMessageToWX.Req, whose scene and media object are checked. Each
 * share is read back from the next started activity, so the two shares must be checked in the
 * order they were sent.
 */
package com.selnotro.atwork.manager.share

import android.app.Activity
import com.selnotro.atwork.manager.share.model.WxShareType
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXShareTest {

    @Test
    fun sharesReachWeChatWithTheirSceneAndContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // share returns true once the request is sent; a webpage share takes the URL first and
        // then the title.
        assertTrue(WXSessionShare(activity, "wx-app").share(WxShareType.WEBPAGE, "https://h5.test/a", "A page"))
        val toChat = SendMessageToWX.Req(shadowOf(activity).nextStartedActivity.extras)
        assertEquals(SendMessageToWX.Req.WXSceneSession, toChat.scene)
        assertEquals("A page", toChat.message.title)
        assertEquals("https://h5.test/a", (toChat.message.mediaObject as WXWebpageObject).webpageUrl)

        // A text share takes only the text, which ends up in a WXTextObject.
        assertTrue(WXTimeLineShare(activity, "wx-app").share(WxShareType.TXT, "hello"))
        val toMoments = SendMessageToWX.Req(shadowOf(activity).nextStartedActivity.extras)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toMoments.scene)
        assertEquals("hello", (toMoments.message.mediaObject as WXTextObject).text)
    }
}
