/*
 * Removes or extracts reasoning wrapped in think tags, in raw or HTML-escaped form, from model
 * output. Both methods handle closed blocks before unclosed ones, so an opening tag left unclosed
 * at the end is cut from there to the end of the text.
 */
package com.bravador.ai.chat

import kotlin.text.Regex
import kotlin.text.RegexOption

object ThinkTagStripper {
    private val OPTIONS = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    /**
     * The lazy group stops at the first closing tag, so two blocks in one string match separately.
     */
    private val THINK_BLOCK = Regex("<think\\b[^>]*>(.*?)</think>", OPTIONS)
    private val UNCLOSED_THINK = Regex("<think\\b[^>]*>(.*)$", OPTIONS)
    /**
     * Stray tags left after block removal are replaced one by one. A single tag never spans lines,
     * so DOT_MATCHES_ALL is not needed.
     */
    private val THINK_TAG = Regex("</?think\\b[^>]*>", setOf(RegexOption.IGNORE_CASE))
    private val ESCAPED_THINK_BLOCK = Regex("&lt;think\\b[^&]*&gt;(.*?)&lt;/think&gt;", OPTIONS)
    private val ESCAPED_UNCLOSED_THINK = Regex("&lt;think\\b[^&]*&gt;(.*)$", OPTIONS)
    private val ESCAPED_THINK_TAG = Regex("&lt;/?think\\b[^&]*&gt;", setOf(RegexOption.IGNORE_CASE))

    /**
     * Order matters: "a<think>x</think>b<think>y" becomes "a b<think>y", then "a b " after the
     * unclosed pass, and "a b" after trim.
     */
    fun stripThinkTags(content: String): String {
        return content
            .replace(THINK_BLOCK, " ")
            .replace(ESCAPED_THINK_BLOCK, " ")
            .replace(UNCLOSED_THINK, " ")
            .replace(ESCAPED_UNCLOSED_THINK, " ")
            .replace(THINK_TAG, " ")
            .replace(ESCAPED_THINK_TAG, " ")
            .trim()
    }

    fun extractThinking(content: String): String {
        val chunks = buildList {
            THINK_BLOCK.findAll(content).mapTo(this) { it.groupValues[1] }
            ESCAPED_THINK_BLOCK.findAll(content).mapTo(this) { it.groupValues[1] }
            // Unclosed matches are searched only after closed blocks are removed, so a closed
            // block is not collected twice. For the example above this gives "x\n\ny".
            val withoutClosedBlocks = content
                .replace(THINK_BLOCK, " ")
                .replace(ESCAPED_THINK_BLOCK, " ")
            UNCLOSED_THINK.findAll(withoutClosedBlocks).mapTo(this) { it.groupValues[1] }
            ESCAPED_UNCLOSED_THINK.findAll(withoutClosedBlocks).mapTo(this) { it.groupValues[1] }
        }

        return chunks
            .map { value -> value.trim() }
            .filter { value -> value.isNotBlank() }
            .joinToString(separator = "\n\n")
    }
}
