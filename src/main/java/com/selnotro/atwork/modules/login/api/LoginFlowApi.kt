/*
 * Registers the default members of ILoginFlowApi as its implementation through ServiceAnno.
 */
package com.selnotro.atwork.modules.login.api

import com.velbevan.workplus.api.login.ILoginFlowApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(ILoginFlowApi::class)
class LoginFlowApi : ILoginFlowApi
