/*
 * Lets the repository's plan method be passed where a suspend (request, previous plan) -> plan
 * function is expected.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.rendering.data.RenderPlanRepository
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest

/** Bound reference to [RenderPlanRepository.plan] handed to the scheduler. */
internal class RenderPlanReference(private val repository: RenderPlanRepository) :
    suspend (ChatMarkdownRenderPlanRequest, ChatMarkdownRenderPlan) -> ChatMarkdownRenderPlan {
  /**
   * Forwards both arguments unchanged and returns the repository's result, adding no state of its
   * own.
   */
  override suspend fun invoke(
      request: ChatMarkdownRenderPlanRequest,
      previousPlan: ChatMarkdownRenderPlan,
  ): ChatMarkdownRenderPlan = repository.plan(request = request, previousPlan = previousPlan)
}
