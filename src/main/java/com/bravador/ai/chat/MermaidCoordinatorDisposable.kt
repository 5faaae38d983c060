/*
 * Calls destroy on the Mermaid render coordinator when the owning Compose effect is disposed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

private class MermaidCoordinatorDisposable(
    private val mermaidRenderCoordinator: MermaidRenderCoordinator,
) : DisposableEffectResult {
    override fun dispose() {
        mermaidRenderCoordinator.destroy()
    }
}
