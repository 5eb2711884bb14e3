/*
 * VPN contract: suspending setup, connect and logout calls report success as a Boolean; three
 * plain checks read the state.
 */
package com.velbevan.workplus.vpn.api

import android.content.Context

interface IW6sVpnApi {
    suspend fun init(context: Context, provider: IInitConfigProvider?): Boolean

    suspend fun connect(element: VpnConnectElement): Boolean

    suspend fun logout(): Boolean

    fun isConnected(): Boolean

    fun isConnecting(): Boolean

    fun isDisconnecting(): Boolean
}
