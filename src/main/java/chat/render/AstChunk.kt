/*
 * Holds one layout unit cut from a parsed markdown tree, with its root node, ordinal, fingerprint
 * and height estimate, as required by the LayoutUnit contract.
 */
package chat.render

import com.bravador.ai.chat.rendering.model.ChatMarkdownAtomicReason
import markdown.MarkdownNode

/**
 * Handoff text, Mermaid fences and the merged-selection flag default to null, empty and false.
 */
data class AstChunk(
    override val unitId: String,
    val root: MarkdownNode,
    val ordinal: Int,
    val fingerprint: String,
    val atomicReason: ChatMarkdownAtomicReason?,
    val hasLeadingBlockSpacing: Boolean,
    val isOversizedParagraphSlice: Boolean,
    val isParagraphContinuation: Boolean,
    override val estimatedHeightPx: Int,
    val handoffText: String? = null,
    val mermaidFences: List<MermaidFenceKey> = emptyList(),
    val isMergedSelectionBody: Boolean = false,
) : LayoutUnit
