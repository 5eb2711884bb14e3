/*
 * Registered as the IZoomApi service, it declares nothing, so interface defaults answer every
 * call.
 */
package com.selnotro.atwork.modules.meeting.api

import com.velbevan.workplus.api.zoom.IZoomApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IZoomApi::class)
class ZoomApiHelper : IZoomApi
