package com.bravador.ai.homev2.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

// Whether the chat overlay layout is enabled below; true unless a provider says otherwise (the
// default that ValueSupplier kind 2 hands out).
internal val LocalChatOverlayLayout =
    staticCompositionLocalOf<Boolean> { true }

@Composable
internal fun ChatOverlayLayoutHost(
    modifier: Modifier,
    content: @Composable () -> Unit,
    settings: Int,
) {
    // The policy is rebuilt only when settings changes, so Layout keeps it across recompositions.
    val policy = remember(settings) { HomeV2ChatOverlayLayoutMeasurePolicy(settings) }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = policy,
    )
}
