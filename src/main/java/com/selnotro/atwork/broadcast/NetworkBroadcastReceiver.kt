/*
 * Holds the network types and the listener that screens implement to hear a change.
 */
package com.selnotro.atwork.broadcast

/** The network's changes, as screens hear them. */
class NetworkBroadcastReceiver {

    enum class NetWorkType {
        WIFI, MOBILE, NONE
    }

    interface NetworkChangedListener {
        fun networkChanged(type: NetWorkType)
    }
}
