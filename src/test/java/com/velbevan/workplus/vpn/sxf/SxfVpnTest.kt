/*
 * Tests the VPN service registered under "vpn-sxf" in ServiceManager, driving its suspend calls
 * from plain JUnit code under Robolectric. Each suspend call is started with start() and runs on
 * the test thread until it first suspends. The test then runs the main looper's queued tasks with
 * idle() and reads the call's result afterwards. A service is always initialised before connect,
 * and logout is tested only after a successful connect.
 */
package com.velbevan.workplus.vpn.sxf

import android.os.Looper
import com.velbevan.workplus.vpn.api.IW6sVpnApi
import com.velbevan.workplus.vpn.api.VpnConnectElement
import com.w6s.ctxApp
import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class SxfVpnTest {

    /** Starts the call; the returned function gives its result once it has resumed, else null. */
    private fun <T> start(call: suspend () -> T): () -> T? {
        // Stays null until the continuation resumes; a failure is kept as a failed Result and
        // rethrown by getOrThrow when the returned function is called.
        var result: Result<T>? = null
        // EmptyCoroutineContext has no dispatcher, so the call runs on this thread right away and
        // is already finished here if it never suspends.
        call.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return { result?.getOrThrow() }
    }

    private fun startedVpn(): IW6sVpnApi {
        val vpn = ServiceManager.get(IW6sVpnApi::class.java, "vpn-sxf")!!
        // The result is read at once without idling the looper, so init must resume synchronously
        // with true.
        assertEquals(true, start { vpn.init(ctxApp, null) }())
        return vpn
    }

    @Test
    fun connectResumesOnSuccessAndLogoutDisconnects() {
        val vpn = startedVpn()
        val connect = start { vpn.connect(VpnConnectElement("vpn.example.org", "alice", "secret")) }
        assertTrue(vpn.isConnecting())
        // Null means connect is still suspended; its callback arrives only once the main looper's
        // queued tasks run.
        assertNull(connect())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, connect())
        assertTrue(vpn.isConnected())

        val logout = start { vpn.logout() }
        assertTrue(vpn.isDisconnecting())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, logout())
        assertFalse(vpn.isConnected())
    }

    @Test
    fun connectWithoutPasswordResumesWithFailure() {
        val vpn = startedVpn()
        val connect = start { vpn.connect(VpnConnectElement("vpn.example.org", "alice", "")) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, connect())
        assertFalse(vpn.isConnected())
        // A failed connect must leave no entry behind in this map.
        assertTrue(dispatchedSFAuthResultListenerMap.isEmpty())
    }
}
