/*
 * Draws a code block's styled text in a monospace font with the given colour, size and line
 * height, wrapping long lines.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

class ChatMarkdownCodeText(
    val minHeight: Dp,
    val text: AnnotatedString,
    val color: androidx.compose.ui.graphics.Color,
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
) {
    @Composable
    fun Content() {
        // heightIn(min) keeps the text at least minHeight tall, even when the string is empty or
        // one short line, while longer text still grows.
        val modifier = Modifier.heightIn(min = minHeight)
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontFamily = FontFamily.Monospace,
            lineHeight = lineHeight,
            softWrap = true,
        )
    }
}
