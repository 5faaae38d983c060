/*
 * Adapts the policy's rendersMarkdownFormula check to a plain predicate over body segments.
 */
package com.bravador.ai.chat

private class RendersMarkdownFormulaReference(
    private val receiver: ChatLatexConversationPremeasurePolicy,
) : (ChatMessageBodySegment) -> Boolean {
    override fun invoke(
        p0: ChatMessageBodySegment,
    ): Boolean = receiver.rendersMarkdownFormula(p0)
}
