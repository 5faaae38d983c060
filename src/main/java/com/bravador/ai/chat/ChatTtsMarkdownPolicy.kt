package com.bravador.ai.chat

import i6.a0_2
import i6.d_2
import i6.i
import i6.j_2
import i6.k_2
import i6.l
import i6.m_2
import i6.o_2
import i6.t
import i6.w_2
import i6.z

object ChatTtsMarkdownPolicy {
    val markdownParser: j6.a_2

    /**
     * The parser is built once, on first use of the object, and shared by every render.
     */
    init {
        val builder = j6.a_2()
        builder.a(listOf(c6.b_2(0)))
        markdownParser = j6.a_2(builder)
    }

    /**
     * Only i6.a_2 joins its children's text with newlines. Every other container concatenates it
     * directly.
     */
    fun render(node: t): String {
        return when (node) {
            is z -> node.g
            is d_2 -> node.g
            is i -> node.l
            is o_2 -> node.g
            is w_2, is j_2 -> "\n"
            is m_2, is a0_2 -> ""
            is l -> node.g.replace(Regex("<[^>]+>"), "")
            // Renders the children in order; block containers separate them with newlines
            else -> generateSequence(node.b) { it.e }.joinToString(separator = when (node) { is i6.v, is k_2 -> ""; else -> "\n".takeUnless { node !is i6.a_2 }.orEmpty() }) { child -> render(child) }
        }
    }
}
