/*
 * Stand-in for the app's server (see BackendServer): the user's organisations and employees, each
 * org's apps (the list, service menus, the user's own apps, install and removal, new apps, search
 * and article view logs) and the widgets' releases with their packages. Each call but the logs
 * needs a logged-in user's access token.
 */
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

class BackendOrg(val orgCode: String, val name: String, val enName: String? = null, val members: Set<String>)

class BackendEmployee(val orgCode: String, val userId: String, val name: String, val positions: List<Pair<String, String>>)

class BackendBundle(val bundleId: String, val name: String, val packageId: String? = null, val native: Boolean = false, val isNew: Boolean = false,
    val url: String? = null, val hidden: Boolean = false)

class BackendApp(
    val orgCode: String, val appId: String, val name: String, val bundles: List<BackendBundle>,
    val shortcut: Boolean = false, val menus: List<Pair<String, String>> = emptyList()
)

/** A widget's newest release: its version and its zip package. */
class BackendWidgetRelease(val version: String, val zip: ByteArray)

private class AppState {
    val orgs: MutableList<BackendOrg> = Collections.synchronizedList(ArrayList())
    val employees: MutableList<BackendEmployee> = Collections.synchronizedList(ArrayList())
    val apps: MutableList<BackendApp> = Collections.synchronizedList(ArrayList())
    val myApps = ConcurrentHashMap<String, MutableList<String>>()
    val logs: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(ArrayList())
    val widgetReleases = ConcurrentHashMap<String, BackendWidgetRelease>()
}

private val appStateOf = WeakHashMap<BackendServer, AppState>()

private val BackendServer.appState: AppState get() = synchronized(appStateOf) { appStateOf.getOrPut(this) { AppState() } }

val BackendServer.orgs: MutableList<BackendOrg> get() = appState.orgs

val BackendServer.employees: MutableList<BackendEmployee> get() = appState.employees

/** The apps of every org. */
val BackendServer.orgAppList: MutableList<BackendApp> get() = appState.apps

/** "userId/orgCode" -> the bundle ids of the user's own apps in that org, in the user's order. */
val BackendServer.myApps: MutableMap<String, MutableList<String>> get() = appState.myApps

/** Each log posted (article views, app searches): its path and its body. */
val BackendServer.appLogs: MutableList<Pair<String, JsonObject>> get() = appState.logs

/** Widget -> its newest release. */
val BackendServer.widgetReleases: MutableMap<String, BackendWidgetRelease> get() = appState.widgetReleases

/** Call answers only JSON; a package goes out as raw bytes through the call's own exchange. */
private val Call.exchange: HttpExchange
    get() = Call::class.java.getDeclaredField("exchange").apply { isAccessible = true }.get(this) as HttpExchange

private fun bundleJson(appId: String, bundle: BackendBundle) = mapOf(
    "bundle_id" to bundle.bundleId, "app_id" to appId, "name" to bundle.name, "package_id" to bundle.packageId, "native" to bundle.native,
    "url" to bundle.url, "hidden" to bundle.hidden
)

private fun appJson(app: BackendApp) = mapOf(
    "app_id" to app.appId, "org_id" to app.orgCode, "name" to app.name, "shortcut" to app.shortcut,
    "bundles" to app.bundles.map { bundleJson(app.appId, it) }
)

