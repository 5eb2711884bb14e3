/*
 * Starts the main screen from the launcher intent and checks its title bar. It also checks that
 * domain settings fetched for a logged-in user rebuild the title bar's entries. The shared entry
 * configuration is reset after each test so changes made here do not reach other tests.
 */
package com.selnotro.atwork.modules.main.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendRule
import backend.domainSettings
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.main.manager.resetFlowEntrySettings
import com.w6s.ctxApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Entry settings live in static config and a singleton, so without this reset one test's
     * changes would reach the next.
     */
    @After
    fun tearDown() = resetFlowEntrySettings()

    @Test
    fun launcherOpensMainScreenWithAppTitle() {
        val app = RuntimeEnvironment.getApplication()
        // The app's global context has to be the Robolectric application for the lookups below to
        // match.
        assertSame(app, ctxApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        // Built from a copy of the launch intent.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(launch)).setup().get()

        val title = activity.findViewById<TextView>(R.id.title_bar_common_title)
        assertEquals(app.getString(R.string.app_name), title.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_bar_common_back).visibility)
    }

    @Test
    fun domainSettingsFromTheServerLayOutTheEntries() {
        backend.login("u1", "token1")
        // Changes this domain's settings on the fake server; the screen sees them only once it
        // fetches them.
        backend.server.domainSettings.getValue(AtworkConfig.DOMAIN_ID).apply {
            switches["bing_enabled"] = false
            envSettings["FEDERATION_ENABLED"] = "1"
        }
        val area = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(R.id.right_compat_view)
        // The title bar's entries are the last child of the right area.
        val row = area.getChildAt(area.childCount - 1) as ViewGroup
        val titles = { (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } }
        // The fetched settings arrive later, so the row is polled for up to 10 seconds, draining
        // the main looper each round, until Bing is gone.
        val end = System.currentTimeMillis() + 10_000
        while ("Bing" in titles() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The domain turns Bing off, which frees the title bar's third slot for the Federation entry.
        assertEquals(listOf("More", "Search", "F\nFederation"), titles())
    }
}
