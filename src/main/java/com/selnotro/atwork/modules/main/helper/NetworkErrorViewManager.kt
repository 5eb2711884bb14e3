/*
 * Shows or hides the no-network banner inside a given view; a null view, or a view without the
 * banner, is left alone.
 */
package com.selnotro.atwork.modules.main.helper

import android.view.View
import com.bluewhale.windtalk.R

/** The banner that the screen's view holds (R.id.tv_network_error), shown while there is no network. */
class NetworkErrorViewManager(private val view: View?) {

    fun refreshNetworkStatusUI(networkAvailable: Boolean) {
        view?.findViewById<View>(R.id.tv_network_error)?.visibility = if (networkAvailable) View.GONE else View.VISIBLE
    }
}
