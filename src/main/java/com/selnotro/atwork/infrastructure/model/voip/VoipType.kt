/*
 * Lists the two kinds of voip call: voice and video.
 */
package com.selnotro.atwork.infrastructure.model.voip

enum class VoipType {
    VOICE, VIDEO
}
