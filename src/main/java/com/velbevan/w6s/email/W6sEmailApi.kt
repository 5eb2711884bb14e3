/*
 * Registers W6sEmailApi as the service that is looked up by the IW6sEmailApi key.
 */
package com.velbevan.w6s.email

import com.velbevan.w6s.email.api.IW6sEmailApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IW6sEmailApi::class)
class W6sEmailApi : IW6sEmailApi
