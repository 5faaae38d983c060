/*
 * Captures an owner key, its markdown source and layout key, and streaming and readiness flags.
 */
package com.bravador.ai.chat.rendering.policy

import chat.render.MarkdownLayoutKey

data class ChatMarkdownPlanReadinessSnapshot(
    val ownerKey: String,
    val source: String,
    val layoutKey: MarkdownLayoutKey,
    val isStreaming: Boolean,
    val isReady: Boolean
)
