/*
 * Contract for loading discussion templates as a Flow of lists; the implementation that is bound
 * decides what the two flags do.
 */
package com.selnotro.atwork.modules.discussion.manager

import android.content.Context
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate
import kotlinx.coroutines.flow.Flow

interface IDiscussionTemplateManager {

    fun queryDiscussionTemplates(context: Context, isAllowEmpty: Boolean, isAllowUseCache: Boolean): Flow<List<DiscussionTemplate>>
}
