/*
 * result defaults to null, so a START_BLOCK step is built from its status alone.
 */
package com.selnotro.atwork.modules.widget.manager

/** A step of a widget release's update: the blocking start, then the result (with its path when the data is there). */
class UpdateWidgetReleaseFlowResult(val status: Status, val result: Result? = null) {

    enum class Status {
        START_BLOCK,
        RESULT
    }

    class Result(val path: String)
}
