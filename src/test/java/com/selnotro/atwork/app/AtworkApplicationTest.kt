/*
 * Checks what the Application's start leaves behind under Robolectric. This covers services
 * registered in ServiceManager by interface and name, and the log lines written when each APM
 * backend starts. The tests do no set-up of their own, so both rely on the application the runner
 * creates for each test.
 */
package com.selnotro.atwork.app

import com.velbevan.workplus.apm.api.IW6sAPMApi
import com.velbevan.workplus.apm.bugly.pro.api.BuglyProApi
import com.velbevan.workplus.apm.crash.xcrash.api.XCrashApi
import com.velbevan.workplus.api.IAppstoreApi
import com.velbevan.workplus.vpn.api.IW6sVpnApi
import com.velbevan.workplus.vpn.sxf.api.SxfVpnApi
import com.w6s.ctxApp
import com.xiaojinzi.component.impl.service.Apm_crash_xcrashServiceGenerated
import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AtworkApplicationTest {

    @Test
    fun startRegistersOneServicePerInterfaceAndNameAndDestroyRemovesThem() {
        // Lookups are keyed by interface plus name, and two lookups with the same key must return
        // the same instance.
        val xcrash = ServiceManager.get(IW6sAPMApi::class.java, "apm-crash-xcrash")
        assertTrue(xcrash is XCrashApi)
        assertSame(xcrash, ServiceManager.get(IW6sAPMApi::class.java, "apm-crash-xcrash"))
        assertTrue(ServiceManager.get(IW6sAPMApi::class.java, "apm-bugly-pro") is BuglyProApi)
        // With the APM backends registered only under names, a lookup by the interface alone
        // returns null.
        assertNull(ServiceManager.get(IW6sAPMApi::class.java))
        assertTrue(ServiceManager.get(IW6sVpnApi::class.java, "vpn-sxf") is SxfVpnApi)
        // The appstore service is found by interface alone and answers false for an arbitrary
        // account name.
        assertFalse(ServiceManager.get(IAppstoreApi::class.java).isAppStoreTestAccount("tester"))

        // Destroying the generated xcrash service module removes only its own entry, and the
        // bugly-pro entry stays registered.
        Apm_crash_xcrashServiceGenerated().onDestroy()
        assertNull(ServiceManager.get(IW6sAPMApi::class.java, "apm-crash-xcrash"))
        assertTrue(ServiceManager.get(IW6sAPMApi::class.java, "apm-bugly-pro") is BuglyProApi)
    }

    @Test
    fun startRunsTheApmTaskWhichStartsEachBackend() {
        // Collects every log message ShadowLog captured during the application's start.
        val logs = ShadowLog.getLogs().map { it.msg }
        val logDir = File(ctxApp.filesDir, "apm").path
        assertTrue(logs.contains("[apm][crash][xcrash] init initParams $logDir "))
        assertTrue(logs.any { it.startsWith("[apm][crash][xcrash] init result: ") })
        // The expected strings must match exactly, including the trailing space, and the bugly-pro
        // params carry a null appId and appKey.
        assertTrue(logs.contains("[apm][buglyPro] init initParams: W6sAPMInitParams(logDir=$logDir, appId=null, appKey=null) "))
    }
}
