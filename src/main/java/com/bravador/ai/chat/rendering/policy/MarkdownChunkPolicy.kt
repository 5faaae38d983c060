/*
 * Limits how much markdown text is handled. One method picks an ordered subset of sources under
 * count and length limits. The other cuts long text into chunks of at most 2000 chars, preferring
 * whitespace boundaries and keeping surrogate pairs whole.
 */
package com.bravador.ai.chat.rendering.policy

import chat.render.ChatMarkdownSourceDescriptor

internal object MarkdownChunkPolicy {

    /**
     * Keeps input order, at most 32 sources and at most 256000 chars in total (String.length, not
     * bytes). The first source is kept even if it alone is over budget. A source that would
     * overflow is skipped, but a later shorter one can still fit.
     */
    fun prioritizeSources(prioritizedSources: List<ChatMarkdownSourceDescriptor>): ArrayList<ChatMarkdownSourceDescriptor> {
        var totalBytes = 0
        val selected = ArrayList<ChatMarkdownSourceDescriptor>()

        prioritizedSources.forEach { source ->
            if (selected.size >= 32) return@forEach
            val fitsByteBudget = totalBytes + source.text.length <= 256000
            if (selected.isNotEmpty() && !fitsByteBudget) return@forEach
            selected.add(source)
            totalBytes += source.text.length
        }

        return selected
    }

    fun splitIntoChunks(text: String): List<String> {
        if (text.isEmpty()) return emptyList()
        if (text.length <= 2000) return listOf(text)

        val chunks = mutableListOf<String>()
        var start = 0
        while (start < text.length) {
            val desiredEnd = minOf(start + 2000, text.length)
            val end = if (desiredEnd >= text.length) {
                text.length
            } else {
                // This scans backward from desiredEnd - 1, so the cut falls just after the last
                // newline, space or tab. With start 0 and a space at 1500, the end is 1501. With
                // no whitespace, the cut is at 2000.
                val newlineIndex = text.lastIndexOfAny(charArrayOf('\n', ' ', '\t'), startIndex = desiredEnd - 1)
                if (newlineIndex >= start) newlineIndex + 1 else desiredEnd
            }.let { safeEnd ->
                if (safeEnd <= start) minOf(start + 2000, text.length) else safeEnd
            }.let { safeEnd ->
                // Keep a surrogate pair inside one chunk.
                if (
                    safeEnd < text.length &&
                    safeEnd >= start + 1 &&
                    text[safeEnd - 1].isHighSurrogate() &&
                    text[safeEnd].isLowSurrogate()
                ) {
                    // Stepping back here would leave an empty chunk, so the low half is pulled in
                    // instead: start 0 and safeEnd 1 give end 2.
                    if (safeEnd - 1 <= start) safeEnd + 1 else safeEnd - 1
                } else {
                    safeEnd
                }
            }

            chunks += text.substring(start, end)
            start = end
        }
        return chunks
    }
}
