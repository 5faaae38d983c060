package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode
import com.bravador.ai.chat.rendering.model.ChatMarkdownAtomicReason

/**
 * atomicReason may be null; the three flags are independent and nothing here ties them together.
 */
private data class NodeEstimate(
    val node: AstNode,
    val estimatedHeightPx: Int,
    val atomicReason: ChatMarkdownAtomicReason?,
    val forceStandalone: Boolean,
    val startsNewBlock: Boolean,
    val isOversizedParagraphSlice: Boolean,
)
