/*
 * Turns vertical drag deltas into a collapsed or open flag exposed as Compose state. Each onDrag
 * call replaces the private state and copies its isCollapsed into openFlag. Deltas below 1.5 in
 * magnitude build up in pendingDelta, then fold into accumulatedDistance, which restarts when the
 * drag changes direction.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.mutableStateOf
import kotlin.math.abs

class SwipeDismissState {
    private var state = ChatComposerTopActionsScrollState()
    val openFlag = mutableStateOf(false)

    fun isOpen(): Boolean = openFlag.value

    fun onDrag(delta: Float, topPx: Float, threshold: Float, protectEdge: Boolean, canDismiss: Boolean) {
        val current = state
        // Returns to a fresh default state if edge protection is off, threshold is 24 or less, or
        // topPx is 12 or less. The threshold value is used only in this check.
        val next = if (!protectEdge || threshold <= 24f || topPx <= 12f) {
            ChatComposerTopActionsScrollState()
        } else if (!canDismiss) {
            // When dismissing is not allowed, the collapsed state is kept but all gathered
            // distance is dropped.
            current.copy(accumulatedDistance = 0f, pendingDelta = 0f)
        } else {
            val newPending = current.pendingDelta + delta
            if (abs(newPending) < 1.5f) {
                current.copy(pendingDelta = newPending)
            } else {
                // For example, an accumulated 10 plus a pending 3 gives 13, but an accumulated 10
                // with a pending -2 restarts at -2.
                val baseDistance = if (current.accumulatedDistance == 0f || (current.accumulatedDistance > 0) == (newPending > 0)) {
                    current.accumulatedDistance + newPending
                } else {
                    newPending
                }
                // Collapsing needs at least 24 of forward distance while topPx is at least 61.
                // Reopening needs -12 or less, and either switch resets both distances to zero.
                if (!current.isCollapsed && baseDistance >= 24f && topPx >= 61f) {
                    ChatComposerTopActionsScrollState(isCollapsed = true)
                } else if (current.isCollapsed && baseDistance <= -12f) {
                    ChatComposerTopActionsScrollState(isCollapsed = false)
                } else {
                    current.copy(accumulatedDistance = baseDistance, pendingDelta = 0f)
                }
            }
        }
        state = next
        openFlag.value = next.isCollapsed
    }
}
