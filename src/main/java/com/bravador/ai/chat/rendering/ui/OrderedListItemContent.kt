package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.markdown.node.AstNode

// Rich text content of an ordered list item, rendered one list level deeper.
fun orderedListItemContent(
    index: Int,
    body: AstNode,
    children: @Composable (AstNode) -> Unit,
): @Composable RichTextScope.() -> Unit = {
    CompositionLocalProvider(LocalOrderedListLevel provides index + 1) {
        // Inside, LocalOrderedListLevel is index + 1.
        children(body)
    }
}
