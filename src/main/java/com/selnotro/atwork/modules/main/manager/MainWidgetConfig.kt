/*
 * Supplies the main module's widget settings: the key "main" and a local default entry path, which
 * MainWidgetManager registers and looks up.
 */
package com.selnotro.atwork.modules.main.manager

import com.selnotro.atwork.modules.widget.model.IWidgetConfig

class MainWidgetConfig : IWidgetConfig {
    override val widget: String  = WIDGET

    override val mainEntry = "local://ishare/index.html"

    companion object {
        private const val WIDGET = "main"
    }

    private val widgetName = "ishare"
}
