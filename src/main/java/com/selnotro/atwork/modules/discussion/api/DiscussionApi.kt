/*
 * Registers IDiscussionApi's service; every member comes from the interface's own default bodies.
 */
package com.selnotro.atwork.modules.discussion.api

import com.velbevan.workplus.api.discussion.IDiscussionApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IDiscussionApi::class)
class DiscussionApi : IDiscussionApi
