/*
 * Starts the crash-reporting backends. It builds one W6sAPMInitParams, with a log directory under
 * the app's files directory, and gives it to every IW6sAPMApi that the service manager finds under
 * the listed names.
 */
package com.velbevan.workplus.apm

import android.content.Context
import com.bluewhale.windtalk.R
import com.velbevan.workplus.apm.api.IW6sAPMApi
import com.velbevan.workplus.apm.api.W6sAPMInitParams
import com.xiaojinzi.component.impl.service.ServiceManager
import java.io.File

object W6sAPM {

    /**
     * Names under which the crash-reporting backends register IW6sAPMApi.
     */
    private val apmNames = listOf("apm-crash-xcrash", "apm-bugly-pro")

    /**
     * Starts each registered backend. An empty app id or key in the settings is handed on as null.
     */
    fun init(context: Context) {
        val params = W6sAPMInitParams(
            logDir = File(context.filesDir, "apm").path,
            appId = context.getString(R.string.apm_app_id).ifEmpty { null },
            appKey = context.getString(R.string.apm_app_key).ifEmpty { null }
        )
        // A name with no registered backend yields null and is skipped, so a build may include
        // either backend, both or neither.
        apmNames.forEach { ServiceManager.get(IW6sAPMApi::class.java, it)?.init(context, params) }
    }
}
