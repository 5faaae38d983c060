/*
 * Renders a fixed string in a given style as a Material 3 Text, with kind choosing the width
 * behaviour.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** Compose 文本渲染器；用于用户消息与浏览器操作叙述文本，kind 为 0 时占满宽度。 */
internal class ChatTextRenderer(
    private val kind: Int,
    private val text: String,
    private val style: TextStyle,
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0, including negative values, uses the Text's natural wrap-content
        // width.
        if (kind == 0) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                style = style,
            )
        } else {
            Text(
                text = text,
                style = style,
            )
        }
    }
}
