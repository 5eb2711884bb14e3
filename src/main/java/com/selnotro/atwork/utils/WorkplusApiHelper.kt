package com.selnotro.atwork.utils

import com.velbevan.workplus.api.w6s.IW6sApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IW6sApi::class)
class WorkplusApiHelper : IW6sApi
