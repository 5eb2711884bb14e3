package com.selnotro.atwork.modules.widget.manager

import com.selnotro.atwork.modules.widget.model.IWidgetConfig

/** Keeps the widgets registered at start, by their id. */
object WidgetManager {

    private val widgets = HashMap<String, IWidgetConfig>()

    fun registerWidget(config: IWidgetConfig) {
        widgets[config.widget] = config
    }

    /** The entry page of the registered widget, or "" for a widget that was not registered. */
    fun getWidgetEntryValue(widget: String): String {
        return widgets[widget]?.mainEntry ?: ""
    }
}
