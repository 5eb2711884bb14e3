package com.selnotro.atwork.modules.widget.manager

import com.google.gson.annotations.SerializedName

/** A widget's release as the server publishes it: its version and the package to download. */
class WidgetUpdateData(
    @SerializedName("widget") val widgetName: String,
    @SerializedName("version") val version: String,
    @SerializedName("download_url") val downloadUrl: String?
)
