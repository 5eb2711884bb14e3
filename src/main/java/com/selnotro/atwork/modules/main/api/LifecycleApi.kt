/*
 * Registers LifecycleApi as the ILifecycleApi service; the class adds no members of its own.
 */
package com.selnotro.atwork.modules.main.api

import com.velbevan.workplus.api.ILifecycleApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(ILifecycleApi::class)
class LifecycleApi : ILifecycleApi
