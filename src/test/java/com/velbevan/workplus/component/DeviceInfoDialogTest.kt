/*
 * Shows DeviceInfoDialog inside a MainActivity built by Robolectric and drives its copy and cancel
 * buttons. The tests then inspect the system clipboard and the latest toast.
 */
package com.velbevan.workplus.component

import android.content.ClipboardManager
import android.os.Build
import android.os.Looper
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.DeviceUtil
import com.selnotro.atwork.modules.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeviceInfoDialogTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val clipboard = activity.getSystemService(ClipboardManager::class.java)

    private fun showDialog(): DeviceInfoDialog {
        // A global static. It is set before show so that the dialog's code-line text uses it.
        AtworkConfig.DEVICE_ID = "dev-7f3a"
        val dialog = DeviceInfoDialog()
        dialog.show(activity.supportFragmentManager, "device_info")
        // show() commits the fragment asynchronously. Idling the main looper runs the transaction,
        // so requireView() then has a view.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun copyPutsTheThreeShownLinesOnTheClipboard() {
        val view = showDialog().requireView()

        view.findViewById<TextView>(R.id.tv_copy).performClick()

        // The device name and the OS release are computed here at run time, so the expected text
        // does not depend on the host.
        val expected = "Device code: dev-7f3a\n" +
            "Device name: ${DeviceUtil.getShowName()}\n" +
            "Device type: Android ${Build.VERSION.RELEASE}"
        assertEquals(expected, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelDismissesWithoutCopying() {
        val dialog = showDialog()

        dialog.requireView().findViewById<TextView>(R.id.tv_cancel).performClick()
        // The dismiss is also posted and needs an idle before isAdded turns false.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isAdded)
        assertNull(activity.supportFragmentManager.findFragmentByTag("device_info"))
        // A null primary clip shows that cancel wrote nothing to the clipboard.
        assertNull(clipboard.primaryClip)
    }
}
