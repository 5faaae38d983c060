/*
 * Adapts MarkdownRenderRepository.plan into a suspend function value that takes a request and the
 * previous plan.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.rendering.data.MarkdownRenderRepository
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlan
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanRequest

@Suppress("FunctionName")
private class MarkdownRenderPlanReference(
    private val repository: MarkdownRenderRepository,
) : suspend (ChatMarkdownRenderPlanRequest, ChatMarkdownRenderPlan) -> ChatMarkdownRenderPlan {
    /**
     * Passes both arguments straight through to the repository and returns its plan unchanged.
     */
    override suspend fun invoke(
        request: ChatMarkdownRenderPlanRequest,
        previous: ChatMarkdownRenderPlan,
    ): ChatMarkdownRenderPlan = repository.plan(
        request = request,
        previous = previous,
    )
}