internal fun BackendServer.appEndpoints() {
    fun orgApps(orgCode: String?) = synchronized(orgAppList) { orgAppList.filter { it.orgCode == orgCode } }

    fun member(userId: String, orgCode: String?) = synchronized(orgs) { orgs.any { it.orgCode == orgCode && userId in it.members } }

    // POST apps?org_id= (GetAppListRequest), GET apps/{appId}/menus, POST apps/entrances, GET apps/my?org_id=,
    // GET apps/new?org_id=, POST apps/search-logs, POST apps/{appId}/articles/{articleId}/logs
    route("/apps") { call ->
        if (call.path.endsWith("/logs")) {
            appLogs.add(call.path to call.body)
            return@route call.answer(null)
        }
        val userId = users[call.query["access_token"]] ?: return@route call.refuse(401, "not logged in")
        val parts = call.path.trim('/').split('/')
        when (parts.getOrNull(1)) {
            null -> {
                val orgCode = call.query["org_id"]
                if (!member(userId, orgCode)) return@route call.refuse(403, "not a member of $orgCode")
                val fixedTop = call.body.getAsJsonArray("fixed_top_appbundles")?.map { it.asString }.orEmpty()
                val limit = call.body.get("limit")?.asInt ?: -1
                val list = orgApps(orgCode).sortedByDescending { app -> app.bundles.any { it.bundleId in fixedTop } }
                call.answer((if (limit < 0) list else list.take(limit)).map { appJson(it) })
            }
            "entrances" -> {
                val orgCode = call.body.str("org_id")
                if (!member(userId, orgCode)) return@route call.refuse(403, "not a member of $orgCode")
                val mine = myApps.getOrPut("$userId/$orgCode") { Collections.synchronizedList(ArrayList()) }
                val bundleIds = call.body.getAsJsonArray("entrances").flatMap { entrance -> entrance.asJsonObject.getAsJsonArray("entries").map { it.asString } }
                if (call.body.get("install").asBoolean) bundleIds.filter { it !in mine }.forEach { mine.add(it) } else mine.removeAll(bundleIds)
                call.answer(mine.toList())
            }
            "my" -> {
                val bundles = orgApps(call.query["org_id"]).flatMap { app -> app.bundles.map { app.appId to it } }.associateBy { it.second.bundleId }
                call.answer(myApps["$userId/${call.query["org_id"]}"].orEmpty().toList().mapNotNull { bundles[it] }.map { bundleJson(it.first, it.second) })
            }
            "new" -> call.answer(orgApps(call.query["org_id"]).flatMap { it.bundles }.filter { it.isNew }.map { it.bundleId })
            "search-logs" -> {
                appLogs.add(call.path to call.body.apply { addProperty("user_id", userId) })
                call.answer(null)
            }
            else -> {
                val app = synchronized(orgAppList) { orgAppList.find { it.appId == parts[1] } } ?: return@route call.refuse(404, "no app ${parts[1]}")
                call.answer(app.menus.map { mapOf("name" to it.first, "value" to it.second) })
            }
        }
    }

    // GET organizations, GET organizations/{orgCode}/employees/{userId}
    route("/organizations") { call ->
        val userId = users[call.query["access_token"]] ?: return@route call.refuse(401, "not logged in")
        val parts = call.path.trim('/').split('/')
        if (parts.size == 1) {
            return@route call.answer(synchronized(orgs) { orgs.filter { userId in it.members } }.map {
                mapOf("org_code" to it.orgCode, "name" to it.name, "en_name" to it.enName)
            })
        }
        val employee = synchronized(employees) { employees.find { it.orgCode == parts[1] && it.userId == parts[3] } }
            ?: return@route call.refuse(404, "no employee ${parts[3]} in ${parts[1]}")
        call.answer(mapOf(
            "user_id" to employee.userId, "name" to employee.name, "org_code" to employee.orgCode,
            "positions" to employee.positions.map { mapOf("path" to it.first, "full_name_path" to it.second) }
        ))
    }

    // GET widgets/{widget}/release, GET widgets/{widget}/releases/{version}.zip
    route("/widgets/") { call ->
        val parts = call.path.trim('/').split('/')
        val release = widgetReleases[parts[1]]
        if (parts[2] == "releases") {
            if (release == null || parts[3] != "${release.version}.zip") {
                call.exchange.sendResponseHeaders(404, -1)
                return@route
            }
            call.exchange.responseHeaders.add("Content-Type", "application/zip")
            call.exchange.sendResponseHeaders(200, release.zip.size.toLong())
            call.exchange.responseBody.write(release.zip)
            return@route
        }
        users[call.query["access_token"]] ?: return@route call.refuse(401, "not logged in")
        if (release == null) return@route call.refuse(404, "no release of ${parts[1]}")
        call.answer(mapOf("widget" to parts[1], "version" to release.version, "download_url" to "${baseUrl}widgets/${parts[1]}/releases/${release.version}.zip"))
    }
}
