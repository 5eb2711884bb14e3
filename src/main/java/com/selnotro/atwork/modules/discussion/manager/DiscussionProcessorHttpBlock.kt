/*
 * processor takes the FlowCollector of an enclosing flow builder and suspends until requestFlow
 * completes, so its emissions land in that outer flow.
 */
package com.selnotro.atwork.modules.discussion.manager

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs one request to the server about a discussion's template ([requestFlow], which stores the
 * change locally once the server took it) and tells [processor]'s collector each time it went
 * through, after [block]. A failed request ends the flow with its error.
 */
class DiscussionProcessorHttpBlock(
    private val context: Context,
    private val discussionId: String,
    private val requestFlow: Flow<String?>,
    private val block: () -> Unit
) {

    suspend fun processor(collector: FlowCollector<Unit>) {
        // The string each request emits is dropped; even a null value counts as one success.
        requestFlow.collect {
            // block runs before the emit, so downstream collectors see its effects. An exception
            // thrown from block ends the flow.
            block()
            collector.emit(Unit)
        }
    }
}
