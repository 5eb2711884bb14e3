/*
 * Registered as the IPwdModifyApi service; having no members, it relies on the interface's
 * defaults.
 */
package com.selnotro.atwork.modules.setting.api

import com.velbevan.workplus.api.login.IPwdModifyApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IPwdModifyApi::class)
class PwdModifyApi : IPwdModifyApi
