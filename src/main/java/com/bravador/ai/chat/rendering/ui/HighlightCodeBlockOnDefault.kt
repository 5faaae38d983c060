/*
 * Runs highlightCodeBlock on the Default dispatcher and suspends the caller until the ranges are
 * ready, so highlighting does not run on the caller's dispatcher.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatCodeHighlightRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun highlightCodeBlockOnDefault(
    code: String,
    language: String
): List<ChatCodeHighlightRange> = withContext(Dispatchers.Default) {
    highlightCodeBlock(code, language)
}
