/*
 * Stand-in for the camera preview (a device that can't be had here): once initialised, a started
 * preview shows a plain grey placeholder in place of the picture; stopped, the view is black.
 */
package com.velbevan.meet.component

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class CameraPreviewSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var cameraOpen = false

    var isPreviewing = false
        private set

    init {
        setBackgroundColor(Color.BLACK)
    }

    /** Opens the camera; the preview can start from then on. */
    fun init(activity: Activity) {
        cameraOpen = true
    }

    fun startPreview() {
        if (!cameraOpen) return
        isPreviewing = true
        setBackgroundColor(Color.GRAY)
    }

    fun stopPreview() {
        isPreviewing = false
        setBackgroundColor(Color.BLACK)
    }

    fun freeCameraResource() {
        stopPreview()
        cameraOpen = false
    }
}
