/*
 * When the effect is disposed, drops the owner from the coordinator's counts and nulls the active
 * owner only if it is this one.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

internal class ChatSelectionOwnerDisposable(
    private val coordinator: OwnerTracker,
    private val owner: Any,
) : DisposableEffectResult {
    override fun dispose() {
        coordinator.ownerCounts.remove(owner)
        if (coordinator.activeOwner == owner) {
            coordinator.activeOwner = null
        }
    }
}
