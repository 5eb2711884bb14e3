/*
 * JUnit rule whose before and after bracket each test with a running server; server is set only
 * once before has run, so touching it earlier throws.
 */
package backend

import android.content.Context
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/** Starts the backend replacement for each test and points the app's base URL at it. */
class BackendRule : ExternalResource() {

    lateinit var server: BackendServer

    val context: Context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = BackendServer.start()
        AtworkConfig.API_URL = server.baseUrl
    }

    override fun after() {
        server.stop()
    }

    /** Logs [userId] in on both sides, as the login would. */
    fun login(userId: String, accessToken: String) {
        server.users[accessToken] = userId
        // commit writes synchronously, so the stored user is in place when login returns.
        context.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit()
            .putString("login_user_id", userId).putString("login_user_access_token", accessToken).commit()
    }
}
