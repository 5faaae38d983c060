package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.halilibo.richtext.ui.RichTextScope
import l2.q

// Rich text content of an ordered list item, rendered one list level deeper.
fun orderedListItemContent(
    index: Int,
    body: q,
    children: @Composable (q) -> Unit,
): @Composable RichTextScope.() -> Unit = {
    CompositionLocalProvider(LocalOrderedListLevel provides index + 1) {
        // Inside, LocalOrderedListLevel is index + 1.
        children(body)
    }
}
