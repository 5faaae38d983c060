/*
 * Formula placeholder holding its source text, printed as Formula(source=...).
 */
package com.bravador.ai.chat

internal data class ChatLatexFormula(
    val source: String,
) : ChatPlaceholder() {
    override fun toString(): String = "Formula(source=$source)"
}
