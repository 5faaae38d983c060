package chat.render

/**
 * decoratedLinkHosts defaults to empty, so a block that decorates no links need not pass it.
 */
data class ChatMarkdownStreamBlock(
    val normalizedStart: Int,
    val units: List<LayoutUnit>,
    /**
     * Link hosts decorated within this block.
     */
    val decoratedLinkHosts: Set<String> = emptySet()
)
