/*
 * Holds the fixtures shared by the app tests. They seed the backend with a logged-in user, two
 * orgs and org1's apps, wait on the main looper for background results, and build zip bytes in
 * memory.
 */
package com.selnotro.atwork.modules.app

import android.os.Looper
import backend.BackendApp
import backend.BackendBundle
import backend.BackendOrg
import backend.BackendRule
import backend.orgAppList
import backend.orgs
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Logs u1 in, a member of org1 (current, with apps a1 and the shortcut a2) and org2. */
internal fun BackendRule.seedOrgsAndApps() {
    login("u1", "t1")
    server.orgs += BackendOrg("org1", "Org One", members = setOf("u1"))
    server.orgs += BackendOrg("org2", "Org Two", members = setOf("u1"))
    server.orgAppList += BackendApp(
        "org1", "a1", "Mail", listOf(BackendBundle("b1", "Mail inbox"), BackendBundle("b2", "Mail compose", isNew = true)),
        menus = listOf("Inbox" to "https://mail.example/inbox")
    )
    server.orgAppList += BackendApp("org1", "a2", "Calendar", listOf(BackendBundle("b3", "Calendar")), shortcut = true)
    // The current org is set on the device as well, because lookups that name no org take it from
    // here.
    PersonalShareInfo.getInstance().setCurrentOrg(context, "org1")
}

/** Runs the main looper until [condition] holds, for up to ten seconds of background work. */
internal fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // The condition is checked before each idle, so a condition that already holds returns without
    // running the looper.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Builds an in-memory zip with one entry per name-to-text pair; use closes the stream before the
 * bytes are read, so the finished archive is returned.
 */
internal fun zipOf(vararg files: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { bytes ->
    ZipOutputStream(bytes).use { zip -> files.forEach { zip.putNextEntry(ZipEntry(it.first)); zip.write(it.second.toByteArray()) } }
}.toByteArray()
