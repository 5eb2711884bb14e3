/*
 * Registers the SDK wrapper as the IW6sVpnApi service named "vpn-sxf". The suspend methods pass
 * straight through to the wrapper functions, and the state queries read directly from the SDK.
 */
package com.velbevan.workplus.vpn.sxf.api

import android.content.Context
import com.velbevan.workplus.vpn.api.IInitConfigProvider
import com.velbevan.workplus.vpn.api.IW6sVpnApi
import com.velbevan.workplus.vpn.api.VpnConnectElement
import com.velbevan.workplus.vpn.sxf.connect as sxfConnect
import com.velbevan.workplus.vpn.sxf.init as sxfInit
import com.velbevan.workplus.vpn.sxf.logout as sxfLogout
import com.velbevan.workplus.vpn.sxf.sdk.isConnected as sdkIsConnected
import com.velbevan.workplus.vpn.sxf.sdk.isConnecting as sdkIsConnecting
import com.velbevan.workplus.vpn.sxf.sdk.isDisconnecting as sdkIsDisconnecting
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(
    value = IW6sVpnApi::class,
    name = "vpn-sxf"
)
class SxfVpnApi : IW6sVpnApi {

    override suspend fun init(context: Context, provider: IInitConfigProvider?): Boolean {
        // The provider is not used, and the method returns true once init returns.
        sxfInit(context)
        return true
    }

    override suspend fun connect(element: VpnConnectElement): Boolean {
        // Returns true only when the SDK reports a successful login for this attempt.
        return sxfConnect(element.address, element.username, element.pwd)
    }

    override suspend fun logout(): Boolean {
        // Returns true only after the logout callback has resumed the call.
        sxfLogout()
        return true
    }

    /**
     * These checks read the SDK's state directly and do not use the listener maps.
     */
    override fun isConnected() = sdkIsConnected()

    override fun isConnecting() = sdkIsConnecting()

    override fun isDisconnecting() = sdkIsDisconnecting()

}
