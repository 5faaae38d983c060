/*
 * Builds render plans by switching to the default dispatcher and passing the previous plan with
 * the request. Each repository creates its own cache and a two-permit semaphore.
 */
package com.bravador.ai.chat.rendering.data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest

/**
 * Builds Markdown render plans on [dispatcher].
 */
internal class RenderPlanRepository {
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    private val cache = MemoryCache(0)
    private val mutex = Semaphore(2)

    /**
     * The caller suspends until planBody returns on the dispatcher.
     */
    suspend fun plan(request: ChatMarkdownRenderPlanRequest, plan: ChatMarkdownRenderPlan?): ChatMarkdownRenderPlan =
        withContext(dispatcher) { planBody(request, plan) }
}
