/*
 * Yields a block's Markdown-rendered texts in display order: formula-rendering body segments of
 * the primary sub-message, then texts of Markdown execution steps, then the secondary
 * sub-message's segments; a missing sub-message or null step text adds nothing.
 */
package com.bravador.ai.chat

import kotlin.sequences.SequenceScope

private suspend fun SequenceScope<String>.yieldRenderedMarkdownTexts(block: ChatMessageBlockContent) {
    // The cast throws if the block is not a ChatMessageBlock.
    val chatBlock = block as ChatMessageBlock
    val semanticBlock = chatBlock.block
    semanticBlock.primarySubMessage
        ?.let(ChatLatexPremeasureUtils::subMessageBodies)
        .orEmpty()
        .forEach { segment ->
            if (ChatLatexConversationPremeasurePolicy.rendersMarkdownFormula(segment)) yield(segment.text)
        }
    semanticBlock.executionSteps.forEach { step ->
        if (step.kind == ChatBrowserUseExecutionStepKind.Markdown) step.text?.let { yield(it) }
    }
    semanticBlock.secondarySubMessage
        ?.let(ChatLatexPremeasureUtils::subMessageBodies)
        .orEmpty()
        .forEach { segment ->
            if (ChatLatexConversationPremeasurePolicy.rendersMarkdownFormula(segment)) yield(segment.text)
        }
}
