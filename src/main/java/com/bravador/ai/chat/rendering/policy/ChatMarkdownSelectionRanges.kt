package com.bravador.ai.chat.rendering.policy

/**
 * A plain class: two instances are equal only if they are the same object.
 */
class ChatMarkdownSelectionRanges(
    val source: String,
    val label: String?,
    val ranges: List<IntRange>,
    val selectionContent: String,
)
