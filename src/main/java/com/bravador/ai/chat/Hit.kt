/*
 * Links a hit's bounding rectangle to an optional selectable text node or formula text range.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextRange

internal data class Hit(
    @JvmField val bounds: Rect,
    val node: Selectable? = null,
    val formula: TextRange? = null,
)
