/*
 * Stand-in for the app's server (see BackendServer): the download of an app's newest package, which
 * the back office publishes in appPackages.
 */
package backend

import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val appPackagesOf = WeakHashMap<BackendServer, MutableMap<String, ByteArray>>()

/** The newest package (APK bytes) of each app, by its app id. */
val BackendServer.appPackages: MutableMap<String, ByteArray>
    get() = synchronized(appPackagesOf) { appPackagesOf.getOrPut(this) { ConcurrentHashMap() } }

internal fun BackendServer.appUpgradeEndpoints() {
    // GET app-upgrades/{appId}/package
    // A package goes out as raw bytes through the call's exchange.
    route("/app-upgrades/") { call ->
        val bytes = appPackages[call.path.split('/')[2]]
        if (bytes == null) {
            call.exchange.sendResponseHeaders(404, -1)
            return@route
        }
        call.exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        call.exchange.sendResponseHeaders(200, bytes.size.toLong())
        call.exchange.responseBody.write(bytes)
    }
}
