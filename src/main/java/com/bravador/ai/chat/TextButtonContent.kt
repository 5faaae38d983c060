/*
 * Renders a button label as Material 3 Text chosen by kind. Kind 1 centres the text and colours it
 * with themedColor from two hex values. Kinds 0 and 2, and any other value, show the plain text
 * with default styling.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.bravador.ai.themedColor

internal class TextButtonContent(
    private val text: String,
    private val kind: Int = 0,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> Text(text = text)
            1 -> Text(
                text = text,
                color = themedColor("#4E5562", "#D0D6E0"),
                textAlign = TextAlign.Center,
            )
            2 -> Text(text = text)
            else -> Text(text = text)
        }
    }
}
