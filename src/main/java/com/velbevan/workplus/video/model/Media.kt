/*
 * Kind of media in a MediaRouteAction, parceled by its constant name.
 */
package com.velbevan.workplus.video.model

/** The kind of media a player opens: audio keeps its cover on screen and has no fullscreen. */
enum class Media {
    AUDIO,
    VIDEO
}
