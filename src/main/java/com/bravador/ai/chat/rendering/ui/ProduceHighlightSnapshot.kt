/*
 * Computes highlight ranges for a code block through the supplied highlightCode function, then
 * publishes them as the produceState value together with the source text and language label.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.ProduceStateScope
import com.bravador.ai.chat.ChatCodeHighlightRange
import com.bravador.ai.chat.rendering.policy.ChatMarkdownSelectionRanges
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun ProduceStateScope<ChatMarkdownSelectionRanges>.produceHighlightSnapshot(
    content: String,
    languageInfo: String,
    selectionContent: String,
    highlightCode: suspend (String, String) -> List<ChatCodeHighlightRange>
) {
    val highlighted = highlightCode(content, languageInfo)
    // If the coroutine was cancelled while highlighting ran, this throws CancellationException, so
    // no outdated snapshot is assigned to value.
    currentCoroutineContext().ensureActive()
    // The selection text is selectionContent, which may differ from the highlighted content.
    value = ChatMarkdownSelectionRanges(
        source = content,
        label = languageInfo,
        ranges = highlighted,
        selectionContent = selectionContent
    )
}
