package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

/**
 * On dispose, clears the state's pending target. Nothing happens for a null state or a null
 * pendingTarget.
 */
internal class PendingOwnerClearDisposable(
    private val state: ChatSelectionState?,
    private val host: Any,
) : DisposableEffectResult {
    override fun dispose() {
        // Clear the pending target only while it still belongs to this host.
        val pending = state?.pendingTarget ?: return
        if (pending.value == host) pending.value = null
    }
}
