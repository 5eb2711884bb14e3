/*
 * Maps the shared APM params to a new xCrash InitParameters, copying only logDir.
 */
package com.velbevan.workplus.apm.crash.xcrash.sdk

import com.velbevan.workplus.apm.api.W6sAPMInitParams
import xcrash.XCrash

internal fun W6sAPMInitParams.transfer(): XCrash.InitParameters {
    return XCrash.InitParameters()
            .setLogDir(logDir)
}
