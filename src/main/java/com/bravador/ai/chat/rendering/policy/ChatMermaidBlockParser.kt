package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.MarkdownFence
import com.bravador.ai.chat.isFenceClosing
import com.bravador.ai.chat.parseCodeFence
import com.bravador.ai.chat.removeLineBreaks
import com.bravador.ai.chat.splitLines

/** The blocks of a text the render planner shows as plain text when its markdown cannot be laid out. */
internal object ChatMermaidBlockParser {
    /**
     * [markdown] cut at blank lines outside code fences: a fence (mermaid or any other, closed or still open) stays
     * whole inside its block, and each block keeps its own lines without the trailing line break.
     */
    fun parseMermaidBlocks(markdown: String): List<String> {
        val blocks = ArrayList<String>()
        val current = StringBuilder()
        var fence: MarkdownFence? = null
        for (raw in markdown.splitLines()) {
            val line = raw.removeLineBreaks()
            val open = fence
            when {
                open != null -> {
                    current.append(raw)
                    if (isFenceClosing(line, open)) fence = null
                }
                line.isBlank() -> {
                    if (current.isNotBlank()) blocks += current.toString().trimEnd()
                    current.clear()
                }
                else -> {
                    fence = line.parseCodeFence()
                    current.append(raw)
                }
            }
        }
        if (current.isNotBlank()) blocks += current.toString().trimEnd()
        return blocks
    }
}
