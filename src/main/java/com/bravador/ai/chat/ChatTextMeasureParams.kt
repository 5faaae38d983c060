/*
 * Bundles the inputs for measuring text: density, line limit, measurer, style, and minimum and
 * maximum constraints held as Long values.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density

class ChatTextMeasureParams(
    val density: Density,
    val maxLines: Int,
    val textMeasurer: TextMeasurer,
    val textStyle: TextStyle,
    val constraintsMin: Long,
    val constraintsMax: Long,
)
