/*
 * Keeps a body segment only when the held policy says it renders as a Markdown formula.
 */
package com.bravador.ai.chat

private class MarkdownFormulaSegmentFilter(
    private val receiver: ChatLatexConversationPremeasurePolicy
) : (ChatMessageBodySegment) -> Boolean {
    override fun invoke(p1: ChatMessageBodySegment): Boolean = receiver.rendersMarkdownFormula(p1)
}
