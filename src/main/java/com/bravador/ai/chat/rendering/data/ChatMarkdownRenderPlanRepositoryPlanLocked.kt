/*
 * Returns a markdown render plan for a request while holding the repository's mutex, reusing a
 * cached plan when the request allows it. The request key from ChatMarkdownRenderPlanner both
 * looks up and stores entries, and plans are stored in compacted form.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import kotlinx.coroutines.sync.withLock
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest
import util.compactForCache

private suspend inline fun ChatMarkdownRenderPlanRepository.planLocked(
    request: ChatMarkdownRenderPlanRequest,
    previousPlan: ChatMarkdownRenderPlan?,
): ChatMarkdownRenderPlan =
    mutex.withLock {
        val requestKey = ChatMarkdownRenderPlanner.computeRequestKey(request)
        // The cache is read only for a non-streaming request whose previous plan has no stream
        // state; otherwise the planner always runs.
        val cachedPlan =
            if (!request.isStreaming && previousPlan?.streamState == null) {
                synchronized(cache) {
                    cache.entries[requestKey]
                }
            } else {
                null
            }

        // On a miss the planner builds the plan from the request and previousPlan. Only
        // non-streaming results are written back, so streaming plans never enter the cache.
        cachedPlan ?: ChatMarkdownRenderPlanner.planMarkdownRender(request, previousPlan).also { plan ->
            if (!request.isStreaming) {
                cache.put(requestKey, plan.compactForCache())
            }
        }
    }
