/*
 * Immutable value pairing a start offset with an optional leading label.
 */
package com.bravador.ai.chat

data class DisplayFormulaOpening(
    val startOffset: Int,
    val leadingLabel: String?,
)
