/*
 * Declares three composition locals for a chat text-selection provider and selectable-text
 * containers, each null unless an ancestor provides one, and a composable that passes its text,
 * style, modifier and content unchanged to ChatInlineTextScope.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

val LocalTextSelectionProvider = compositionLocalOf<ChatTextSelectionProvider?> { null }
val LocalTextSelectionContainer = compositionLocalOf<ChatSelectableTextContainer?> { null }
private val LocalSecondaryTextSelectionContainer = compositionLocalOf<ChatSelectableTextContainer?> { null }

@Composable
fun ChatNativeTextSelectionContainer(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    style: TextStyle,
    content: @Composable () -> Unit
) {
    ChatInlineTextScope(
        text = text,
        modifier = modifier,
        style = style,
        content = content
    )
}
