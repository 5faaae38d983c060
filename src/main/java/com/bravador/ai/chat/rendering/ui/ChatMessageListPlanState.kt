/*
 * Holds the message list plan together with its initial and per-message markdown readiness flags.
 */
package com.bravador.ai.chat.rendering.ui

import chat.render.MessageListPlan

internal data class ChatMessageListPlanState(
    val plan: MessageListPlan,
    val isInitialMarkdownReady: Boolean,
    val completedContentReadyByMessageKey: Map<String, Boolean>,
)
