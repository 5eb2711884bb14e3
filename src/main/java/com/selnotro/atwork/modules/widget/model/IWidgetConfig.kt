/*
 * WidgetManager keys each registration by widget and returns mainEntry as its entry.
 */
package com.selnotro.atwork.modules.widget.model

/** A widget (a local web bundle) that the app opens: its id and its entry page. */
interface IWidgetConfig {
    val widget: String

    val mainEntry: String
}
