/*
 * Estimated pixel height of one markdown node, with flags for atomic, standalone, new-block and
 * oversized-paragraph-slice handling.
 */
package com.bravador.ai.chat.rendering.policy

import markdown.MarkdownNode
import com.bravador.ai.chat.rendering.model.ChatMarkdownAtomicReason

internal data class NodeEstimate(
    val node: MarkdownNode,
    val estimatedHeightPx: Int,
    val atomicReason: ChatMarkdownAtomicReason?,
    val forceStandalone: Boolean,
    val startsNewBlock: Boolean,
    val isOversizedParagraphSlice: Boolean,
)
