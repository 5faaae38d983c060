/*
 * Reports whether a given ChatMarkdownFormulaSize differs from the stored one, using equals, in
 * either mode.
 */
package com.bravador.ai.chat

class SizeChangeCheck(private val size: ChatMarkdownFormulaSize, private val mode: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        p1 as ChatMarkdownFormulaSize
        return when (mode) {
            0 -> p1 != size
            else -> p1 != size
        }
    }
}
