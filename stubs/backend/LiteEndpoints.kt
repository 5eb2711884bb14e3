/*
 * Stand-in for the app's server (see BackendServer): the bind config that a server gives the app
 * that binds to it by hand, naming the server's domain and the base URL of its API.
 */
package backend

/** The domain this server serves. */
internal const val LITE_DOMAIN_ID = "atwork"

internal const val LITE_DOMAIN_NAME = "WindTalk"

internal fun BackendServer.liteEndpoints() {
    // GET lite/bind-config: the API's base URL is this server, as the request reached it.
    route("/lite/bind-config") { call ->
        call.answer(mapOf("domain_id" to LITE_DOMAIN_ID, "domain_name" to LITE_DOMAIN_NAME, "api_url" to "http://${call.header("Host")}/"))
    }
}
