/*
 * Maps a markdown heading level to a text style with the primary color. Levels 1 to 3 have their
 * own size and weight, and every other level falls back to 17sp at weight 600.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ChatHeadingTextStyle(
    private val displayDensity: Float,
    private val textPrimary: Color,
) : ((Int, TextStyle) -> TextStyle) {

    override fun invoke(level: Int, textStyle: TextStyle): TextStyle {
        val _metrics = when (level) {
            1 -> ChatMarkdownHeadingStyle(20, 680)
            2 -> ChatMarkdownHeadingStyle(18, 660)
            3 -> ChatMarkdownHeadingStyle(17, 620)
            else -> ChatMarkdownHeadingStyle(17, 600)
        }
        // The size and the line height are both scaled by displayDensity, and the line height adds
        // 5 before scaling. For example, level 2 at density 1.5 gives 27sp text with a 34.5sp line
        // height.
        return textStyle.copy(
            color = textPrimary,
            fontSize = (_metrics.fontSizeSp * displayDensity).sp,
            fontWeight = FontWeight(_metrics.fontWeight),
            lineHeight = ((_metrics.fontSizeSp + 5) * displayDensity).sp,
        )
    }
}
