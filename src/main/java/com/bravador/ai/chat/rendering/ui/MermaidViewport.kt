/*
 * Value holder that compares equal when plan, first, last and width all match.
 */
package com.bravador.ai.chat.rendering.ui

import chat.render.MessageListPlan

internal data class MermaidViewport(
    val plan: MessageListPlan,
    val first: Int,
    val last: Int,
    val width: Int,
)
