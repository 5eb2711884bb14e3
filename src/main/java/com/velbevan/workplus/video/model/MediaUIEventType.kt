/*
 * Events passed to dispatchMediaUIEvent, which only logs them with the playId.
 */
package com.velbevan.workplus.video.model

/** What the user did to the player's screen. */
enum class MediaUIEventType {
    CLOSE
}
