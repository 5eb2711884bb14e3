/*
 * Carries the log directory, app id and app key that W6sAPM passes to every backend.
 */
package com.velbevan.workplus.apm.api

data class W6sAPMInitParams(
    var logDir: String? = null,
    var appId: String? = null,
    var appKey: String? = null
)
