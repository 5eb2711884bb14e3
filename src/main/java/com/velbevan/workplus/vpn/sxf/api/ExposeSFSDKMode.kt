/*
 * Lists the SDK modes that this module exposes to callers.
 */
package com.velbevan.workplus.vpn.sxf.api

enum class ExposeSFSDKMode {
    MODE_VPN,
    MODE_SANDBOX,
    MODE_VPN_SANDBOX,
    MODE_SUPPORT_MUTABLE
}
