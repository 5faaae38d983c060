/*
 * Pairs a render request with the plan built for it and whether that plan is ready.
 */
package com.bravador.ai.chat.rendering.data

import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest

internal data class ChatMarkdownScheduledPlan(
    val request: ChatMarkdownRenderPlanRequest,
    val plan: ChatMarkdownRenderPlan,
    val isReady: Boolean,
)
