/*
 * Registers W6sEmailRouter as the service that is looked up by the IW6sEmailRouter key.
 */
package com.velbevan.w6s.email.route

import com.velbevan.w6s.email.api.route.IW6sEmailRouter
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IW6sEmailRouter::class)
class W6sEmailRouter : IW6sEmailRouter
