/*
 * Stand-in for the app's server (see BackendServer): each domain's settings, its switches and its env
 * settings, as the domain's admin set them (`domainSettings`).
 */
package backend

import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A domain's settings: its switches, under the names the app reads (e.g. "bing_enabled"), and its env settings. */
class BackendDomainSettings {
    val switches = ConcurrentHashMap<String, Any>()
    val envSettings = ConcurrentHashMap<String, String>()
}

private val domainSettingsOf = Collections.synchronizedMap(WeakHashMap<BackendServer, MutableMap<String, BackendDomainSettings>>())

/** Domain id -> its settings; the server's own domain starts with none set. */
val BackendServer.domainSettings: MutableMap<String, BackendDomainSettings>
    get() = domainSettingsOf.getOrPut(this) { ConcurrentHashMap(mapOf(LITE_DOMAIN_ID to BackendDomainSettings())) }

internal fun BackendServer.domainEndpoints() {
    // GET domains/{domainId}/settings?access_token=: the domain's switches and its env settings
    route("/domains/") { call ->
        call.query["access_token"]?.let { users[it] } ?: return@route call.refuse(401, "invalid access token")
        val settings = domainSettings[call.path.split('/')[2]] ?: return@route call.refuse(404, "no such domain")
        call.answer(settings.switches + ("env_settings" to settings.envSettings))
    }
}
