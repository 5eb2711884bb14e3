/*
 * Registers the IW6sAppEmailApi service; all behaviour comes from the interface's default members.
 */
package com.selnotro.atwork.modules.email.api

import com.velbevan.workplus.email.api.IW6sAppEmailApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IW6sAppEmailApi::class)
class W6sAppEmailApi : IW6sAppEmailApi
