/*
 * Holds rendered chat text together with an untyped map from nodes to ranges.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.AnnotatedString

internal data class Document(
    val text: AnnotatedString,
    val nodeRanges: Map<*, *>,
)
