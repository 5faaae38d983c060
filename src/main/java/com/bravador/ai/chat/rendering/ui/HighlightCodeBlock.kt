/*
 * Forwards a code block and its language to CodeHighlighter.highlight and returns the resulting
 * ranges unchanged.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatCodeHighlightRange
import com.bravador.ai.chat.CodeHighlighter

internal fun highlightCodeBlock(
    code: String,
    language: String
): List<ChatCodeHighlightRange> = CodeHighlighter.highlight(code, language)
