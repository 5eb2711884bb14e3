package com.selnotro.atwork.modules.widget

import com.selnotro.atwork.modules.widget.manager.WidgetManager
import com.selnotro.atwork.modules.widget.manager.WidgetUpdateData
import com.selnotro.atwork.modules.widget.manager.WidgetUpdateManager
import com.w6s.ctxApp

/** The widget's entry page, the one it registered, with or without a release at hand. */
fun WidgetUpdateData?.getEntryValueUsing(widget: String): String = WidgetManager.getWidgetEntryValue(widget)

/** Where the widget's release data lies on the device. */
fun WidgetUpdateData.getWidgetReleaseDataPathUsing(widget: String): String? = WidgetUpdateManager.getUpdateWidgetReleaseDataPath(ctxApp, widget)
