/*
 * Pairs a start and end offset with the highlight kind that applies to that span.
 */
package com.bravador.ai.chat

data class ChatCodeHighlightRange(
    val start: Int,
    val end: Int,
    val kind: ChatCodeHighlightKind,
)
