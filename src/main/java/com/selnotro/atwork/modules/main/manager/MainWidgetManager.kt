/*
 * Holds one MainWidgetConfig, registers it with WidgetManager, and reads that widget's entry value
 * using the same config's key.
 */
package com.selnotro.atwork.modules.main.manager

import com.selnotro.atwork.modules.widget.manager.WidgetManager

object MainWidgetManager {

    private val widget = MainWidgetConfig()

    fun initWidgetEntryConfig() {
        WidgetManager.registerWidget(widget)
    }

    fun getMainWidgetEntry(): String {
        return WidgetManager.getWidgetEntryValue(widget.widget)
    }
}
