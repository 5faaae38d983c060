/*
 * Draws a pill-shaped, theme-colored row that holds top-bar action buttons, plus the button used
 * inside it. Each button is a fixed 48dp icon button whose accessibility label is added only when
 * one is given. Its content lambda gets a fresh Modifier, while the caller's modifier sizes and
 * labels the button itself.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * The modifier is applied to the IconButton, not to the content. A null label leaves the button
 * without a description of its own.
 */
@Composable
internal fun ChatGroupedTopAction(
    onClick: () -> Unit,
    label: String?,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable (Modifier) -> Unit,
) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .size(48.dp)
            .semantics(mergeDescendants = false) {
                // With mergeDescendants = false, the children keep their own semantics. Only a
                // non-null label is written, so a null label never clears or overrides anything.
                if (label != null) {
                    contentDescription = label
                }
            },
    ) {
        // The content gets an empty Modifier, so the size and semantics set above are not applied
        // a second time inside the button.
        content(Modifier)
    }
}

/**
 * The same CircleShape is used for the background and the border, so both follow one rounded
 * outline.
 */
@Composable
internal fun ChatGroupedTopActions(
    useDarkTheme: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .background(
                color = if (useDarkTheme) {
                    Color(0xFF171719)
                } else {
                    Color.White.copy(alpha = 0.88f)
                },
                shape = CircleShape,
            )
            .border(
                width = 1.dp,
                color = if (useDarkTheme) {
                    Color.White.copy(alpha = 0.10f)
                } else {
                    Color.White
                },
                shape = CircleShape,
            )
            .padding(horizontal = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}
