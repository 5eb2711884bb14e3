/*
 * Registers UserSelectScopeApi as the IUserSelectScopeApi service, with nothing added.
 */
package com.selnotro.atwork.modules.contact.api

import com.velbevan.workplus.api.organization.IUserSelectScopeApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IUserSelectScopeApi::class)
class UserSelectScopeApi : IUserSelectScopeApi
