/*
 * Boots the app under Robolectric against a local BackendServer and launches the activity named by
 * the package's launch intent. It prints the visible texts of that activity's window and saves the
 * window as a PNG. The lite bind config has to be set before the activity is built, so that the
 * app uses the server's base URL. The server is stopped at the end.
 */
package com.selnotro.atwork.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.lite.manager.LiteManager
import com.selnotro.atwork.modules.lite.module.LiteBindConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: boots the Application and the launcher activity, prints what the main
 * screen shows and saves a screenshot to target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        // The app is bound to the backend replacement from stubs/, as the lite binding would do.
        val backend = BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        LiteManager.updateBindConfig(LiteBindConfig(AtworkConfig.DOMAIN_ID, app.getString(R.string.app_name), backend.baseUrl))
        // The launch intent is resolved from the manifest, not from a fixed class, so the activity
        // class is loaded by name and narrowed to Activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), Intent(launch)
        ).setup().visible().get()

        val root = activity.window.decorView
        println("Main screen of ${app.packageName} (${activity.javaClass.name}):")
        printTexts(root)

        // The bitmap takes the decor view's laid-out size; at xhdpi the 360dp by 640dp screen is
        // 720 by 1280 pixels, and NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        // PNG is lossless, so the quality value of 100 has no effect; the relative path resolves
        // against the working directory of the run.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        backend.stop()
    }

    /**
     * Walks the view tree depth-first; an invisible or gone view cuts off its whole subtree, and
     * any TextView subclass with empty text prints nothing.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
