/*
 * Builds a dispose result that destroys the given coordinator when the effect leaves composition.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

internal val disposeCoordinator:
  (MermaidRenderCoordinator) -> DisposableEffectResult
  get() = { coordinator ->
    object : DisposableEffectResult {
      override fun dispose() {
        coordinator.destroy()
      }
    }
  }
