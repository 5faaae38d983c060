/*
 * Only segments the premeasure policy reports as rendering a markdown formula are yielded; the
 * block must be a ChatMessageContentBlock, or the cast throws.
 */
package com.bravador.ai.chat

// Yields the reasoning, markdown step and answer texts of a content block.
internal suspend fun SequenceScope<String>.yieldRenderedMarkdownTexts(block: ChatMessageRenderBlock) {
    (block as ChatMessageContentBlock).content.reasoning.segmentsWithMarkdownFormula().forEach { segment ->
        yield(segment.text)
    }
    // Steps of any other kind, and Markdown steps with null text, are skipped.
    block.content.steps
        .filter { it.kind == ChatBrowserUseExecutionStepKind.Markdown }
        .mapNotNull { it.text }
        .forEach { text ->
            yield(text)
        }
    block.content.answer.segmentsWithMarkdownFormula().forEach { segment ->
        yield(segment.text)
    }
}

/**
 * A null segment gives an empty list instead of failing.
 */
private fun ChatMessageSegment?.segmentsWithMarkdownFormula(): List<ChatMessageBodySegment> =
    this?.bodySegments().orEmpty().filter { ChatLatexConversationPremeasurePolicy.rendersMarkdownFormula(it) }
