/*
 * Returns a lazy-list item body that chooses its content by kind. Kind 0 shows plain light 14sp
 * text in the secondary color. Any other kind wraps the same text in a titled detail panel.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal fun lazyItemContent(
    kind: Int,
    text: String,
    colorsState: ChatSkillsPalette
): @Composable LazyItemScope.() -> Unit = {
    when (kind) {
        0 -> Text(
            text = text,
            color = colorsState.textSecondaryColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light
        )

        else -> chatSkillDetailPanel("妙招简介", text, colorsState, true)
    }
}
