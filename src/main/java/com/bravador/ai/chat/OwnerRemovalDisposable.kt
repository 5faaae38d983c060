/*
 * On dispose, removes owner from the selection state, or does nothing without one.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

internal class OwnerRemovalDisposable(
    private val state: ChatSelectionState?,
    private val owner: Any,
) : DisposableEffectResult {
    override fun dispose() {
        state?.removeOwner(owner)
    }
}
