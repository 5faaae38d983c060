/*
 * Bundles a source string with a next line index, an optional leading label and trailing markdown.
 */
package com.bravador.ai.chat

internal data class DisplayFormulaMatch(
    val source: String,
    val nextLineIndex: Int,
    val leadingLabel: String?,
    val trailingMarkdown: String,
)
