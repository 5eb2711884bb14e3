/*
 * Checks two crash-reporting backends fetched from ServiceManager by their registered names. Each
 * backend is initialised with W6sAPMInitParams, and the test then reads Robolectric's ShadowLog to
 * see what init logged. Its test crashes are triggered last and the exceptions they throw are
 * checked. The assertions match exact log text, trailing spaces included, so a change to a log
 * message breaks these tests.
 */
package com.velbevan.workplus.apm

import com.velbevan.workplus.apm.api.IW6sAPMApi
import com.velbevan.workplus.apm.api.W6sAPMInitParams
import com.w6s.ctxApp
import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class W6sAPMBackendsTest {

    /**
     * Looks up the IW6sAPMApi registered under the given name. The !! makes an unregistered name
     * fail the test at once.
     */
    private fun apm(name: String) = ServiceManager.get(IW6sAPMApi::class.java, name)!!

    /**
     * Keeps only the message of each captured log line. Tags and levels are ignored.
     */
    private fun logs() = ShadowLog.getLogs().map { it.msg }

    @Test
    fun xcrashStartsWithTheLogDirAndRaisesTestCrashes() {
        val xcrash = apm("apm-crash-xcrash")
        xcrash.init(ctxApp, W6sAPMInitParams(logDir = "/tmp/xcrash-logs"))
        // The message ends in a space, and contains() needs an exact element match, so that space
        // is required.
        assertTrue(logs().contains("[apm][crash][xcrash] init initParams /tmp/xcrash-logs "))
        assertTrue(logs().any { it.startsWith("[apm][crash][xcrash] init result: ") })

        val crash = assertThrows(RuntimeException::class.java) { xcrash.testJavaCrash(false) }
        assertEquals("test java exception", crash.message)
        // The native library can't load on this host, so xCrash skips the native test crash.
        xcrash.testNativeCrash(false)
    }

    @Test
    fun buglyStartsWithAppIdAndKeyAndMapsTestCrashes() {
        val bugly = apm("apm-bugly-pro")
        bugly.init(ctxApp, W6sAPMInitParams(appId = "app", appKey = "key"))
        assertTrue(logs().contains("[apm][buglyPro] init result: true "))

        bugly.setUserId("alice")
        // Both test crashes throw here. Their messages differ only in the type code (100 for Java,
        // 101 for native). Both carry the id given to setUserId just before, so that call must
        // come first.
        val java = assertThrows(RuntimeException::class.java) { bugly.testJavaCrash(null) }
        assertEquals("Bugly test crash, type 100, user alice", java.message)
        val native = assertThrows(RuntimeException::class.java) { bugly.testNativeCrash(true) }
        assertEquals("Bugly test crash, type 101, user alice", native.message)
    }

    @Test
    fun buglyWithoutAppKeyIsNotStarted() {
        apm("apm-bugly-pro").init(ctxApp, W6sAPMInitParams(appId = "app"))
        assertTrue(logs().any { it.startsWith("[apm][buglyPro] init initParams: ") })
        // The prefix has no colon, so a result line of any form fails this check. Without appKey,
        // init logs its params but never reaches startup.
        assertFalse(logs().any { it.startsWith("[apm][buglyPro] init result") })
    }
}
