/*
 * Lays out inline RaTeX content with a measure policy built from the given pixel placement. The
 * policy is remembered per placement, so it is rebuilt only when placement changes, and the
 * unbounded wrapContentSize lets the content measure past incoming constraints.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
internal fun ChatRaTeXInlineLayout(
    placement: ChatRaTeXInlinePlacementPx,
    content: @Composable () -> Unit
) {
    Layout(
        modifier = Modifier.wrapContentSize(unbounded = true),
        measurePolicy = remember(placement) { ChatRaTeXInlineMeasurePolicy(placement) },
        content = content
    )
}
