/*
 * Pairs a formula's source text with an optional leading label.
 */
package com.bravador.ai.chat

data class DisplayFormula(
    val source: String,
    val leadingLabel: String?
) : ChatBaseHolder()
