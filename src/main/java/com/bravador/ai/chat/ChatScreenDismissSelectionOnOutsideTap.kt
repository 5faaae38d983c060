/*
 * Clears the inline text selection when a gesture begins outside the active selection's bounds,
 * with a 28-pixel margin around them.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.dismissSelectionOnOutsideTap(inlineSelection: ChatSelectionState, rootBounds: MutableState<Rect?>) {
    // Listening in the Initial pass and accepting consumed events lets this see the down before
    // child elements handle it.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val rootOffset = rootBounds.value?.topLeft ?: Offset.Zero
    // Adding the root's top-left moves the touch into the selection rectangles' coordinates: root
    // at (0, 100) and a tap at (10, 20) gives (10, 120).
    val globalPosition = down.position + rootOffset
    // With no rectangle for the active owner there is nothing to test, and the selection is kept.
    val selectionBounds = inlineSelection.rects[inlineSelection.activeOwner.value]
    // Only a tap outside the (slightly enlarged) active selection clears it.
    if (selectionBounds != null && !selectionBounds.inflate(28f).contains(globalPosition)) {
        inlineSelection.reset()
    }
}
