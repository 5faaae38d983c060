/*
 * Disposal result that sets the coordinator's demand to an empty list when the owning effect is
 * disposed.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.MermaidRenderCoordinator

class MermaidViewportDisposable(
    private val coordinator: MermaidRenderCoordinator,
) : DisposableEffectResult {
    override fun dispose() {
        coordinator.updateDemand(emptyList())
    }
}
