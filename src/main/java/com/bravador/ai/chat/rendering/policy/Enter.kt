package com.bravador.ai.chat.rendering.policy

import markdown.MarkdownNode

/**
 * A scroll effect holding one node; its equality follows that node's equals.
 */
internal data class Enter(val node: MarkdownNode) : ChatScrollEffect

/** Marks leaving the node entered last. */
internal object ExitMarker : ChatScrollEffect
