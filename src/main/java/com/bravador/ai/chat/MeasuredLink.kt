/*
 * Holds an inline link with its label's measured pixel size.
 */
package com.bravador.ai.chat

internal data class MeasuredLink(
    val link: ChatMarkdownInlineLink,
    val labelWidthPx: Int,
    val labelHeightPx: Int,
)
