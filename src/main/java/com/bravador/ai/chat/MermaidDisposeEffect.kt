/*
 * Undoes a Mermaid composable's registrations on disposal: it unregisters the memory-pressure
 * component callbacks and removes the lifecycle observer, then may clear the coordinator's pending
 * state.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class MermaidDisposeEffect(
    private val context: Context,
    private val memoryObserver: MemoryPressureObserver,
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val coordinator: MermaidRenderCoordinator,
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterComponentCallbacks(memoryObserver)
        lifecycle.removeObserver(observer)
        // Clear pending state only if the coordinator is still alive and a clear is due.
        if (!coordinator.released && coordinator.needsClear) {
            // Lowered before clearAll, so a repeated dispose skips clearing until needsClear is
            // set again.
            coordinator.needsClear = false
            coordinator.clearAll()
        }
    }
}
