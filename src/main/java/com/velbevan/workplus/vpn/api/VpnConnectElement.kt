/*
 * Address and credentials passed to IW6sVpnApi.connect; any of them may be null.
 */
package com.velbevan.workplus.vpn.api

data class VpnConnectElement(
    val address: String?,
    val username: String?,
    val pwd: String?
)
