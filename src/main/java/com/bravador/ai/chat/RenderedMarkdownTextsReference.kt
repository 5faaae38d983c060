/*
 * Wraps a premeasure policy as a function from a message to its renderer texts.
 */
package com.bravador.ai.chat

private class RenderedMarkdownTextsReference(
    private val receiver: ChatLatexConversationPremeasurePolicy,
) : (ChatMessage) -> Sequence<String> {
    /**
     * Includes the streaming cursor, leaves out code blocks, and flattens each segment's
     * rendererSegments lazily.
     */
    override fun invoke(
        p0: ChatMessage,
    ): Sequence<String> = p0.bodySegments(
        includeStreamingCursor = true,
        includeCodeBlocks = false,
    ).asSequence().flatMap(receiver::rendererSegments)
}
