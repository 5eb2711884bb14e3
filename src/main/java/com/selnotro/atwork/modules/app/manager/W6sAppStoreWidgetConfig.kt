/*
 * Describes the built-in app store widget: its id and the page it opens first.
 */
package com.selnotro.atwork.modules.app.manager

import com.selnotro.atwork.modules.widget.model.IWidgetConfig

/**
 * The app store, a widget whose id "appstore" is the key used both for registering and for
 * looking up the entry.
 */
class W6sAppStoreWidgetConfig : IWidgetConfig {
    override val widget: String = WIDGET

    override val mainEntry = "local://appstore/index.html"

    companion object {
        private const val WIDGET = "appstore"
    }
}
