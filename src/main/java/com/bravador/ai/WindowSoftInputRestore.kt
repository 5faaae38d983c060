/*
 * Compose disposal handle that restores a window's earlier soft input mode when the owning effect
 * leaves composition.
 */
package com.bravador.ai

import android.view.Window

import androidx.compose.runtime.DisposableEffectResult

internal class WindowSoftInputRestore(
    private val window: Window,
    private val previousSoftInputMode: Int,
) : DisposableEffectResult {
    override fun dispose() {
        window.setSoftInputMode(previousSoftInputMode)
    }
}
