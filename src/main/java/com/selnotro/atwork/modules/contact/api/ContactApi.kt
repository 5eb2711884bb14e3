/*
 * Registers ContactApi as the IContactApi service; it adds nothing of its own.
 */
package com.selnotro.atwork.modules.contact.api

import com.velbevan.workplus.api.contact.IContactApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IContactApi::class)
class ContactApi : IContactApi
