/*
 * Exercises the domain authorisation object against a fake backend provided by a JUnit rule:
 * plugin allow and deny checks, the remembered-domain lookup, and the two kinds of domain-auth
 * request. The cordova mode lives in a process-wide singleton config. The strict-mode test
 * therefore switches it on, and the After hook puts it back to null so later tests start in the
 * default mode again. The signed request needs a logged-in user, so backend.login runs between the
 * two doDomainAuth calls.
 */
package com.selnotro.atwork.modules.auth

import backend.BackendRule
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.infrastructure.beeworks.BeeWorks
import com.selnotro.atwork.infrastructure.utils.encryption.sha1Hex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainAuthManagerTest {

    /**
     * The rule owns the fake server and the context, and each test seeds the server through
     * backend.server before calling the manager.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A local app page. The assertions expect it to get the jssdk injected, to have no remembered
     * domain, and to be refused one network plugin call in the default mode.
     */
    private val appPage = "file:///android_asset/www/appstore/index.html"

    @After
    fun resetMode() {
        // Null is the default mode that the first test starts from, and clearing it here keeps
        // strict mode from carrying into the next test.
        BeeWorks.getInstance().config.beeworksCordova = null
    }

    @Test
    fun pluginChecksFollowTheListsAndTheStrictMode() {
        // In the default mode, the lists decide: a contact pick is allowed for an ordinary web
        // URL, and the named network call is blacklisted.
        assertTrue(DomainAuthManager.checkPluginLegal("https://h5.test/", "WorkPlus_Contact", "pick"))
        assertFalse(DomainAuthManager.checkPluginLegal(appPage, "WorkPlus_Network", "authRequest"))
        assertTrue(DomainAuthManager.isBlack("WorkPlus_Network", "assembleAuthUrl"))
        assertTrue(DomainAuthManager.manualInjectJssdk(appPage))
        assertFalse(DomainAuthManager.manualInjectJssdk("https://h5.test/"))

        // From here on strict mode is set. The app page may now use the contact pick, but the web
        // URL loses it, while a dialog toast stays allowed for the web URL and vibrate is not on
        // the white list.
        BeeWorks.getInstance().config.beeworksCordova = BeeWorks.Cordova().apply { mode = "strict" }
        assertTrue(DomainAuthManager.checkPluginLegal(appPage, "WorkPlus_Contact", "pick"))
        assertTrue(DomainAuthManager.checkPluginLegal("https://h5.test/", "WorkPlus_Dialog", "showToast"))
        assertFalse(DomainAuthManager.checkPluginLegal("https://h5.test/", "WorkPlus_Contact", "pick"))
        assertFalse(DomainAuthManager.isWhite("WorkPlus_Dialog", "vibrate"))
    }

    @Test
    fun findsTheRememberedDomainOfAUrl() {
        // Stores a prefix domain for a page. A URL under that prefix maps back to the stored
        // prefix, an unregistered URL falls back to its host, the app page gives null, and a
        // string that is not a URL comes back unchanged.
        DomainAuthManager.addDomain("https://h5.test/app/index.html", "https://h5.test/app")

        assertEquals("https://h5.test/app", DomainAuthManager.findDomain("https://h5.test/app/page?x=1"))
        assertEquals("other.test", DomainAuthManager.findDomain("https://other.test/page"))
        assertNull(DomainAuthManager.findDomain(appPage))
        assertEquals("not a url", DomainAuthManager.findDomain("not a url"))
    }

    @Test
    fun domainAuthOfAKnownAppIsAnsweredAndVerified() {
        backend.server.apps["access-key"] = "access-secret"
        // The plain key and secret form of the request returns true when the fake server knows the
        // pair.
        assertTrue(DomainAuthManager.doDomainAuth(backend.context, "access-key", "access-secret"))

        backend.login("user-1", "token-1")
        val timestamp = System.currentTimeMillis()
        // The signature is the secret, the nonce and the timestamp, sorted as strings, joined and
        // SHA-1 hex encoded. Digit strings sort before "access-secret", so the secret always ends
        // up last in the joined text.
        val h5Signature = listOf("access-secret", "123456", timestamp.toString()).sorted().joinToString("").sha1Hex()
        assertTrue(DomainAuthManager.doDomainAuth(backend.context, "access-key", timestamp, "123456", h5Signature))
    }

    @Test
    fun domainAuthWithAWrongSecretIsRefused() {
        backend.server.apps["access-key"] = "access-secret"

        val refused = assertThrows(HttpResultException::class.java) {
            DomainAuthManager.doDomainAuth(backend.context, "access-key", "wrong-secret")
        }
        // A wrong secret does not produce a false return; it surfaces as an HttpResultException
        // carrying the server's 403.
        assertEquals(403, refused.errorCode)
    }
}
