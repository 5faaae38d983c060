/*
 * Provides tap handling that clears a chat text selection. One modifier resets the selection when
 * a tap lands outside given layout bounds. The other resets it on any tap, using the selection
 * from the composition local.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates

internal val LocalChatSelectionState = compositionLocalOf<ChatSelectionState?> { null }

internal fun Modifier.dismissChatSelectionOnOutsideTap(
    selection: ChatSelectionState?,
    coordinates: () -> LayoutCoordinates?,
    contains: (LayoutCoordinates, Offset) -> Boolean,
    isScrolling: () -> Boolean
): Modifier = pointerInput(selection) {
    // Keyed on selection, so detection restarts when the selection changes. With no selection, no
    // tap detector is installed.
    if (selection == null) return@pointerInput
    detectTapGestures { offset ->
        if (isScrolling()) return@detectTapGestures
        val layoutCoordinates = coordinates() ?: return@detectTapGestures
        if (!contains(layoutCoordinates, offset)) {
            selection.reset()
        }
    }
}

/**
 * Any tap on this element resets the current selection; with no selection provided, the tap does
 * nothing.
 */
internal fun Modifier.clearChatSelectionOnBlankTap(): Modifier = composed {
    val selection = LocalChatSelectionState.current
    Modifier.pointerInput(selection) {
        detectTapGestures { selection?.reset() }
    }
}
