/*
 * Holds a source string with an optional label, highlight ranges and selectable content.
 */
package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatCodeHighlightRange

class ChatMarkdownSelectionRanges(
    val source: String,
    val label: String?,
    val ranges: List<ChatCodeHighlightRange>,
    val selectionContent: String,
)
