/*
 * Registers this class as the IW6sAppLifecycleApi service, adding no members of its own.
 */
package com.selnotro.atwork.lifecycle.api

import com.velbevan.workplus.api.IW6sAppLifecycleApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IW6sAppLifecycleApi::class)
class W6sAppLifecycleApi : IW6sAppLifecycleApi
