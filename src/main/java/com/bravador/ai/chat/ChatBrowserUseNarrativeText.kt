/*
 * Renders a list of paragraphs as a full-width column with 12dp between them. While selecting,
 * each paragraph is wrapped in ChatSelectionSourceOffset with a running character offset and drawn
 * with ChatFlowingText in textStyle. Otherwise each paragraph becomes a ChatSelectableMessageText
 * using the color, size, line height and weight parameters.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
internal fun ChatBrowserUseNarrativeText(
    paragraphs: List<String>,
    selecting: Boolean,
    textColor: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    fontWeight: FontWeight,
    textStyle: TextStyle,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The offset only advances in the selecting branch, so it counts characters across the
        // whole list.
        var sourceOffset = 0
        paragraphs.forEach { paragraph ->
            if (selecting) {
                // Copied into a val so the content lambda keeps this paragraph's start value
                // rather than the var that is mutated below.
                val offset = sourceOffset
                ChatSelectionSourceOffset(offset = offset) {
                    ChatFlowingText(value = paragraph, style = textStyle)
                }
                // Each paragraph adds its length plus two. For example, lengths 5 and 7 start at
                // offsets 0 and 7.
                sourceOffset += paragraph.length + 2
            } else {
                ChatSelectableMessageText(
                    text = paragraph,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = fontSize,
                    lineHeight = lineHeight,
                    fontWeight = fontWeight,
                )
            }
        }
    }
}
