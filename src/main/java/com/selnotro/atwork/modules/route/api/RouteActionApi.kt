/*
 * Registered as the IRouteApi service; it declares nothing, so interface defaults serve each call.
 */
package com.selnotro.atwork.modules.route.api

import com.velbevan.workplus.api.route.IRouteApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IRouteApi::class)
class RouteActionApi : IRouteApi
