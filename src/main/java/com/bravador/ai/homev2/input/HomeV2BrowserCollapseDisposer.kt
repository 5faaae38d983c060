/*
 * Cleanup for a composition effect: detaches the lifecycle observer, marks the state syncer
 * non-interactive, and may ask it to collapse.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class HomeV2BrowserCollapseDisposer(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val input: HomeV2InputState
) : DisposableEffectResult {
    override fun dispose() {
        // Removed first, so no lifecycle event reaches the input after disposal.
        owner.lifecycle.removeObserver(observer)
        input.stateSyncer.setInteractive(false)
        if (!input.stateSyncer.canCollapse()) {
            input.stateSyncer.collapse()
        }
    }
}
