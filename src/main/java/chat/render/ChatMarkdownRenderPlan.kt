/*
 * Bundles the result of planning how a markdown source renders: ordered layout units, source
 * digest and sizes, layout key, mode and stream state.
 */
package chat.render

import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanMode

/**
 * Only streamState may be null; every other field must be given, as none has a default.
 */
data class ChatMarkdownRenderPlan(
    val planId: String,
    val ownerKey: String,
    val sourceDigest: String,
    val sourceChars: Int,
    val normalizedSourceChars: Int,
    val stableSourceChars: Int,
    val layoutKey: MarkdownLayoutKey,
    val mode: ChatMarkdownRenderPlanMode,
    val units: List<LayoutUnit>,
    val stablePrefixUnitCount: Int,
    val decoratedLinkHosts: Set<String>,
    val completeMermaidFenceKeys: Set<String>,
    val usedFallback: Boolean,
    val streamState: ChatMarkdownStreamState?,
)
