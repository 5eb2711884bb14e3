/*
 * Registered as the IQrcodeApi service with no members of its own, so interface defaults answer
 * every call.
 */
package com.selnotro.atwork.modules.qrcode.api

import com.velbevan.workplus.api.qrcode.IQrcodeApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IQrcodeApi::class)
class QrcodeApi : IQrcodeApi
