package com.selnotro.atwork.modules.main.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.w6s.ctxApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherOpensMainScreenWithAppTitle() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ctxApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(launch)).setup().get()

        val title = activity.findViewById<TextView>(R.id.title_bar_common_title)
        assertEquals(app.getString(R.string.app_name), title.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_bar_common_back).visibility)
    }
}
