/*
 * Holds an owner plus lambdas that give its text and the text range at an offset.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange

internal data class TextTarget(
    val owner: Any,
    val source: () -> String?,
    val rangeAt: (Offset) -> TextRange?,
)
