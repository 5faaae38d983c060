/*
 * Translates text by cutting it into chunks of at most 3000 chars, keeping surrogate pairs whole,
 * then translating each chunk in order through WebPageTranslator and concatenating the results.
 */
package com.bravador.ai.chat

import com.bravador.ai.home.webbrowser.WebPageTranslator

object ChatTextTranslator {
    private const val MAX_TRANSLATION_CHUNK_LENGTH = 3000

    suspend fun translateWebPage(
        webBrowser: WebPageTranslator,
        text: String,
        targetLanguage: String,
        accessToken: String,
    ): String {
        val chunks = ArrayList<String>()
        var start = 0
        while (start < text.length) {
            // With 7000 chars the chunks are 0-3000, 3000-6000 and 6000-7000; empty text yields no
            // chunks and returns an empty string.
            var end = (start + MAX_TRANSLATION_CHUNK_LENGTH).coerceAtMost(text.length)
            // Do not split a surrogate pair across two chunks.
            if (end < text.length && text[end - 1].isHighSurrogate() && text[end].isLowSurrogate()) {
                end--
            }
            chunks += text.substring(start, end)
            start = end
        }
        return chunks.joinToStringSuspending { chunk ->
            webBrowser.translate(chunk, targetLanguage, accessToken)
        }
    }

    /**
     * Each translate call finishes before the next one starts, so the output keeps the chunk
     * order.
     */
    private suspend fun ArrayList<String>.joinToStringSuspending(
        transform: suspend (String) -> String,
    ): String =
        buildString {
            this@joinToStringSuspending.forEach { chunk ->
                append(transform(chunk))
            }
        }
}
