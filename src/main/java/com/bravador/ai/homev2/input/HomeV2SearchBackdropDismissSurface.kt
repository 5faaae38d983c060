/*
 * Draws an invisible, ripple-free tap strip across the full width, from the top of the screen down
 * to the top of the search overlay, and asks the session to dismiss on tap.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag

// Covers the area above the search overlay; tapping it closes the search.
@Composable
internal fun HomeV2SearchBackdropDismissSurface(
    session: InputUiState,
) {
    // Nothing is drawn while the overlay is hidden or starts at or above the top, because the
    // strip would have no height.
    if (!session.isVisible || session.overlayBounds.value.top <= 0f) return
    val topPadding = with(LocalDensity.current) { session.overlayBounds.value.top.toDp() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(topPadding)
            .testTag("homeV2.searchBackdropDismiss")
            .clickable(
                interactionSource = null,
                indication = null,
                onClick = { session.onDismissRequest() },
            ),
    )
}
