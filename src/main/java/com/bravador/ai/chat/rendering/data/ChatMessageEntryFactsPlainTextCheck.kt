/*
 * Wraps ChatPlainTextDetector.isPlainText as a function object that takes markdown text.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatPlainTextDetector

internal data object PlainTextCheck : (String) -> Boolean {
    override fun invoke(markdown: String): Boolean {
        return ChatPlainTextDetector.isPlainText(markdown)
    }
}
