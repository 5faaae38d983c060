/*
 * Lays out the composable content with a spacing-based measure policy; remember keyed on spacing
 * rebuilds the policy only when spacing changes.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
fun ChatComposerOverlayLayout(
    modifier: Modifier,
    content: @Composable () -> Unit,
    spacing: Int,
) {
    val measurePolicy = remember(spacing) { ChatComposerOverlayLayoutMeasurePolicy(spacing) }
    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = measurePolicy,
    )
}
