/*
 * Runs a pointer-input loop that watches every gesture on the Initial pass. It acts only while a
 * selection owner is active, no scroll is running and no pending target exists. It then follows
 * the same pointer on the Final pass and resets the state only when the pointer lifts within touch
 * slop and before the capped long-press timeout, on a spot that still qualifies for dismissal.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

// Clears the active selection when a short tap lands outside any selectable region.
internal suspend fun PointerInputScope.dismissChatSelectionOnOutsideTap(
    state: ChatSelectionState,
    isScrolling: () -> Boolean,
    coordinates: () -> LayoutCoordinates?,
    contains: (Offset, IntSize) -> Boolean,
) {
    val touchSlop = viewConfiguration.touchSlop
    // The timeout is capped at 500 ms. A 400 ms system value stays 400, and a 600 ms value becomes
    // 500.
    val longPressTimeout = minOf(viewConfiguration.longPressTimeoutMillis, 500L)
    awaitEachGesture {
        // Passing requireUnconsumed = false on the Initial pass lets the down be seen even when
        // children consume it later.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // The owner is captured so the loop can abort if ownership changes mid-press.
        val owner = state.activeOwner.value ?: return@awaitEachGesture
        if (isScrolling()) return@awaitEachGesture
        if (state.pendingTarget.value != null) return@awaitEachGesture

        // Maps the position to root coordinates only when the layout is attached and contains it.
        // Nearby highlights, the onSelectionChanged callback, or any registered text hit test can
        // veto the dismissal.
        fun canDismiss(position: Offset): Boolean {
            val root = coordinates()?.takeIf { it.isAttached }
                ?.takeIf { contains(position, it.size) }
                ?.let { it.localToRoot(position).takeIf(Offset::isSpecified) }
                ?: return false
            state.highlights.value?.let { highlights ->
                if (highlights.any { it.inflate(touchSlop).contains(root) }) return false
            }
            if (state.onSelectionChanged?.invoke(root) == true) return false
            return state.registeredTexts.values.none { it(root) }
        }

        // Checking at the down stops tracking for taps that start on text or a highlight.
        if (!canDismiss(down.position)) return@awaitEachGesture
        while (true) {
            // Reading on the Final pass gives children the first chance to consume, which then
            // aborts the dismissal.
            val event = awaitPointerEvent(PointerEventPass.Final)
            val change = event.changes.firstOrNull() ?: return@awaitEachGesture
            if (change.id != down.id ||
                change.isConsumed ||
                isScrolling() ||
                state.activeOwner.value != owner ||
                state.pendingTarget.value != null ||
                (change.position - down.position).getDistance() > touchSlop ||
                change.uptimeMillis - down.uptimeMillis >= longPressTimeout
            ) {
                return@awaitEachGesture
            }
            if (change.changedToUp()) {
                // The check is repeated at the lift position, because the layout, highlights or
                // registrations may have changed during the press.
                if (canDismiss(change.position)) state.reset()
                return@awaitEachGesture
            }
        }
    }
}
